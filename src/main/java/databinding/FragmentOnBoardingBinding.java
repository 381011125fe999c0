/*
 * Inflates fragment_on_boarding with no parent and resolves the ad container, button, dots
 * indicator and pager in the constructor. Lookups reuse FragmentLanguageBinding.find, so a missing
 * view fails with the same exception that names the id. The ad area is bound as a
 * NativeAdContainerBinding from its found container view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.app.resort.audio.cutter.music.editor.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import ads.NativeAdContainerBinding;

/** Holds the fragment_on_boarding views: the pager, its dots, the button and the ad area. */
public final class FragmentOnBoardingBinding {
  public final ConstraintLayout rootView;

  public final NativeAdContainerBinding adPlacementLayout;

  public final AppCompatButton btnDone;

  public final DotsIndicator dotsIndicator;

  public final ViewPager2 viewPager;

  /**
   * adPlacementLayout is resolved first, so when several views are missing, the ad container is
   * the one reported.
   */
  private FragmentOnBoardingBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
    adPlacementLayout = NativeAdContainerBinding.bind(
        FragmentLanguageBinding.find(rootView, R.id.adPlacementLayout));
    btnDone = FragmentLanguageBinding.find(rootView, R.id.btnDone);
    dotsIndicator = FragmentLanguageBinding.find(rootView, R.id.dotsIndicator);
    viewPager = FragmentLanguageBinding.find(rootView, R.id.viewPager);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentOnBoardingBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_on_boarding, null, false);
    // The cast requires the layout's root element to be a ConstraintLayout.
    return new FragmentOnBoardingBinding((ConstraintLayout) root);
  }
}
