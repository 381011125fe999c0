/*
 * Gives typed access to the fragment_premium layout: its ConstraintLayout root, a bottom
 * LinearLayout and two text views. inflate looks up the three children in order and throws with
 * the resource name of the first one that is absent. On success it returns an instance whose
 * fields are all non-null.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the fragment_premium views that PremiumFragment uses; the root is the background layout. */
public final class PremiumBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout backgroundLayout;

  public final LinearLayout bottomLayout;

  public final TextView closeButton;

  public final TextView continueButton;

  public PremiumBinding(ConstraintLayout rootView, ConstraintLayout backgroundLayout, LinearLayout bottomLayout, TextView closeButton, TextView continueButton) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.bottomLayout = bottomLayout;
    this.closeButton = closeButton;
    this.continueButton = continueButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PremiumBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.fragment_premium, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The root itself fills both rootView and backgroundLayout, so the two fields are one object
      // and no lookup is made for the background. Anything done to one, such as changing its
      // background, shows on the other.
      return new PremiumBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, bottomLayout, closeButton, continueButton);
    }
    // Reached only through a break; getResourceName turns the saved id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
