/*
 * Inflates fragment_main_recorder and gathers its back button, tabs, pager and ad container for a
 * public constructor. inflate checks none of the lookups. The ad container's view is wrapped by
 * NativeAdContainerBinding.bind before it is stored, while the other views are stored as found.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.tabs.TabLayout;

import ads.NativeAdContainerBinding;

/** Holds the fragment_main_recorder views: back, the ad area, the tabs and their pager. */
public final class MainRecorderBinding {
  public final ConstraintLayout rootView;

  public final ImageView btnBack;

  /**
   * Holds a binding object for the included ad container rather than a single view.
   */
  public final NativeAdContainerBinding includedAd;

  public final TabLayout tabs;

  public final ViewPager viewPager;

  /**
   * Also callable directly by code that already holds the views; nothing is validated.
   */
  public MainRecorderBinding(ConstraintLayout rootView, ImageView btnBack,
      NativeAdContainerBinding includedAd, TabLayout tabs, ViewPager viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.includedAd = includedAd;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainRecorderBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.fragment_main_recorder, null, false);
    // The view found under native_ad_container3 goes to NativeAdContainerBinding.bind with no null
    // check at this point.
    View ad = ViewBindings.findChildViewById(rootView, R.id.native_ad_container3);
    // The generic return of findChildViewById takes each parameter's type, so a view of the wrong
    // class throws ClassCastException during this call.
    return new MainRecorderBinding((ConstraintLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.btnBack), NativeAdContainerBinding.bind(ad),
        ViewBindings.findChildViewById(rootView, R.id.tabs),
        ViewBindings.findChildViewById(rootView, R.id.viewPager));
  }
}
