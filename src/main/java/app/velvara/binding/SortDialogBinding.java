/*
 * Inflates the sort dialog layout and binds its root and ten child views. These are ascending and
 * descending text buttons, two dividers, two MaterialRadioButtons, cancel and confirm text views,
 * and two plain views with the ids viewRecentlyAdded and viewTitle. inflate checks thirteen ids
 * sorted by id name and throws naming the first one that is absent. dialogTitle,
 * sortRecentlyAddedTxt and sortTitleTxt are required by that check but not kept in any field.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;

public final class SortDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView ascendingSortBtn;

  public final TextView descendingSortBtn;

  public final View divider;

  public final View divider2;

  /**
   * Found under id recentlyAddedRB.
   */
  public final MaterialRadioButton recentlyAddedRadio;

  /**
   * Found under id titleRB.
   */
  public final MaterialRadioButton titleRadio;

  public final TextView tvCancelRD;

  public final TextView tvConfirmRD;

  /**
   * Typed only as View, so the binding offers no widget-specific methods for it, and a view of any
   * class under this id passes the check.
   */
  public final View viewRecentlyAdded;

  public final View viewTitle;

  /**
   * Four parameters are plain View and four are TextView, so swapping two of the same type still
   * compiles. inflate passes them in this exact order.
   */
  public SortDialogBinding(ConstraintLayout rootView, TextView ascendingSortBtn,
      TextView descendingSortBtn, View divider, View divider2, MaterialRadioButton recentlyAddedRadio,
      MaterialRadioButton titleRadio, TextView tvCancelRD, TextView tvConfirmRD, View viewRecentlyAdded,
      View viewTitle) {
    this.rootView = rootView;
    this.ascendingSortBtn = ascendingSortBtn;
    this.descendingSortBtn = descendingSortBtn;
    this.divider = divider;
    this.divider2 = divider2;
    this.recentlyAddedRadio = recentlyAddedRadio;
    this.titleRadio = titleRadio;
    this.tvCancelRD = tvCancelRD;
    this.tvConfirmRD = tvConfirmRD;
    this.viewRecentlyAdded = viewRecentlyAdded;
    this.viewTitle = viewTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SortDialogBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.sort_dialog, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.ascendingSortBtn;
      TextView ascendingSortBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ascendingSortBtn == null) {
        break missingId;
      }

      id = R.id.descendingSortBtn;
      TextView descendingSortBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descendingSortBtn == null) {
        break missingId;
      }

      // dialogTitle, and later sortRecentlyAddedTxt and sortTitleTxt, are checked and then
      // dropped; they must stay in the layout for inflate to succeed.
      id = R.id.dialogTitle;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.recentlyAddedRB;
      MaterialRadioButton recentlyAddedRadio = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (recentlyAddedRadio == null) {
        break missingId;
      }

      id = R.id.sortRecentlyAddedTxt;
      TextView sortRecentlyAddedTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sortRecentlyAddedTxt == null) {
        break missingId;
      }

      id = R.id.sortTitleTxt;
      TextView sortTitleTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sortTitleTxt == null) {
        break missingId;
      }

      id = R.id.titleRB;
      MaterialRadioButton titleRadio = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (titleRadio == null) {
        break missingId;
      }

      // rename_dialog uses the same id. The search covers only this layout's root, so this
      // dialog's own view is the one found.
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

      id = R.id.viewRecentlyAdded;
      View viewRecentlyAdded = ViewBindings.findChildViewById(rootView, id);
      if (viewRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout, or this cast throws ClassCastException after
      // all thirteen checks have passed.
      return new SortDialogBinding((ConstraintLayout) rootView, ascendingSortBtn, descendingSortBtn,
          divider, divider2, recentlyAddedRadio, titleRadio, tvCancelRD, tvConfirmRD, viewRecentlyAdded,
          viewTitle);
    }
    // Example: if every view through titleRB exists but tvCancelRD does not, id holds
    // R.id.tvCancelRD at the break and the message names it. tvConfirmRD, viewRecentlyAdded and
    // viewTitle are left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
