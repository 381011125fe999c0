/*
 * Wraps fragment_audio_list: a ConstraintLayout root holding an empty-state image and text, a
 * Lottie loader, a swipe-to-refresh layout and a RecyclerView. Both inflate overloads go through
 * bind, which finds each child by id, casts it to the field's type and throws on the first absent
 * one. A built instance therefore has no null fields. bind also works on a tree inflated
 * elsewhere, as long as its root is a ConstraintLayout.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the fragment_audio_list views that callers use. */
public final class RootBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final android.widget.ImageView ivNoAudio;
  public final com.airbnb.lottie.LottieAnimationView loader;
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullToRefresh;
  public final androidx.recyclerview.widget.RecyclerView rvMyAudio;
  public final android.widget.TextView tvNoAudio;

  public RootBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.ImageView ivNoAudio, com.airbnb.lottie.LottieAnimationView loader, androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullToRefresh, androidx.recyclerview.widget.RecyclerView rvMyAudio, android.widget.TextView tvNoAudio) {
    this.rootView = rootView;
    this.ivNoAudio = ivNoAudio;
    this.loader = loader;
    this.pullToRefresh = pullToRefresh;
    this.rvMyAudio = rvMyAudio;
    this.tvNoAudio = tvNoAudio;
  }

  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  public static RootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The view is attached on the next line, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_audio_list, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /** Throws naming the first required view that is missing. */
  public static RootBinding bind(View rootView) {
    android.widget.ImageView ivNoAudio = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, R.id.ivNoAudio);
    if (ivNoAudio == null) throw missing(rootView, R.id.ivNoAudio);
    com.airbnb.lottie.LottieAnimationView loader = (com.airbnb.lottie.LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.loader);
    if (loader == null) throw missing(rootView, R.id.loader);
    // The lookup searches descendants of the root's children, so rvMyAudio is still found even if
    // it sits inside the refresh layout; each id is resolved on its own.
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullToRefresh = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.pullToRefresh);
    if (pullToRefresh == null) throw missing(rootView, R.id.pullToRefresh);
    androidx.recyclerview.widget.RecyclerView rvMyAudio = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvMyAudio);
    if (rvMyAudio == null) throw missing(rootView, R.id.rvMyAudio);
    android.widget.TextView tvNoAudio = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.tvNoAudio);
    if (tvNoAudio == null) throw missing(rootView, R.id.tvNoAudio);
    // The checks above run in field order, so with both loader and tvNoAudio missing the exception
    // names loader.
    return new RootBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivNoAudio, loader, pullToRefresh, rvMyAudio, tvNoAudio);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
