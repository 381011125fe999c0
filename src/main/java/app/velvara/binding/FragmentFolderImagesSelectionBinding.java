/*
 * Binds one folder's image grid screen. The private constructor receives the freshly inflated tree
 * and resolves the folder title, grid, back, sort and search controls and the clear icon by id.
 * inflate is the only factory, so every instance wraps a tree it inflated itself.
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
 * Holds the fragment_folder_images_selection views of one folder's images: the top bar (folder name,
 * search, sort, back) and the grid.
 */
public final class FragmentFolderImagesSelectionBinding {
  public final ConstraintLayout rootView;
  public final TextView tvFolderName;
  public final RecyclerView recyclerView;
  public final ImageView quitBtn;
  public final ImageView sortBtn;
  public final ImageView searchBtn;
  public final EditText eTsearch;
  public final ImageView ivCross;

  private FragmentFolderImagesSelectionBinding(View root) {
    this.rootView = (ConstraintLayout) root;
    this.tvFolderName = ViewBindings.findChildViewById(root, R.id.tvFolderName);
    this.recyclerView = ViewBindings.findChildViewById(root, R.id.recyclerView);
    this.quitBtn = ViewBindings.findChildViewById(root, R.id.quitBtn);
    this.sortBtn = ViewBindings.findChildViewById(root, R.id.sortBtn);
    this.searchBtn = ViewBindings.findChildViewById(root, R.id.searchBtn);
    // The search field's id is spelled eTsearch, unlike the etSearch used by the other picker
    // bindings, so code shared across these screens cannot assume one id.
    this.eTsearch = ViewBindings.findChildViewById(root, R.id.eTsearch);
    this.ivCross = ViewBindings.findChildViewById(root, R.id.ivCross);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFolderImagesSelectionBinding inflate(LayoutInflater inflater) {
    return new FragmentFolderImagesSelectionBinding(inflater.inflate(R.layout.fragment_folder_images_selection, null, false));
  }
}
