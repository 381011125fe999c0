package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

import util.ViewFinder;

/**
 * Holds the sort_dialog views that callers use. The root must be a ConstraintLayout. tvCancelRD
 * and tvConfirmRD share ids with rename_dialog; this is fine because each lookup searches only
 * this root.
 */
public final class SortDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView ascendingSortBtn;

  public final TextView descendingSortBtn;

  public final View divider;

  public final View divider2;

  public final MaterialRadioButton recentlyAddedRB;

  public final MaterialRadioButton titleRB;

  public final TextView tvCancelRD;

  public final TextView tvConfirmRD;

  public final View viewRecentlyAdded;

  public final View viewTitle;

  public SortDialogBinding(ConstraintLayout rootView, TextView ascendingSortBtn,
      TextView descendingSortBtn, View divider, View divider2, MaterialRadioButton recentlyAddedRB,
      MaterialRadioButton titleRB, TextView tvCancelRD, TextView tvConfirmRD, View viewRecentlyAdded,
      View viewTitle) {
    this.rootView = rootView;
    this.ascendingSortBtn = ascendingSortBtn;
    this.descendingSortBtn = descendingSortBtn;
    this.divider = divider;
    this.divider2 = divider2;
    this.recentlyAddedRB = recentlyAddedRB;
    this.titleRB = titleRB;
    this.tvCancelRD = tvCancelRD;
    this.tvConfirmRD = tvConfirmRD;
    this.viewRecentlyAdded = viewRecentlyAdded;
    this.viewTitle = viewTitle;
  }

  public static SortDialogBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.sort_dialog, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.ascendingSortBtn;
      TextView ascendingSortBtn = (TextView) ViewFinder.findChildView(id, rootView);
      if (ascendingSortBtn == null) {
        break missingId;
      }

      id = R.id.descendingSortBtn;
      TextView descendingSortBtn = (TextView) ViewFinder.findChildView(id, rootView);
      if (descendingSortBtn == null) {
        break missingId;
      }

      // dialogTitle, sortRecentlyAddedTxt and sortTitleTxt are required but not kept. Dropping any
      // of them from the layout makes inflate throw.
      id = R.id.dialogTitle;
      TextView dialogTitle = (TextView) ViewFinder.findChildView(id, rootView);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      // There is no cast here, so divider, divider2, viewRecentlyAdded and viewTitle may be any
      // View type.
      View divider = ViewFinder.findChildView(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewFinder.findChildView(id, rootView);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.recentlyAddedRB;
      MaterialRadioButton recentlyAddedRB = (MaterialRadioButton) ViewFinder.findChildView(id, rootView);
      if (recentlyAddedRB == null) {
        break missingId;
      }

      id = R.id.sortRecentlyAddedTxt;
      TextView sortRecentlyAddedTxt = (TextView) ViewFinder.findChildView(id, rootView);
      if (sortRecentlyAddedTxt == null) {
        break missingId;
      }

      id = R.id.sortTitleTxt;
      TextView sortTitleTxt = (TextView) ViewFinder.findChildView(id, rootView);
      if (sortTitleTxt == null) {
        break missingId;
      }

      id = R.id.titleRB;
      MaterialRadioButton titleRB = (MaterialRadioButton) ViewFinder.findChildView(id, rootView);
      if (titleRB == null) {
        break missingId;
      }

      id = R.id.tvCancelRD;
      TextView tvCancelRD = (TextView) ViewFinder.findChildView(id, rootView);
      if (tvCancelRD == null) {
        break missingId;
      }

      id = R.id.tvConfirmRD;
      TextView tvConfirmRD = (TextView) ViewFinder.findChildView(id, rootView);
      if (tvConfirmRD == null) {
        break missingId;
      }

      id = R.id.viewRecentlyAdded;
      View viewRecentlyAdded = ViewFinder.findChildView(id, rootView);
      if (viewRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      View viewTitle = ViewFinder.findChildView(id, rootView);
      if (viewTitle == null) {
        break missingId;
      }

      // Arguments go in by position. Four are plain View and several are TextView, so swapping two
      // of the same type compiles but binds the wrong view.
      return new SortDialogBinding((ConstraintLayout) rootView, ascendingSortBtn, descendingSortBtn,
          divider, divider2, recentlyAddedRB, titleRB, tvCancelRD, tvConfirmRD, viewRecentlyAdded,
          viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
