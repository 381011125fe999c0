/*
 * Inflates the premium badge dialog layout and returns a binding over its root and six of its
 * views: a close icon, a circular progress indicator, three text views and an offer container.
 * inflate checks nine ids in a fixed order, stops at the first absent one and throws with its
 * resource name. Three of those views, imageView14, loader and textView7, are required by the
 * check but not kept in any field.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class PremiumBadgeDialogBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivCross;

  public final CircularProgressIndicator progressBar;

  public final TextView bestValue;

  public final TextView close;

  /**
   * Holds a LinearLayout, as inflate finds it under R.id.constraintLayoutOffer.
   */
  public final LinearLayout constraintLayoutOffer;

  public final TextView price;

  public PremiumBadgeDialogBinding(ConstraintLayout rootView, ImageView ivCross,
      CircularProgressIndicator progressBar, TextView bestValue, TextView close,
      LinearLayout constraintLayoutOffer, TextView price) {
    this.rootView = rootView;
    this.ivCross = ivCross;
    this.progressBar = progressBar;
    this.bestValue = bestValue;
    this.close = close;
    this.constraintLayoutOffer = constraintLayoutOffer;
    this.price = price;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PremiumBadgeDialogBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.dialog_premium_badge, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // Without imageView14 the whole inflate throws, even though this view is only checked and
      // then dropped. The layout and this check must change together.
      id = R.id.imageView14;
      ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.loader;
      LottieAnimationView loader = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.bestValue;
      // From here on the lookups use the generic return of findChildViewById without an explicit
      // cast. The type is inferred from the local variable, and a view of another class still
      // throws ClassCastException on assignment.
      TextView bestValue = ViewBindings.findChildViewById(rootView, id);
      if (bestValue == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.constraintLayoutOffer;
      LinearLayout constraintLayoutOffer = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutOffer == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout, or this cast throws ClassCastException after
      // every child check has passed.
      return new PremiumBadgeDialogBinding((ConstraintLayout) rootView, ivCross, progressBar,
          bestValue, close, constraintLayoutOffer, price);
    }
    // Example: if imageView14 and ivCross exist but loader does not, the break leaves id at
    // R.id.loader. The message names loader, and progressBar onward is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
