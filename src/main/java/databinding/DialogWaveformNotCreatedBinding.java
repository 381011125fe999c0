/*
 * Inflates the waveform-failure dialog's layout and hands back its three text views along with the
 * root. inflate is the only way to build one, since the constructor is private. It fails fast with
 * the missing view's resource name instead of returning a binding with null fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the dialog_waveform_not_created views: the title, the reason and OK. */
public final class DialogWaveformNotCreatedBinding {
  public final ConstraintLayout rootView;
  public final TextView titleDialogWaveform;
  public final TextView tvDescription;
  public final TextView tvOk;

  private DialogWaveformNotCreatedBinding(ConstraintLayout rootView, TextView titleDialogWaveform,
      TextView tvDescription, TextView tvOk) {
    this.rootView = rootView;
    this.titleDialogWaveform = titleDialogWaveform;
    this.tvDescription = tvDescription;
    this.tvOk = tvOk;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from XML apply only once a dialog
   * attaches it.
   */
  public static DialogWaveformNotCreatedBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.dialog_waveform_not_created, null, false);
    int id;
    // Each lookup sets id first. A missing view breaks out of the labelled block with id still
    // naming it, while success returns from inside the block.
    missingId: {
      id = R.id.titleDialogWaveform;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.tvOk;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }
      return new DialogWaveformNotCreatedBinding((ConstraintLayout) rootView, title, description, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
