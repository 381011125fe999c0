/*
 * Binds the format dialog's layout by looking up its four format choices and OK button at build
 * time, and fails at once if any is absent. inflate and bind both end in the private constructor,
 * which fetches each view through require.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the output format dialog's options and its OK button. */
public final class FormatDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView tvMp3;
  public final TextView tvWav;
  public final TextView tvFlac;
  public final TextView tvM4A;
  public final TextView tvOk;

  private FormatDialogBinding(View root) {
    this.rootView = (ConstraintLayout) root;
    this.tvMp3 = require(root, R.id.tvMp3);
    this.tvWav = require(root, R.id.tvWav);
    this.tvFlac = require(root, R.id.tvFlac);
    this.tvM4A = require(root, R.id.tvM4A);
    this.tvOk = require(root, R.id.tvOk);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FormatDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_file_format, null, false));
  }

  public static FormatDialogBinding bind(View root) {
    return new FormatDialogBinding(root);
  }

  /** The view with this id under root; a missing one is named in the exception. */
  static <T extends View> T require(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    // Throwing here means a layout edit that drops an id shows up when the dialog is built, named
    // by its full resource name, and not later as a null on first click.
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
