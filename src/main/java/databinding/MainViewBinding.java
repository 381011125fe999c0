/*
 * Inflates main_view with no parent and checks each required child before building the binding.
 * inflate walks the ids inside a labelled block, and each step sets id before its lookup. A
 * missing view breaks out of the block with id still naming it. Only when all four views are found
 * does the block return; every other path ends in the exception below it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the main_view views: the navigation host, the bottom navigation and the ad areas.
 */
public final class MainViewBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout adContainer;

  public final FrameLayout bannerContainer;

  public final ConstraintLayout bottomLayout;

  public final BottomNavigationView bottomNavigationView;

  /**
   * Stores what it is given without lookups or checks; inflate is where those happen.
   */
  public MainViewBinding(ConstraintLayout rootView, FrameLayout adContainer,
      FrameLayout bannerContainer, ConstraintLayout bottomLayout,
      BottomNavigationView bottomNavigationView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bannerContainer = bannerContainer;
    this.bottomLayout = bottomLayout;
    this.bottomNavigationView = bottomNavigationView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainViewBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.main_view, null, false);
    // id is declared outside the block so that the code after it can read the last id tried. For
    // example, it holds R.id.bannerContainer when adContainer was found but bannerContainer was
    // not.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }
      return new MainViewBinding((ConstraintLayout) rootView, adContainer, bannerContainer,
          bottomLayout, bottomNavigationView);
    }
    // This line is reached only through a break, so id is the first id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
