/*
 * Builds the permission sheet's binding by finding its four child views in a fixed order and
 * stopping at the first one that is absent. Either every field is set or construction fails. The
 * public constructor stores what it is given and skips those checks.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the bottom_sheet views: a permission sheet with its "don't ask again" box.
 */
public final class BottomSheetBinding {
  public final ConstraintLayout rootView;

  public final TextView tvSheetTitle;

  public final TextView tvSheetText;

  public final CheckBox checkBox;

  public final TextView btnAllow;

  public BottomSheetBinding(ConstraintLayout rootView, TextView tvSheetTitle, TextView tvSheetText, CheckBox checkBox, TextView btnAllow) {
    this.rootView = rootView;
    this.tvSheetTitle = tvSheetTitle;
    this.tvSheetText = tvSheetText;
    this.checkBox = checkBox;
    this.btnAllow = btnAllow;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BottomSheetBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.bottom_sheet, null, false));
  }

  public static BottomSheetBinding bind(View rootView) {
    int id;
    // Each step stores its id before the lookup, so when a break leaves the block, id holds
    // exactly the view that was missing. For example, if checkBox is absent, the title and text
    // are found, id is R.id.checkBox, and the exception names it.
    missingId: {
      id = R.id.tvSheetTitle;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }
      id = R.id.tvSheetText;
      TextView tvSheetText = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetText == null) {
        break missingId;
      }
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }
      id = R.id.btnAllow;
      TextView btnAllow = ViewBindings.findChildViewById(rootView, id);
      if (btnAllow == null) {
        break missingId;
      }
      return new BottomSheetBinding((ConstraintLayout) rootView, tvSheetTitle, tvSheetText, checkBox, btnAllow);
    }
    // This line is reached only through a break; on success the method returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
