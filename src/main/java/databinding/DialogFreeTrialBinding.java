package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the free-trial dialog views: the cross that closes it and the start button.
 */
public final class DialogFreeTrialBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivCross;

  public final TextView btnStart;

  public DialogFreeTrialBinding(ConstraintLayout rootView, ImageView ivCross, TextView btnStart) {
    this.rootView = rootView;
    this.ivCross = ivCross;
    this.btnStart = btnStart;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogFreeTrialBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.dialog_free_trial, null, false);
    int id;
    missingId: {
      id = R.id.ivCross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }
      id = R.id.btnStart;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }
      return new DialogFreeTrialBinding((ConstraintLayout) rootView, ivCross, btnStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
