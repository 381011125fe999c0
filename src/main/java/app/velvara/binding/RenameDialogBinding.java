/*
 * Inflates the rename dialog layout and binds its root, a TextInputEditText and two text views
 * with the ids tvCancelRD and tvConfirmRD. inflate checks four ids in order and throws naming the
 * first one missing. tvRenameRD is required by that check but kept nowhere.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;

public final class RenameDialogBinding {
  public final ConstraintLayout rootView;

  /**
   * Found under id etRenameRD; the field name does not match the id.
   */
  public final TextInputEditText nameInput;

  public final TextView tvCancelRD;

  public final TextView tvConfirmRD;

  public RenameDialogBinding(ConstraintLayout rootView, TextInputEditText nameInput,
      TextView tvCancelRD, TextView tvConfirmRD) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.tvCancelRD = tvCancelRD;
    this.tvConfirmRD = tvConfirmRD;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RenameDialogBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.rename_dialog, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.etRenameRD;
      TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.tvCancelRD;
      TextView tvCancelRD = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelRD == null) {
        break missingId;
      }

      id = R.id.tvConfirmRD;
      TextView tvConfirmRD = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmRD == null) {
        break missingId;
      }

      // Required even though the result is not passed to the constructor; a layout without it
      // makes inflate throw.
      id = R.id.tvRenameRD;
      TextView tvRenameRD = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRenameRD == null) {
        break missingId;
      }

      return new RenameDialogBinding((ConstraintLayout) rootView, nameInput, tvCancelRD,
          tvConfirmRD);
    }
    // Example: if etRenameRD exists but tvCancelRD does not, id holds R.id.tvCancelRD at the
    // break. The message names it, and tvConfirmRD and tvRenameRD stay unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
