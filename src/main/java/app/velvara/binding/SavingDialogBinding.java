/*
 * Inflates the saving dialog layout and binds its root, a ProgressBar and the text view with id
 * tvSaving. inflate requires a Lottie loader, the progress bar and that text, in that order, and
 * throws naming the first one missing. The loader is checked but not stored.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.resort.audio.cutter.music.editor.R;

import androidx.viewbinding.ViewBindings;

public final class SavingDialogBinding {
  public final ConstraintLayout rootView;

  public final ProgressBar progressBar;

  public final TextView savingText;

  public SavingDialogBinding(ConstraintLayout rootView, ProgressBar progressBar, TextView savingText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.savingText = savingText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SavingDialogBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.saving_dialog, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // Checked first, so a layout missing both loader and progressBar reports loader in the
      // exception message.
      id = R.id.loader;
      LottieAnimationView loader = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvSaving;
      TextView savingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (savingText == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout for this cast to succeed.
      return new SavingDialogBinding((ConstraintLayout) rootView, progressBar, savingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
