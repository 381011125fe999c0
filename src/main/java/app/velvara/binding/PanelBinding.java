/*
 * Wraps the delete_dialog layout so callers reach its ConstraintLayout root and two text views
 * through fields instead of repeated lookups. Both inflate overloads end in bind, which finds each
 * required view under the root and throws with the missing view's resource name. A returned
 * instance therefore never holds a null field. The one-argument inflate passes no parent, so the
 * root gets no layout params from a container.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the delete_dialog views that callers use. */
public final class PanelBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final android.widget.TextView deleteButton;
  public final android.widget.TextView cancelButton;

  public PanelBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.TextView deleteButton, android.widget.TextView cancelButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.cancelButton = cancelButton;
  }

  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  public static PanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching and then adds the view by hand on the next
    // line. Because of that, attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.delete_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /** Throws naming the first required view that is missing. */
  public static PanelBinding bind(View rootView) {
    android.widget.TextView deleteButton = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.deleteButton);
    if (deleteButton == null) throw missing(rootView, R.id.deleteButton);
    android.widget.TextView cancelButton = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.cancelButton);
    if (cancelButton == null) throw missing(rootView, R.id.cancelButton);
    return new PanelBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, deleteButton, cancelButton);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
