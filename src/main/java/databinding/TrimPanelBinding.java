/*
 * Inflates edit_trim_panel with no parent and passes four child lookups straight to the public
 * constructor: the cancel and done images, a WaveformSeekBar and a RangeView. Each lookup's type
 * is inferred from the constructor parameter it fills.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.rangeview.RangeView;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/** Holds the recording editor's trim sheet views (edit_trim_panel; built by _EditAudioLambda kind 9). */
public final class TrimPanelBinding {
  public final LinearLayout rootView;
  public final ImageView ivCancel;
  public final ImageView ivDone;
  public final WaveformSeekBar waveformBottomSheet;
  public final RangeView rangeSlider;

  public TrimPanelBinding(LinearLayout rootView, ImageView ivCancel, ImageView ivDone,
      WaveformSeekBar waveformBottomSheet, RangeView rangeSlider) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivDone = ivDone;
    this.waveformBottomSheet = waveformBottomSheet;
    this.rangeSlider = rangeSlider;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TrimPanelBinding inflate(LayoutInflater inflater) {
    View v = inflater.inflate(R.layout.edit_trim_panel, null, false);
    // The root cast runs before the child lookups. A view of the wrong type under any of the ids
    // fails with ClassCastException at this call.
    return new TrimPanelBinding((LinearLayout) v, ViewBindings.findChildViewById(v, R.id.ivCancel),
        ViewBindings.findChildViewById(v, R.id.ivDone), ViewBindings.findChildViewById(v, R.id.waveformBottomSheet),
        ViewBindings.findChildViewById(v, R.id.rangeSlider));
  }
}
