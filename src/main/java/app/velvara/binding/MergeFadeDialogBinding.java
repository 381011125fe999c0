package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;
import com.google.android.material.slider.Slider;

/** Holds the merge screen's fade sheet (merge_fade_dialog): its waveform, the length in seconds and the two buttons. */
public final class MergeFadeDialogBinding {
  public final LinearLayout rootView;
  public final Slider fadeSlider;
  public final TextView valueText;
  public final WaveformSeekBar fadeWaveform;
  public final TextView cancelButton;
  public final TextView doneButton;

  private MergeFadeDialogBinding(View root) {
    this.rootView = (LinearLayout) root;
    this.fadeSlider = ViewBindings.findChildViewById(root, R.id.fadeSlider);
    this.valueText = ViewBindings.findChildViewById(root, R.id.valueText);
    this.fadeWaveform = ViewBindings.findChildViewById(root, R.id.fadeWaveform);
    this.cancelButton = ViewBindings.findChildViewById(root, R.id.cancelButton);
    this.doneButton = ViewBindings.findChildViewById(root, R.id.doneButton);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MergeFadeDialogBinding inflate(LayoutInflater inflater) {
    return new MergeFadeDialogBinding(inflater.inflate(R.layout.merge_fade_dialog, null, false));
  }
}
