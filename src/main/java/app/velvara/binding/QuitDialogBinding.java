/*
 * Inflates the quit dialog layout and binds its root, an included native ad container and three
 * text views with ids tvNo, tvText and tvYes. inflate checks the ids in that order and throws a
 * NullPointerException naming the first absent one. Otherwise it returns the binding built from
 * them.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.resort.audio.cutter.music.editor.R;

import ads.NativeAdContainerBinding;
import androidx.viewbinding.ViewBindings;

public final class QuitDialogBinding {
  public final ConstraintLayout rootView;

  public final NativeAdContainerBinding nativeAdContainer3;

  public final TextView tvNo;

  public final TextView tvText;

  public final TextView tvYes;

  public QuitDialogBinding(ConstraintLayout rootView, NativeAdContainerBinding nativeAdContainer3,
      TextView tvNo, TextView tvText, TextView tvYes) {
    this.rootView = rootView;
    this.nativeAdContainer3 = nativeAdContainer3;
    this.tvNo = tvNo;
    this.tvText = tvText;
    this.tvYes = tvYes;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static QuitDialogBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.quit_dialog, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.native_ad_container3;
      View nativeAdContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer3 == null) {
        break missingId;
      }
      // The ad container is wrapped as soon as it is found, before tvNo, tvText and tvYes are
      // checked. So bind runs even on an inflate that later throws for one of them.
      NativeAdContainerBinding binding_nativeAdContainer3 = NativeAdContainerBinding.bind(nativeAdContainer3);

      id = R.id.tvNo;
      TextView tvNo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvYes;
      TextView tvYes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root element; any other root class throws ClassCastException
      // at this cast.
      return new QuitDialogBinding((ConstraintLayout) rootView, binding_nativeAdContainer3, tvNo,
          tvText, tvYes);
    }
    // Example: with the ad container and tvNo present but tvText absent, the break leaves id at
    // R.id.tvText and the message names that id. tvYes is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
