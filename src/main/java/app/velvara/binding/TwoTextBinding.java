/*
 * Holds a root ConstraintLayout and two text views, a title and a subtitle. They are set only
 * through the constructor, with no lookup or check, and getRoot returns the root.
 */
package app.velvara.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoTextBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public TwoTextBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
