package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the info dialog's title, message and OK button (settings' "saved to", compress's bitrate warning). */
public final class CompressSizeDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView tvOk;
  public final TextView tvTitle;
  public final TextView tvMessage;

  private CompressSizeDialogBinding(View root) {
    this.rootView = (ConstraintLayout) root;
    this.tvOk = require(root, R.id.tvOk);
    this.tvTitle = require(root, R.id.tvTitle);
    this.tvMessage = require(root, R.id.tvMessage);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CompressSizeDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_saved_location, null, false));
  }

  public static CompressSizeDialogBinding bind(View root) {
    return new CompressSizeDialogBinding(root);
  }

  /** The view with this id under root; a missing one is named in the exception. */
  static <T extends View> T require(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
