package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.resort.audio.cutter.music.editor.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the dialog_rate_us views that callers use. The layout root must be a ConstraintLayout.
 */
public final class RateUsDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView btnSubmit;

  public final ImageView ivCancel;

  public final RatingBar ratingBar;

  public RateUsDialogBinding(ConstraintLayout rootView, TextView btnSubmit, ImageView ivCancel,
      RatingBar ratingBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivCancel = ivCancel;
    this.ratingBar = ratingBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RateUsDialogBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved here. The caller attaches the
    // root.
    View rootView = inflater.inflate(R.layout.dialog_rate_us, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      TextView btnSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.rbRateUs;
      RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // This check and the three after it cover views that are required but not kept. A layout
      // without them fails here although no field refers to them.
      id = R.id.tvFileLocation;
      TextView tvFileLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileLocation == null) {
        break missingId;
      }

      id = R.id.tvFileLocation23;
      TextView tvFileLocation23 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileLocation23 == null) {
        break missingId;
      }

      id = R.id.tvLocationValue;
      TextView tvLocationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLocationValue == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      return new RateUsDialogBinding((ConstraintLayout) rootView, btnSubmit, ivCancel, ratingBar);
    }
    // getResourceName gives a name ending like ":id/tvOk", so the exception names the exact
    // missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
