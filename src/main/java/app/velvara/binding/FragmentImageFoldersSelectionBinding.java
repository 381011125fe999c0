/*
 * Wraps the image picker's folders page, whose layout is a FrameLayout holding the folder list.
 * inflate inflates it without a parent, and the private constructor finds the list by id below the
 * root. A missing list id leaves recyclerView null, and a root of another type fails the
 * FrameLayout cast.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the fragment_image_folders_selection list of the image picker's folders page.
 */
public final class FragmentImageFoldersSelectionBinding {
  public final FrameLayout rootView;
  public final RecyclerView recyclerView;

  private FragmentImageFoldersSelectionBinding(View root) {
    this.rootView = (FrameLayout) root;
    this.recyclerView = ViewBindings.findChildViewById(root, R.id.recyclerView);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentImageFoldersSelectionBinding inflate(LayoutInflater inflater) {
    return new FragmentImageFoldersSelectionBinding(inflater.inflate(R.layout.fragment_image_folders_selection, null, false));
  }
}
