/*
 * Keeps final references to the speed screen's views so code reaches them without repeated
 * lookups. Every field is set once in the constructor, which stores what it gets and does no
 * checks, and getRoot returns the rootView passed in.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/**
 * Holds the fragment_audio_speed views the speed screen uses; AudioSpeedLambda (kind 0) inflates
 * the layout and checks every required view before building it.
 */
public final class AudioSpeedBinding {
  public final ConstraintLayout rootView;
  public final ImageView btnBack;
  public final ImageView btnPlayPause;
  public final TextView btnSave;
  public final TextView btnUpload;
  public final ImageView ivAlbumImage;
  public final TextView tv05x;
  public final TextView tv075x;
  public final TextView tv10x;
  public final TextView tv125x;
  public final TextView tv15x;
  public final TextView tv20x;
  public final TextView tvEstimateDuration;
  public final TextView tvMetadata;
  public final TextView tvMusicTitle;
  public final WaveformSeekBar waveform;

  /**
   * Arguments go in the order of the fields. Because nothing is checked here, a null argument
   * becomes a null field, so any check has to happen before the call.
   */
  public AudioSpeedBinding(ConstraintLayout rootView, ImageView btnBack, ImageView btnPlayPause,
      TextView btnSave, TextView btnUpload, ImageView ivAlbumImage, TextView tv05x, TextView tv075x,
      TextView tv10x, TextView tv125x, TextView tv15x, TextView tv20x, TextView tvEstimateDuration,
      TextView tvMetadata, TextView tvMusicTitle, WaveformSeekBar waveform) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPlayPause = btnPlayPause;
    this.btnSave = btnSave;
    this.btnUpload = btnUpload;
    this.ivAlbumImage = ivAlbumImage;
    this.tv05x = tv05x;
    this.tv075x = tv075x;
    this.tv10x = tv10x;
    this.tv125x = tv125x;
    this.tv15x = tv15x;
    this.tv20x = tv20x;
    this.tvEstimateDuration = tvEstimateDuration;
    this.tvMetadata = tvMetadata;
    this.tvMusicTitle = tvMusicTitle;
    this.waveform = waveform;
  }

  /**
   * Returns the same rootView given to the constructor, the layout's top view.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
