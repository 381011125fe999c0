/*
 * Wraps one inflation of the folder videos layout so callers reach its top bar, grid and
 * empty-state text through fields instead of repeated lookups. inflate builds the whole tree with
 * no parent and looks up each child by id under the root. It hands the nine views to the
 * constructor, which only stores them, and getRoot then gives the tree back for the caller to
 * attach.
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
 * Holds the fragment_folder_videos_selection views: the top bar (folder name, search, sort) and
 * the folder's video grid, and the text shown when none is listed.
 */
public final class FolderVideosSelectionBinding {
  public final ConstraintLayout rootView;
  public final EditText etSearch;
  public final ImageView ivCross;
  public final TextView tvTitle;
  public final ImageView quitBtn;
  public final RecyclerView recyclerView;
  public final ImageView searchBtn;
  public final ImageView sortBtn;
  public final TextView textPlaceholder;

  public FolderVideosSelectionBinding(ConstraintLayout rootView, EditText etSearch, ImageView ivCross,
      TextView tvTitle, ImageView quitBtn, RecyclerView recyclerView, ImageView searchBtn,
      ImageView sortBtn, TextView textPlaceholder) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivCross = ivCross;
    this.tvTitle = tvTitle;
    this.quitBtn = quitBtn;
    this.recyclerView = recyclerView;
    this.searchBtn = searchBtn;
    this.sortBtn = sortBtn;
    this.textPlaceholder = textPlaceholder;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each view is searched for among the root's descendants. An id the layout lacks leaves its
   * field null rather than failing, so callers must check before use. The root is cast to
   * ConstraintLayout, which throws if the layout's top element is another type.
   */
  public static FolderVideosSelectionBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_folder_videos_selection, null, false);
    return new FolderVideosSelectionBinding((ConstraintLayout) root,
        ViewBindings.findChildViewById(root, R.id.etSearch),
        ViewBindings.findChildViewById(root, R.id.ivCross),
        ViewBindings.findChildViewById(root, R.id.tvTitle),
        ViewBindings.findChildViewById(root, R.id.quitBtn),
        ViewBindings.findChildViewById(root, R.id.recyclerView),
        ViewBindings.findChildViewById(root, R.id.searchBtn),
        ViewBindings.findChildViewById(root, R.id.sortBtn),
        ViewBindings.findChildViewById(root, R.id.text_placeholder));
  }
}
