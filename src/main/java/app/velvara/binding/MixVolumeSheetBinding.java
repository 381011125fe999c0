/*
 * Inflates mix_volume_sheet and fills five fields by unchecked id lookups in the private
 * constructor. An absent id leaves its field null rather than throwing.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.slider.Slider;

/** Holds the mix screen's volume sheet (mix_volume_sheet): the volume in percent, its steppers and Done. */
public final class MixVolumeSheetBinding {
  public final LinearLayout rootView;
  public final TextView tvProgress;
  public final TextView btnMinus;
  /**
   * Despite the name, this field is a Material Slider rather than a SeekBar, so callers use the
   * Slider API.
   */
  public final Slider seekBar;
  public final TextView btnPlus;
  public final TextView btnDone;

  /**
   * Requires a LinearLayout root, or the cast throws ClassCastException.
   */
  private MixVolumeSheetBinding(View root) {
    this.rootView = (LinearLayout) root;
    this.tvProgress = ViewBindings.findChildViewById(root, R.id.tvProgress);
    this.btnMinus = ViewBindings.findChildViewById(root, R.id.btnMinus);
    this.seekBar = ViewBindings.findChildViewById(root, R.id.seekBar);
    this.btnPlus = ViewBindings.findChildViewById(root, R.id.btnPlus);
    this.btnDone = ViewBindings.findChildViewById(root, R.id.btnDone);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MixVolumeSheetBinding inflate(LayoutInflater inflater) {
    // No parent and no attach, so the caller places the returned root.
    return new MixVolumeSheetBinding(inflater.inflate(R.layout.mix_volume_sheet, null, false));
  }
}
