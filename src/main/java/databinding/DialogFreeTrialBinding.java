package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the free-trial dialog views: the cross that closes it and the start button (a card).
 * ads.DialogViewProvider (type 2) inflates the layout and builds it.
 */
public final class DialogFreeTrialBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivCross;

  public final View btnStart;

  public DialogFreeTrialBinding(ConstraintLayout rootView, View btnStart, ImageView ivCross) {
    this.rootView = rootView;
    this.ivCross = ivCross;
    this.btnStart = btnStart;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
