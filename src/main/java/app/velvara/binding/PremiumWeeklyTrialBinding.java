/*
 * Typed handle for the premium_weekly_trial layout, with the same fields and lookup sequence as
 * the premium_offer handle: nine children under a ConstraintLayout root, and delayedView as an
 * alias of the close button. inflate creates the tree with no parent and checks the children one
 * by one in a labeled block. On the first miss it breaks out to a single throw that names the
 * absent id; otherwise every field comes back non-null.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.app.resort.audio.cutter.music.editor.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/** Holds the premium_weekly_trial views that PremiumWeeklyTrialFragment uses. */
public final class PremiumWeeklyTrialBinding {
  public final ConstraintLayout rootView;

  public final TextView btnStart;

  public final TextView closeButton;

  public final LinearLayout contentLayout;

  public final TextView descriptionText;

  public final DotsIndicator indicator;

  public final TextView laterButton;

  public final TextView priceText;

  public final TextView titleText;

  public final ViewPager2 viewPager;

  /** The view the reveal helper shows after its wait: the close button. */
  public final TextView delayedView;

  public PremiumWeeklyTrialBinding(ConstraintLayout rootView, TextView btnStart, TextView closeButton, LinearLayout contentLayout, TextView descriptionText, DotsIndicator indicator, TextView laterButton, TextView priceText, TextView titleText, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.closeButton = closeButton;
    // This assignment is what makes delayedView an alias. Both fields point at the same TextView,
    // so a visibility change made through one is seen through the other.
    this.delayedView = closeButton;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.indicator = indicator;
    this.laterButton = laterButton;
    this.priceText = priceText;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PremiumWeeklyTrialBinding inflate(LayoutInflater inflater) {
    // Inflating without a parent leaves the root with no container layout params; whatever later
    // adds the view supplies them.
    View rootView = inflater.inflate(R.layout.premium_weekly_trial, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.btnStart;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // contentLayout must be a LinearLayout. The local variable's type drives the generic
      // lookup's cast, so another widget type under this id throws ClassCastException.
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.laterButton;
      TextView laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all nine lookups passed. A root that is not a ConstraintLayout still
      // fails this cast even though every child was found.
      return new PremiumWeeklyTrialBinding((ConstraintLayout) rootView, btnStart, closeButton, contentLayout, descriptionText, indicator, laterButton, priceText, titleText, viewPager);
    }
    // For a missing laterButton, id still holds R.id.laterButton here, and the message ends with
    // its package:id/laterButton name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
