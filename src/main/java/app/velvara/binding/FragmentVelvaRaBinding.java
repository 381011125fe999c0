/*
 * Bundles views that the caller has already found into final fields. It inflates nothing, looks
 * nothing up and checks nothing, so every field is exactly what was passed in, null included.
 * getRoot returns the first argument.
 */
package app.velvara.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/**
 * Holds the fragment_audio_compress views: back, play, save, upload, the cover, the quality
 * presets, the sample-rate and bitrate choices, the size estimate, the title and metadata texts
 * and the waveform. VelvaRaAction (kind 0) inflates the layout and checks each view.
 */
public final class FragmentVelvaRaBinding {
  /**
   * The container handed in first. It is returned as-is by getRoot and is not checked against the
   * other views.
   */
  public final ConstraintLayout rootView;
  public final ImageView btnBack;
  public final ImageView btnPlayPause;
  public final TextView btnSave;
  public final TextView btnUpload;
  public final ImageView ivAlbumImage;
  /**
   * The sample-rate and bitrate choices are separate TextViews, one per value, rather than a
   * single picker. Any selection state between them lives in the caller.
   */
  public final TextView tv11khz;
  public final TextView tv128kbs;
  public final TextView tv16khz;
  public final TextView tv192kbs;
  public final TextView tv22khz;
  public final TextView tv256kbs;
  public final TextView tv320kbs;
  public final TextView tv32khz;
  public final TextView tv44khz;
  public final TextView tv48khz;
  public final TextView tv64kbs;
  public final TextView tv8khz;
  public final TextView tv96kbs;
  /**
   * Only the view is held here; any size figure shown in it is computed and written by the caller.
   */
  public final TextView tvEstimateSize;
  public final TextView tvHighQuality;
  public final TextView tvLowQuality;
  public final TextView tvMetadata;
  public final TextView tvMidQuality;
  public final TextView tvMusicTitle;
  public final WaveformSeekBar waveform;

  /**
   * After ivAlbumImage, the parameters come in string order of their names, not in numeric order.
   * So tv128kbs sits between tv11khz and tv16khz, and tv8khz comes after tv64kbs. All of them are
   * TextView, so a positional mix-up by a caller compiles and binds the wrong view without any
   * error.
   */
  public FragmentVelvaRaBinding(ConstraintLayout rootView, ImageView btnBack,
      ImageView btnPlayPause, TextView btnSave, TextView btnUpload, ImageView ivAlbumImage,
      TextView tv11khz, TextView tv128kbs, TextView tv16khz, TextView tv192kbs, TextView tv22khz,
      TextView tv256kbs, TextView tv320kbs, TextView tv32khz, TextView tv44khz, TextView tv48khz,
      TextView tv64kbs, TextView tv8khz, TextView tv96kbs, TextView tvEstimateSize,
      TextView tvHighQuality, TextView tvLowQuality, TextView tvMetadata, TextView tvMidQuality,
      TextView tvMusicTitle, WaveformSeekBar waveform) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPlayPause = btnPlayPause;
    this.btnSave = btnSave;
    this.btnUpload = btnUpload;
    this.ivAlbumImage = ivAlbumImage;
    this.tv11khz = tv11khz;
    this.tv128kbs = tv128kbs;
    this.tv16khz = tv16khz;
    this.tv192kbs = tv192kbs;
    this.tv22khz = tv22khz;
    this.tv256kbs = tv256kbs;
    this.tv320kbs = tv320kbs;
    this.tv32khz = tv32khz;
    this.tv44khz = tv44khz;
    this.tv48khz = tv48khz;
    this.tv64kbs = tv64kbs;
    this.tv8khz = tv8khz;
    this.tv96kbs = tv96kbs;
    this.tvEstimateSize = tvEstimateSize;
    this.tvHighQuality = tvHighQuality;
    this.tvLowQuality = tvLowQuality;
    this.tvMetadata = tvMetadata;
    this.tvMidQuality = tvMidQuality;
    this.tvMusicTitle = tvMusicTitle;
    this.waveform = waveform;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
