/*
 * Holds a root ConstraintLayout, a TabLayout, a ViewPager and an included bar of type e_2, each
 * stored exactly as passed to the constructor. There is no inflate or getRoot, so whoever builds
 * it must find these views and supply them.
 */
package app.velvara.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding {
  public final ConstraintLayout rootView;

  public final TabLayout tabLayout;

  public final android.support.v4.media.e_2 includedBar;

  public final ViewPager viewPager;

  public TabbedPagerBinding(ConstraintLayout rootView, TabLayout tabLayout,
      android.support.v4.media.e_2 includedBar, ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.includedBar = includedBar;
    this.viewPager = viewPager;
  }
}
