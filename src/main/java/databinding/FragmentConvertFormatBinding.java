/*
 * Gives the format converter typed, final references to its views, each set once by the
 * constructor and never reassigned. The constructor only stores what it is given, so whoever calls
 * it decides whether missing views are caught.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/**
 * Holds the fragment_convert_format views: back, play, save, upload, the cover, the six format
 * tiles, the title and metadata texts and the waveform. ConvertFormatClickLambda (mode 0) inflates
 * the layout and checks each view.
 */
public final class FragmentConvertFormatBinding {
  public final ConstraintLayout rootView;
  public final ImageView btnBack;
  public final ImageView btnPlayPause;
  public final TextView btnSave;
  public final TextView btnUpload;
  public final ImageView ivAlbumImage;
  public final TextView tvAac;
  public final TextView tvFlac;
  public final TextView tvM4A;
  public final TextView tvMetadata;
  public final TextView tvMp3;
  public final TextView tvMusicTitle;
  public final TextView tvOgg;
  public final TextView tvWav;
  public final WaveformSeekBar waveform;

  /**
   * Parameters follow the fields' alphabetical order, not the screen layout, so callers must pass
   * the tiles and texts in exactly this sequence; same-typed TextViews swapped by mistake would
   * still compile.
   */
  public FragmentConvertFormatBinding(ConstraintLayout rootView, ImageView btnBack,
      ImageView btnPlayPause, TextView btnSave, TextView btnUpload, ImageView ivAlbumImage,
      TextView tvAac, TextView tvFlac, TextView tvM4A, TextView tvMetadata, TextView tvMp3,
      TextView tvMusicTitle, TextView tvOgg, TextView tvWav, WaveformSeekBar waveform) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPlayPause = btnPlayPause;
    this.btnSave = btnSave;
    this.btnUpload = btnUpload;
    this.ivAlbumImage = ivAlbumImage;
    this.tvAac = tvAac;
    this.tvFlac = tvFlac;
    this.tvM4A = tvM4A;
    this.tvMetadata = tvMetadata;
    this.tvMp3 = tvMp3;
    this.tvMusicTitle = tvMusicTitle;
    this.tvOgg = tvOgg;
    this.tvWav = tvWav;
    this.waveform = waveform;
  }

  /**
   * Returns the rootView given to the constructor, the top view of the layout.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
