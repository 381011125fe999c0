/*
 * Inflates fragment_all_images_selection and fills six fields by unchecked id lookups in the
 * private constructor. An id absent from the layout leaves its field null instead of throwing.
 * inflate is the only way to build an instance.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the fragment_all_images_selection views of the image picker's all-images page: the grid in
 * its pull-to-refresh, the loading and the empty states.
 */
public final class MainBinding {
  public final ConstraintLayout rootView;
  public final FrameLayout loadingLayout;
  public final FrameLayout emptyLayout;
  public final ProgressBar progressBar;
  public final TextView emptyView;
  public final RecyclerView recyclerview;
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The root must be a ConstraintLayout or the cast throws. Each lookup below takes its type from
   * the field it is assigned to.
   */
  private MainBinding(View root) {
    this.rootView = (ConstraintLayout) root;
    this.loadingLayout = ViewBindings.findChildViewById(root, R.id.loadingLayout);
    this.emptyLayout = ViewBindings.findChildViewById(root, R.id.emptyLayout);
    this.progressBar = ViewBindings.findChildViewById(root, R.id.progressBar);
    this.emptyView = ViewBindings.findChildViewById(root, R.id.emptyView);
    this.recyclerview = ViewBindings.findChildViewById(root, R.id.recyclerview);
    // Assigning to a SwipeRefreshLayout field throws ClassCastException if a view of another class
    // carries this id.
    this.swipeRefresh = ViewBindings.findChildViewById(root, R.id.swipeRefresh);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainBinding inflate(LayoutInflater inflater) {
    // The view is inflated with no parent and without attaching; the caller adds the returned
    // root.
    return new MainBinding(inflater.inflate(R.layout.fragment_all_images_selection, null, false));
  }
}
