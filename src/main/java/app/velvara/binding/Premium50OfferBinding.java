/*
 * Builds a typed handle over the premium_50_offer layout: eight child views plus the
 * ConstraintLayout root, each exposed as a final field. A single inflate method creates the tree
 * without a parent and checks every child in field order inside a labeled block. Any miss jumps
 * out of the block to one shared throw. The method therefore either returns a fully populated
 * instance or fails.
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

/** Holds the premium_50_offer views that Premium50OfferFragment uses. */
public final class Premium50OfferBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout bottomLayout;

  public final TextView btnStart;

  public final TextView closeButton;

  public final DotsIndicator indicator;

  public final TextView previewOfferButton;

  public final TextView priceText;

  public final TextView termsText;

  public final ViewPager2 viewPager;

  public Premium50OfferBinding(ConstraintLayout rootView, LinearLayout bottomLayout, TextView btnStart, TextView closeButton, DotsIndicator indicator, TextView previewOfferButton, TextView priceText, TextView termsText, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnStart = btnStart;
    this.closeButton = closeButton;
    this.indicator = indicator;
    this.previewOfferButton = previewOfferButton;
    this.priceText = priceText;
    this.termsText = termsText;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static Premium50OfferBinding inflate(LayoutInflater inflater) {
    // With a null parent the root gets no container layout params; whatever adds it later supplies
    // them.
    View rootView = inflater.inflate(R.layout.premium_50_offer, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    // For example, if priceText is absent, the first five lookups pass and id is left at
    // R.id.priceText. The break then skips termsText and viewPager, and the message names
    // priceText.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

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

      id = R.id.indicator;
      // The generic lookup takes its type from the local variable, so a widget under this id that
      // is not a DotsIndicator throws ClassCastException here rather than reaching the break.
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.previewOfferButton;
      TextView previewOfferButton = ViewBindings.findChildViewById(rootView, id);
      if (previewOfferButton == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.termsText;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root cast throws if the layout's top
      // element is not a ConstraintLayout.
      return new Premium50OfferBinding((ConstraintLayout) rootView, bottomLayout, btnStart, closeButton, indicator, previewOfferButton, priceText, termsText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
