/*
 * Binds a paywall layout with weekly, monthly and lifetime plan rows, their prices, a pager with a
 * dot indicator, the start and continue-with-ads actions and a close control. inflate creates the
 * tree against the given parent, attaches it itself when asked, then calls bind. bind looks up
 * each of twenty required views and throws naming the first absent one, and only when all are
 * found does the constructor store them. Two fields are aliases: mainLayout is the root and
 * revealImageView is the ivCross view, so changes made through either name affect the same view.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.app.resort.audio.cutter.music.editor.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Holds the views of fragment_premium_second and fragment_premium_a_b_test (the same ids): the
 * paywall with three plan cards; the root is main_layout.
 */
public final class FragmentPremiumSecondBinding {
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, set in the constructor; there is no separate lookup for it.
   */
  public final ConstraintLayout mainLayout;

  public final TextView btnStart;

  public final LinearLayout cancelSubGroup;

  public final DotsIndicator dotsIndicator;

  public final ImageView imageView12;

  public final ImageView imageView46;

  /**
   * Typed TextView despite its iv prefix. bind looks it up with that type, and revealImageView
   * points at this same object.
   */
  public final TextView ivCross;

  public final LinearLayout llLifetime;

  public final LinearLayout llMonthly;

  public final LinearLayout llWeekly;

  public final TextView priceLifetime;

  public final TextView priceMonthly;

  public final TextView priceWeekly;

  public final ScrollView scroll;

  public final TextView tvBillingDescription;

  public final TextView tvBraveVelPro;

  public final TextView tvContinueWithAds;

  public final TextView tvLifetime;

  public final TextView tvMonthly;

  public final TextView tvWeekly;

  public final ViewPager2 viewPager;

  /** The view the reveal helper shows after its wait: the close cross, as on the A/B screen. */
  public final TextView revealImageView;

  /**
   * The constructor takes twenty-one views rather than twenty-three, because mainLayout is filled
   * from rootView and revealImageView from ivCross, so neither can differ from its source.
   */
  public FragmentPremiumSecondBinding(ConstraintLayout rootView, TextView btnStart, LinearLayout cancelSubGroup, DotsIndicator dotsIndicator, ImageView imageView12, ImageView imageView46, TextView ivCross, LinearLayout llLifetime, LinearLayout llMonthly, LinearLayout llWeekly, TextView priceLifetime, TextView priceMonthly, TextView priceWeekly, ScrollView scroll, TextView tvBillingDescription, TextView tvBraveVelPro, TextView tvContinueWithAds, TextView tvLifetime, TextView tvMonthly, TextView tvWeekly, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.mainLayout = rootView;
    this.btnStart = btnStart;
    this.cancelSubGroup = cancelSubGroup;
    this.dotsIndicator = dotsIndicator;
    this.imageView12 = imageView12;
    this.imageView46 = imageView46;
    this.ivCross = ivCross;
    this.revealImageView = ivCross;
    this.llLifetime = llLifetime;
    this.llMonthly = llMonthly;
    this.llWeekly = llWeekly;
    this.priceLifetime = priceLifetime;
    this.priceMonthly = priceMonthly;
    this.priceWeekly = priceWeekly;
    this.scroll = scroll;
    this.tvBillingDescription = tvBillingDescription;
    this.tvBraveVelPro = tvBraveVelPro;
    this.tvContinueWithAds = tvContinueWithAds;
    this.tvLifetime = tvLifetime;
    this.tvMonthly = tvMonthly;
    this.tvWeekly = tvWeekly;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentPremiumSecondBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params come from it, but attach is always false
    // here. Attaching is done by addView below so that bind receives the inflated root rather than
    // the parent, which inflate returns when asked to attach.
    View root = inflater.inflate(R.layout.fragment_premium_second, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if a required view is missing, the tree has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  public static FragmentPremiumSecondBinding bind(View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // Lookups run in this fixed order. Example: a layout lacking both priceMonthly and tvWeekly
      // reports only priceMonthly, since the search stops at the first gap.
      id = R.id.btnStart;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cancelSubGroup;
      LinearLayout cancelSubGroup = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubGroup == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView46;
      ImageView imageView46 = ViewBindings.findChildViewById(rootView, id);
      if (imageView46 == null) {
        break missingId;
      }

      id = R.id.ivCross;
      // ivCross must be a TextView in the layout. The generic result is cast to the declared type
      // at this assignment, so a different view class there fails with ClassCastException.
      TextView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.llLifetime;
      LinearLayout llLifetime = ViewBindings.findChildViewById(rootView, id);
      if (llLifetime == null) {
        break missingId;
      }

      id = R.id.llMonthly;
      LinearLayout llMonthly = ViewBindings.findChildViewById(rootView, id);
      if (llMonthly == null) {
        break missingId;
      }

      id = R.id.llWeekly;
      LinearLayout llWeekly = ViewBindings.findChildViewById(rootView, id);
      if (llWeekly == null) {
        break missingId;
      }

      id = R.id.priceLifetime;
      TextView priceLifetime = ViewBindings.findChildViewById(rootView, id);
      if (priceLifetime == null) {
        break missingId;
      }

      id = R.id.priceMonthly;
      TextView priceMonthly = ViewBindings.findChildViewById(rootView, id);
      if (priceMonthly == null) {
        break missingId;
      }

      id = R.id.priceWeekly;
      TextView priceWeekly = ViewBindings.findChildViewById(rootView, id);
      if (priceWeekly == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvBillingDescription;
      TextView tvBillingDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingDescription == null) {
        break missingId;
      }

      id = R.id.tvBraveVelPro;
      TextView tvBraveVelPro = ViewBindings.findChildViewById(rootView, id);
      if (tvBraveVelPro == null) {
        break missingId;
      }

      id = R.id.tvContinueWithAds;
      TextView tvContinueWithAds = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueWithAds == null) {
        break missingId;
      }

      id = R.id.tvLifetime;
      TextView tvLifetime = ViewBindings.findChildViewById(rootView, id);
      if (tvLifetime == null) {
        break missingId;
      }

      id = R.id.tvMonthly;
      TextView tvMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthly == null) {
        break missingId;
      }

      id = R.id.tvWeekly;
      TextView tvWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekly == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a root of another type is detected only after
      // all twenty lookups succeed.
      return new FragmentPremiumSecondBinding((ConstraintLayout) rootView, btnStart, cancelSubGroup, dotsIndicator, imageView12, imageView46, ivCross, llLifetime, llMonthly, llWeekly, priceLifetime, priceMonthly, priceWeekly, scroll, tvBillingDescription, tvBraveVelPro, tvContinueWithAds, tvLifetime, tvMonthly, tvWeekly, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For the priceMonthly example above, the message is the fixed prefix followed by the resource
    // name that getResourceName returned for that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
