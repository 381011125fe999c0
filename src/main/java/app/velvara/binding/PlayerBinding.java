/*
 * Wraps the details_sheet layout: a ConstraintLayout root plus five text views exposed as final
 * fields. inflate creates the view tree, optionally adds it to a parent, and hands it to bind.
 * bind checks the five ids in field order and throws on the first absent one, so every field of a
 * built instance is non-null. Callers that already hold an inflated tree can call bind directly.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the details_sheet views that callers use. */
public final class PlayerBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final android.widget.TextView nameText;
  public final android.widget.TextView dateText;
  public final android.widget.TextView pathText;
  public final android.widget.TextView infoText;
  public final android.widget.TextView actionButton;

  public PlayerBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.TextView nameText, android.widget.TextView dateText, android.widget.TextView pathText, android.widget.TextView infoText, android.widget.TextView actionButton) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.dateText = dateText;
    this.pathText = pathText;
    this.infoText = infoText;
    this.actionButton = actionButton;
  }

  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that parent, while
    // attach false leaves the adding to the next line, which runs only when asked.
    View root = inflater.inflate(R.layout.details_sheet, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /** Throws naming the first required view that is missing. */
  public static PlayerBinding bind(View rootView) {
    // Each cast expects a TextView, so an id that points at another widget type fails here with
    // ClassCastException instead of later in caller code.
    android.widget.TextView nameText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.nameText);
    if (nameText == null) throw missing(rootView, R.id.nameText);
    android.widget.TextView dateText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.dateText);
    if (dateText == null) throw missing(rootView, R.id.dateText);
    android.widget.TextView pathText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.pathText);
    if (pathText == null) throw missing(rootView, R.id.pathText);
    android.widget.TextView infoText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.infoText);
    if (infoText == null) throw missing(rootView, R.id.infoText);
    android.widget.TextView actionButton = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.actionButton);
    if (actionButton == null) throw missing(rootView, R.id.actionButton);
    // The root must be a ConstraintLayout or this cast throws, and it only runs after all five
    // lookups have already succeeded.
    return new PlayerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, nameText, dateText, pathText, infoText, actionButton);
  }

  private static NullPointerException missing(View rootView, int id) {
    // getResourceName gives the full package:type/entry name, so a missing nameText is reported as
    // its id/nameText name rather than a bare integer.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
