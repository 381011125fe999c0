/*
 * Inflates the bitrate dialog, or wraps an existing view of it, and looks up each option and the
 * OK button once through require. A binding is either built with every field set or not built at
 * all.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the bitrate dialog's options, highest first, and its OK button. */
public final class BitrateDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView tv320kbs;
  public final TextView tv256kbs;
  public final TextView tv192kbs;
  public final TextView tv128kbs;
  public final TextView tv96kbs;
  public final TextView tv64kbs;
  public final TextView tvOk;

  private BitrateDialogBinding(View root) {
    this.rootView = (ConstraintLayout) root;
    this.tv320kbs = require(root, R.id.tv320kbs);
    this.tv256kbs = require(root, R.id.tv256kbs);
    this.tv192kbs = require(root, R.id.tv192kbs);
    this.tv128kbs = require(root, R.id.tv128kbs);
    this.tv96kbs = require(root, R.id.tv96kbs);
    this.tv64kbs = require(root, R.id.tv64kbs);
    this.tvOk = require(root, R.id.tvOk);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BitrateDialogBinding inflate(LayoutInflater inflater) {
    // inflate only adds a fresh, parentless inflation before bind, so both paths share the same
    // checks.
    return bind(inflater.inflate(R.layout.dialog_file_bitrate, null, false));
  }

  public static BitrateDialogBinding bind(View root) {
    return new BitrateDialogBinding(root);
  }

  /** The view with this id under root; a missing one is named in the exception. */
  static <T extends View> T require(View root, int id) {
    // T is inferred from the field being assigned, so a view of another class passes here and
    // fails with a ClassCastException at that assignment.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
