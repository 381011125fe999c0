/*
 * Inflates item_options_sheet and validates it. Both inflate overloads end in bind, which finds
 * six text views in a fixed order. bind throws through missing on the first view that is absent,
 * and otherwise passes the whole set to the public constructor. The three-argument inflate
 * resolves layout params against the parent and adds the root to it only when asked.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the item_options_sheet views that callers use. */
public final class ListBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final android.widget.TextView titleText;
  public final android.widget.TextView infoText;
  public final android.widget.TextView renameOption;
  public final android.widget.TextView detailsOption;
  public final android.widget.TextView shareOption;
  public final android.widget.TextView deleteOption;

  public ListBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.TextView titleText, android.widget.TextView infoText, android.widget.TextView renameOption, android.widget.TextView detailsOption, android.widget.TextView shareOption, android.widget.TextView deleteOption) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.infoText = infoText;
    this.renameOption = renameOption;
    this.detailsOption = detailsOption;
    this.shareOption = shareOption;
    this.deleteOption = deleteOption;
  }

  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListBinding inflate(LayoutInflater inflater) {
    // No parent and no attach, so the returned root is free-standing.
    return inflate(inflater, null, false);
  }

  public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, then adds the root by hand.
    // Inflating with attach true would return the parent rather than the layout's own root, and
    // bind needs the root.
    View root = inflater.inflate(R.layout.item_options_sheet, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /** Throws naming the first required view that is missing. */
  public static ListBinding bind(View rootView) {
    // The order of these checks decides which id the exception names when several are missing. For
    // example, if both titleText and infoText are absent, only titleText is reported.
    android.widget.TextView titleText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.titleText);
    if (titleText == null) throw missing(rootView, R.id.titleText);
    android.widget.TextView infoText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.infoText);
    if (infoText == null) throw missing(rootView, R.id.infoText);
    android.widget.TextView renameOption = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.renameOption);
    if (renameOption == null) throw missing(rootView, R.id.renameOption);
    android.widget.TextView detailsOption = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.detailsOption);
    if (detailsOption == null) throw missing(rootView, R.id.detailsOption);
    android.widget.TextView shareOption = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.shareOption);
    if (shareOption == null) throw missing(rootView, R.id.shareOption);
    android.widget.TextView deleteOption = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.deleteOption);
    if (deleteOption == null) throw missing(rootView, R.id.deleteOption);
    // bind requires the layout's root to be a ConstraintLayout; a bound view of any other root
    // type fails this cast after all six lookups pass.
    return new ListBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, titleText, infoText, renameOption, detailsOption, shareOption, deleteOption);
  }

  /**
   * Builds the exception without throwing it, so each call site writes throw missing(...) and the
   * compiler sees that branch end.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
