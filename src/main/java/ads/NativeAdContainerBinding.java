/*
 * Binds the native_ad_container layout: bind looks up the AdMob frame and the loading text under
 * the given root and wraps them together with the root, which serves as both rootView and
 * nativeAdContainer.
 */
package ads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the native_ad_container views: the ad layout, its AdMob frame and the loading text.
 */
public final class NativeAdContainerBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout admobNativeContainer;

  public final TextView loadingAd;

  public final ConstraintLayout nativeAdContainer;

  public NativeAdContainerBinding(ConstraintLayout rootView, FrameLayout admobNativeContainer,
      TextView loadingAd, ConstraintLayout nativeAdContainer) {
    this.rootView = rootView;
    this.admobNativeContainer = admobNativeContainer;
    this.loadingAd = loadingAd;
    this.nativeAdContainer = nativeAdContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout, or the casts below throw ClassCastException.
   */
  public static NativeAdContainerBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id, so
    // the single throw below names whichever view was absent first.
    missingId: {
      id = R.id.admobNativeContainer;
      FrameLayout admobNativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (admobNativeContainer == null) {
        break missingId;
      }
      id = R.id.loading_ad;
      TextView loadingAd = ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }
      ConstraintLayout nativeAdContainer = (ConstraintLayout) rootView;
      return new NativeAdContainerBinding((ConstraintLayout) rootView, admobNativeContainer,
          loadingAd, nativeAdContainer);
    }
    // Turns the id into its resource name, so the message ends in something like id/loading_ad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
