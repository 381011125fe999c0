/*
 * Binds the question dialog's layout to typed fields once, at inflate time, so callers reach the
 * text and both answers without looking them up.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds a yes/no question dialog (activity_dialog): its text and the two answers. */
public final class ActivityDialogBinding {
  public final LinearLayout rootView;
  public final TextView tvText;
  public final TextView noButton;
  public final TextView yesButton;

  private ActivityDialogBinding(View root) {
    this.rootView = (LinearLayout) root;
    // findChildViewById searches only below root and returns null for a missing id. Nothing here
    // checks the result, so such a field stays null.
    this.tvText = ViewBindings.findChildViewById(root, R.id.tvText);
    this.noButton = ViewBindings.findChildViewById(root, R.id.noButton);
    this.yesButton = ViewBindings.findChildViewById(root, R.id.yesButton);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityDialogBinding inflate(LayoutInflater inflater) {
    return new ActivityDialogBinding(inflater.inflate(R.layout.activity_dialog, null, false));
  }
}
