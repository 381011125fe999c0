/*
 * One binding class serves two sheet layouts. inflateFade and inflateVolume each inflate their own
 * layout without a parent and pass it to bind, which reads the same four ids from it.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.darioscrollruler.DarioScrollRuler;

/**
 * The video-to-audio screen's volume and fade sheets: a ruler (rangeSlider) between a minus
 * (leftHandle) and a plus (rightHandle) button, and Done.
 */
public final class EffectSheetBinding {
  public final LinearLayout rootView;

  /**
   * The ruler's range differs between the two layouts, as the inflate methods note; this class
   * itself sets no range.
   */
  public final DarioScrollRuler rangeSlider;

  public final ImageView leftHandle;

  public final ImageView rightHandle;

  public final TextView btnDone;

  public EffectSheetBinding(LinearLayout rootView, DarioScrollRuler rangeSlider, ImageView leftHandle,
      ImageView rightHandle, TextView btnDone) {
    this.rootView = rootView;
    this.rangeSlider = rangeSlider;
    this.leftHandle = leftHandle;
    this.rightHandle = rightHandle;
    this.btnDone = btnDone;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /** The fade sheet (0 to 5 s in tenths). */
  public static EffectSheetBinding inflateFade(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.video_to_audio_fade_sheet, null, false));
  }

  /** The volume sheet (0 to 200 %). */
  public static EffectSheetBinding inflateVolume(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.video_to_audio_volume_sheet, null, false));
  }

  public static EffectSheetBinding bind(View root) {
    // The lookups are not checked, so an id a layout lacks leaves that field null. The root must
    // be a LinearLayout in both layouts, or the cast throws a ClassCastException.
    return new EffectSheetBinding((LinearLayout) root,
        ViewBindings.findChildViewById(root, R.id.rangeSlider),
        ViewBindings.findChildViewById(root, R.id.leftHandle),
        ViewBindings.findChildViewById(root, R.id.rightHandle),
        ViewBindings.findChildViewById(root, R.id.btnDone));
  }
}
