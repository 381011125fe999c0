package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.resort.audio.cutter.music.editor.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the dialog_premium_badge views that callers use: the offer preview card (its badge and
 * price) and its close button. The layout root must be a ConstraintLayout, or the cast on return
 * throws a ClassCastException.
 */
public final class PremiumBadgeDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView bestValue;

  public final TextView close;

  public final LinearLayout constraintLayoutOffer;

  public final TextView price;

  public PremiumBadgeDialogBinding(ConstraintLayout rootView, TextView bestValue, TextView close,
      LinearLayout constraintLayoutOffer, TextView price) {
    this.rootView = rootView;
    this.bestValue = bestValue;
    this.close = close;
    this.constraintLayoutOffer = constraintLayoutOffer;
    this.price = price;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PremiumBadgeDialogBinding inflate(LayoutInflater inflater) {
    // No parent is given and the root is not attached, so the caller decides where the root goes
    // and which layout params it gets.
    View rootView = inflater.inflate(R.layout.dialog_premium_badge, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.bestValue;
      TextView bestValue = ViewBindings.findChildViewById(rootView, id);
      if (bestValue == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.constraintLayoutOffer;
      LinearLayout constraintLayoutOffer = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutOffer == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new PremiumBadgeDialogBinding((ConstraintLayout) rootView, bestValue, close,
          constraintLayoutOffer, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
