/*
 * Carries the audio-to-video screen's views as final fields, so screen code reaches them by name
 * instead of by id. The public constructor only stores what it is handed: it does no lookup, no
 * null check and no inflation. getRoot returns the same root every time.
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
 * Holds the fragment_audio_to_video views; AudioToVideoAction kind 2 inflates the layout and checks
 * every id before building it, in this constructor order.
 */
public final class AudioToVideoBinding {
  /**
   * The layout's top ConstraintLayout; getRoot hands out this same object.
   */
  public final ConstraintLayout rootView;

  public final ConstraintLayout addImageCL;

  public final View addImageV;

  public final ImageView audioPlayBtn;

  public final ImageView audioPlayBtn2;

  public final LinearLayout audioPlayerCL;

  public final ImageView btnRedo;

  public final ImageView btnUndo;

  public final View divider;

  public final ConstraintLayout extraFeaturesCL;

  public final View imageAddedGradientV;

  public final ImageView imageAddedIV;

  public final ImageView imageView7;

  public final ImageView imageViewCover;

  public final LottieAnimationView loader;

  public final ImageView quitBtn;

  public final TextView saveBtn;

  public final SeekBar seekBar2;

  public final TextView textView12;

  public final TextView textView7;

  public final TextView textView9;

  public final TextView textViewMetaData;

  public final TextView textViewTitle;

  public final View trimOptV;

  public final View volumeOptV;

  public final WaveformSeekBar waveform;

  /**
   * Parameters go to fields strictly by position. Many share a type (eight ImageViews and six
   * TextViews), and any ImageView also fits a View slot. Passing two of them in the wrong order
   * therefore still compiles but quietly binds the wrong views. Keep the caller's arguments in
   * exactly this order whenever a field is added or moved.
   */
  public AudioToVideoBinding(ConstraintLayout rootView,
      ConstraintLayout addImageCL,
      View addImageV,
      ImageView audioPlayBtn,
      ImageView audioPlayBtn2,
      LinearLayout audioPlayerCL,
      ImageView btnRedo,
      ImageView btnUndo,
      View divider,
      ConstraintLayout extraFeaturesCL,
      View imageAddedGradientV,
      ImageView imageAddedIV,
      ImageView imageView7,
      ImageView imageViewCover,
      LottieAnimationView loader,
      ImageView quitBtn,
      TextView saveBtn,
      SeekBar seekBar2,
      TextView textView12,
      TextView textView7,
      TextView textView9,
      TextView textViewMetaData,
      TextView textViewTitle,
      View trimOptV,
      View volumeOptV,
      WaveformSeekBar waveform) {
    this.rootView = rootView;
    this.addImageCL = addImageCL;
    this.addImageV = addImageV;
    this.audioPlayBtn = audioPlayBtn;
    this.audioPlayBtn2 = audioPlayBtn2;
    this.audioPlayerCL = audioPlayerCL;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.divider = divider;
    this.extraFeaturesCL = extraFeaturesCL;
    this.imageAddedGradientV = imageAddedGradientV;
    this.imageAddedIV = imageAddedIV;
    this.imageView7 = imageView7;
    this.imageViewCover = imageViewCover;
    this.loader = loader;
    this.quitBtn = quitBtn;
    this.saveBtn = saveBtn;
    this.seekBar2 = seekBar2;
    this.textView12 = textView12;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.textViewMetaData = textViewMetaData;
    this.textViewTitle = textViewTitle;
    this.trimOptV = trimOptV;
    this.volumeOptV = volumeOptV;
    this.waveform = waveform;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
