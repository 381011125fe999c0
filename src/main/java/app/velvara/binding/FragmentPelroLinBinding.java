/*
 * Holds references to the video-to-audio editor's controls: playback and undo/redo buttons, the
 * trim range with add and minus buttons per side and its edge times, four format choices, the
 * title and metadata text, fade and volume views and the waveform. The class does no lookup of its
 * own. The public constructor takes every view already found and stores it as given, and getRoot
 * hands back the container passed in first.
 */
package app.velvara.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.audioeditor.lib.rangeview.RangeView;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/**
 * Holds the fragment_video_to_audio views the video-to-audio screen uses; PelroLinAction kind 0
 * inflates the layout and checks every id before building it.
 */
public final class FragmentPelroLinBinding {
  public final ConstraintLayout rootView;

  public final ImageView btnBack;
  public final ImageView btnPlayPause;
  public final ImageView btnRedo;
  public final TextView btnSave;
  public final ImageView btnUndo;
  public final RangeView cropWindowTrim;
  public final ImageView ivAddLeft;
  public final ImageView ivAddRight;
  public final ImageView ivMinusLeft;
  public final ImageView ivMinusRight;
  public final TextView tvCropWindowLeft;
  public final TextView tvCropWindowRight;
  public final TextView tvCurrentDuration;
  public final TextView tvEndDuration;
  public final TextView tvFlac;
  public final TextView tvM4A;
  public final TextView tvMetadata;
  public final TextView tvMp3;
  public final TextView tvMusicTitle;
  public final TextView tvWav;
  /**
   * view and view3 are held as plain Views, so only View methods apply to them without a cast.
   */
  public final View view;
  public final View view3;
  public final View viewFadeIn;
  public final View viewFadeOut;
  public final View viewVolume;
  /**
   * Typed as the library's WaveformSeekBar so callers can use its own methods on the field without
   * casting.
   */
  public final WaveformSeekBar waveform;

  /**
   * No null or type checks happen here. A null passed for any view becomes a null field, so
   * callers must resolve every view before calling.
   */
  public FragmentPelroLinBinding(ConstraintLayout rootView,
      ImageView btnBack,
      ImageView btnPlayPause,
      ImageView btnRedo,
      TextView btnSave,
      ImageView btnUndo,
      RangeView cropWindowTrim,
      ImageView ivAddLeft,
      ImageView ivAddRight,
      ImageView ivMinusLeft,
      ImageView ivMinusRight,
      TextView tvCropWindowLeft,
      TextView tvCropWindowRight,
      TextView tvCurrentDuration,
      TextView tvEndDuration,
      TextView tvFlac,
      TextView tvM4A,
      TextView tvMetadata,
      TextView tvMp3,
      TextView tvMusicTitle,
      TextView tvWav,
      View view,
      View view3,
      View viewFadeIn,
      View viewFadeOut,
      View viewVolume,
      WaveformSeekBar waveform) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPlayPause = btnPlayPause;
    this.btnRedo = btnRedo;
    this.btnSave = btnSave;
    this.btnUndo = btnUndo;
    this.cropWindowTrim = cropWindowTrim;
    this.ivAddLeft = ivAddLeft;
    this.ivAddRight = ivAddRight;
    this.ivMinusLeft = ivMinusLeft;
    this.ivMinusRight = ivMinusRight;
    this.tvCropWindowLeft = tvCropWindowLeft;
    this.tvCropWindowRight = tvCropWindowRight;
    this.tvCurrentDuration = tvCurrentDuration;
    this.tvEndDuration = tvEndDuration;
    this.tvFlac = tvFlac;
    this.tvM4A = tvM4A;
    this.tvMetadata = tvMetadata;
    this.tvMp3 = tvMp3;
    this.tvMusicTitle = tvMusicTitle;
    this.tvWav = tvWav;
    this.view = view;
    this.view3 = view3;
    this.viewFadeIn = viewFadeIn;
    this.viewFadeOut = viewFadeOut;
    this.viewVolume = viewVolume;
    this.waveform = waveform;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
