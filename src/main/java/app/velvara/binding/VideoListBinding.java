/*
 * Binds the video list screen. inflate builds fragment_video_list without a parent and hands its
 * root to bind. bind finds the five required child views in a fixed order and either throws for
 * the first missing one or returns them as typed fields next to the root.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the fragment_video_list views that callers use. */
public final class VideoListBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final android.widget.ImageView ivNoVideo;
  public final com.airbnb.lottie.LottieAnimationView loader;
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullToRefresh;
  public final androidx.recyclerview.widget.RecyclerView rvMyVideo;
  public final android.widget.TextView tvNoVideo;

  public VideoListBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.ImageView ivNoVideo, com.airbnb.lottie.LottieAnimationView loader, androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullToRefresh, androidx.recyclerview.widget.RecyclerView rvMyVideo, android.widget.TextView tvNoVideo) {
    this.rootView = rootView;
    this.ivNoVideo = ivNoVideo;
    this.loader = loader;
    this.pullToRefresh = pullToRefresh;
    this.rvMyVideo = rvMyVideo;
    this.tvNoVideo = tvNoVideo;
  }

  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller decides where the root goes.
   */
  public static VideoListBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_video_list, null, false));
  }

  /** Throws naming the first required view that is missing. */
  public static VideoListBinding bind(View rootView) {
    // The checks run in field order, so when several ids are missing only the first one is named
    // in the exception (ivNoVideo before loader, and so on).
    android.widget.ImageView ivNoVideo = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, R.id.ivNoVideo);
    if (ivNoVideo == null) throw missing(rootView, R.id.ivNoVideo);
    com.airbnb.lottie.LottieAnimationView loader = (com.airbnb.lottie.LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.loader);
    if (loader == null) throw missing(rootView, R.id.loader);
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullToRefresh = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.pullToRefresh);
    if (pullToRefresh == null) throw missing(rootView, R.id.pullToRefresh);
    androidx.recyclerview.widget.RecyclerView rvMyVideo = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvMyVideo);
    if (rvMyVideo == null) throw missing(rootView, R.id.rvMyVideo);
    android.widget.TextView tvNoVideo = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.tvNoVideo);
    if (tvNoVideo == null) throw missing(rootView, R.id.tvNoVideo);
    // The root is cast to ConstraintLayout, so bind expects the layout's own root, not an
    // arbitrary parent that holds these ids.
    return new VideoListBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivNoVideo, loader, pullToRefresh, rvMyVideo, tvNoVideo);
  }

  /**
   * Returns the exception rather than throwing it, so each caller can write throw missing(...).
   * The message carries the full resource name in the package:type/entry form that getResourceName
   * produces.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
