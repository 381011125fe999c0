/*
 * Wraps the upgrade banner. It inflates or binds the banner layout, requires its one upgrade
 * button, and returns the banner root and the button together.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the upgrade_banner views that home shows to free users. Its root is the banner itself.
 */
public final class UpgradeBannerBinding {
  public final ConstraintLayout rootView;

  public final TextView btnUpgrade;

  public UpgradeBannerBinding(ConstraintLayout rootView, TextView btnUpgrade) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UpgradeBannerBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.upgrade_banner, null, false));
  }

  public static UpgradeBannerBinding bind(View rootView) {
    int id;
    // The labeled block is the success path. Finding the button returns at once, while a null
    // lookup breaks out to the code after the block, which throws with the button's resource name.
    missingId: {
      id = R.id.btnUpgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }
      // rootView must be the banner's ConstraintLayout root itself; a root of another type fails
      // this cast.
      return new UpgradeBannerBinding((ConstraintLayout) rootView, btnUpgrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
