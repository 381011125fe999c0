/*
 * Inflates merge_fade_dialog and fills nine fields by unchecked id lookups in the private
 * constructor. An absent id leaves its field null, and a view of another class throws
 * ClassCastException when it is assigned.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;
import com.example.audioeditor.lib.darioscrollruler.DarioScrollRuler;

/** Holds the merge screen's fade sheet (merge_fade_dialog): its waveform (a loader until it is read), the length in seconds on a ruler with its steppers, and the two buttons. */
public final class MergeFadeDialogBinding {
  public final LinearLayout rootView;
  /**
   * Typed as plain View, so widget-specific calls need a cast.
   */
  public final View fadeButton;
  public final LinearLayout fadeSlider;
  public final TextView btnMinus;
  /**
   * Despite the name, this field is bound to a DarioScrollRuler, not a slider widget.
   */
  public final DarioScrollRuler volumeSlider;
  public final TextView btnPlus;
  public final TextView valueText;
  public final WaveformSeekBar fadeWaveform;
  public final TextView cancelButton;
  public final TextView doneButton;

  /**
   * Requires a LinearLayout root; other roots throw on the cast.
   */
  private MergeFadeDialogBinding(View root) {
    this.rootView = (LinearLayout) root;
    this.fadeButton = ViewBindings.findChildViewById(root, R.id.fadeButton);
    this.fadeSlider = ViewBindings.findChildViewById(root, R.id.fadeSlider);
    this.btnMinus = ViewBindings.findChildViewById(root, R.id.btnMinus);
    this.volumeSlider = ViewBindings.findChildViewById(root, R.id.volumeSlider);
    this.btnPlus = ViewBindings.findChildViewById(root, R.id.btnPlus);
    this.valueText = ViewBindings.findChildViewById(root, R.id.valueText);
    this.fadeWaveform = ViewBindings.findChildViewById(root, R.id.fadeWaveform);
    this.cancelButton = ViewBindings.findChildViewById(root, R.id.cancelButton);
    this.doneButton = ViewBindings.findChildViewById(root, R.id.doneButton);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MergeFadeDialogBinding inflate(LayoutInflater inflater) {
    // No parent and no attach, so the returned root is free-standing.
    return new MergeFadeDialogBinding(inflater.inflate(R.layout.merge_fade_dialog, null, false));
  }
}
