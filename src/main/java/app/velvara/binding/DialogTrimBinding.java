/*
 * Keeps the trim sheet's range view, waveform, loader and cancel/done buttons as final fields for
 * the code that shows the sheet.
 */
package app.velvara.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.example.audioeditor.lib.rangeview.RangeView;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/**
 * Holds the dialog_trim views (the audio-to-video trim sheet); AudioToVideoAction kind 17 builds it.
 */
public final class DialogTrimBinding {
  public final ConstraintLayout rootView;

  public final RangeView cropWindowTrimBottomSheet;

  public final ImageView ivCancel;

  public final ImageView ivDone;

  public final LottieAnimationView loader;

  public final WaveformSeekBar waveformBottomSheet;

  /**
   * The constructor does no lookup or check. Each argument, null included, lands in its field by
   * position, and ivCancel and ivDone share a type, so swapping them still compiles.
   */
  public DialogTrimBinding(ConstraintLayout rootView,
      RangeView cropWindowTrimBottomSheet,
      ImageView ivCancel,
      ImageView ivDone,
      LottieAnimationView loader,
      WaveformSeekBar waveformBottomSheet) {
    this.rootView = rootView;
    this.cropWindowTrimBottomSheet = cropWindowTrimBottomSheet;
    this.ivCancel = ivCancel;
    this.ivDone = ivDone;
    this.loader = loader;
    this.waveformBottomSheet = waveformBottomSheet;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
