/*
 * Inflates the folder audio screen and passes its views to the public constructor, which only
 * stores them. Screen code then reaches the top bar, the list and the placeholder through final
 * fields.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the fragment_folder_audios_selection views: the top bar (folder name, search, sort, next),
 * the folder's audio list and the empty-folder placeholder.
 */
public final class FolderAudiosSelectionBinding {
  public final ConstraintLayout rootView;
  public final EditText etSearch;
  public final ImageView imagePlaceholder;
  public final ImageView ivCross;
  public final TextView nextBtn;
  public final TextView pageTitleText;
  public final ImageView quitBtn;
  public final RecyclerView recyclerview;
  public final ImageView searchBtn;
  public final ImageView sortBtn;
  public final TextView textPlaceholder;

  public FolderAudiosSelectionBinding(ConstraintLayout rootView, EditText etSearch,
      ImageView imagePlaceholder, ImageView ivCross, TextView nextBtn, TextView pageTitleText,
      ImageView quitBtn, RecyclerView recyclerview, ImageView searchBtn, ImageView sortBtn,
      TextView textPlaceholder) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imagePlaceholder = imagePlaceholder;
    this.ivCross = ivCross;
    this.nextBtn = nextBtn;
    this.pageTitleText = pageTitleText;
    this.quitBtn = quitBtn;
    this.recyclerview = recyclerview;
    this.searchBtn = searchBtn;
    this.sortBtn = sortBtn;
    this.textPlaceholder = textPlaceholder;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FolderAudiosSelectionBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes wait for a container. The top
    // element must be a ConstraintLayout or the cast throws.
    View root = inflater.inflate(R.layout.fragment_folder_audios_selection, null, false);
    // Arguments follow the constructor's parameter order exactly. Five of them are ImageViews, so
    // reordering them still compiles but binds the wrong views. The lookups are not checked, and
    // an absent id leaves its field null. The snake_case ids image_placeholder and
    // text_placeholder feed the fields imagePlaceholder and textPlaceholder.
    return new FolderAudiosSelectionBinding((ConstraintLayout) root,
        ViewBindings.findChildViewById(root, R.id.etSearch),
        ViewBindings.findChildViewById(root, R.id.image_placeholder),
        ViewBindings.findChildViewById(root, R.id.ivCross),
        ViewBindings.findChildViewById(root, R.id.nextBtn),
        ViewBindings.findChildViewById(root, R.id.pageTitleText),
        ViewBindings.findChildViewById(root, R.id.quitBtn),
        ViewBindings.findChildViewById(root, R.id.recyclerview),
        ViewBindings.findChildViewById(root, R.id.searchBtn),
        ViewBindings.findChildViewById(root, R.id.sortBtn),
        ViewBindings.findChildViewById(root, R.id.text_placeholder));
  }
}
