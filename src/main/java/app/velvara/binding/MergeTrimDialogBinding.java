/*
 * Inflates merge_trim_dialog and fills four fields by unchecked id lookups in the private
 * constructor. An id absent from the layout leaves its field null instead of throwing.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.rangeview.RangeView;

/** Holds the merge screen's trim sheet (merge_trim_dialog): the range, its loader and the two buttons. */
public final class MergeTrimDialogBinding {
  public final LinearLayout rootView;
  public final RangeView rangeSlider;
  public final ProgressBar loader;
  public final TextView cancelButton;
  public final TextView doneButton;

  /**
   * Requires a LinearLayout root. The RangeView and other types are fixed by the fields each
   * lookup is assigned to.
   */
  private MergeTrimDialogBinding(View root) {
    this.rootView = (LinearLayout) root;
    this.rangeSlider = ViewBindings.findChildViewById(root, R.id.rangeSlider);
    this.loader = ViewBindings.findChildViewById(root, R.id.loader);
    this.cancelButton = ViewBindings.findChildViewById(root, R.id.cancelButton);
    this.doneButton = ViewBindings.findChildViewById(root, R.id.doneButton);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MergeTrimDialogBinding inflate(LayoutInflater inflater) {
    // The view is inflated with no parent and without attaching; the caller adds the returned
    // root.
    return new MergeTrimDialogBinding(inflater.inflate(R.layout.merge_trim_dialog, null, false));
  }
}
