/*
 * Bundles the text-to-audio screen's already-found views into one object. Nothing is looked up
 * here, so the caller must pass each view in the constructor's parameter order. Besides one field
 * per view, a second set of final fields points at the same objects under other names, so either
 * name reaches the same widget.
 */
package app.velvara.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;
import com.google.android.material.card.MaterialCardView;

import ads.NativeAdContainerBinding;

/**
 * The text-to-audio screen (fragment_text_to_audio layout), built by TelroLixActions kind 0. The
 * screen's helpers name some views twice: etText, the voice labels and the next button under a
 * second name each, kept here as fields pointing at the same views.
 */
public final class TelroLixBinding {
  public final ConstraintLayout rootView;
  public final ImageView btnBack;
  public final ImageView btnPlayPause;
  public final TextView btnSave;
  public final ConstraintLayout cL;
  public final EditText etText;
  public final LottieAnimationView loader;
  public final NativeAdContainerBinding nativeAdContainer3;
  public final SeekBar seekBarSpeed;
  public final SeekBar seekBarTempo;
  public final SeekBar seekBarTone;
  public final MaterialCardView textCard;
  public final TextView tvAddText;
  public final TextView tvBoy;
  public final TextView tvCharCount;
  public final TextView tvCustom;
  public final TextView tvDuration;
  public final TextView tvFemale;
  public final TextView tvGirl;
  public final TextView tvMale;
  public final TextView tvRobot;
  public final TextView tvSpeed;
  public final TextView tvSpeedValue;
  public final TextView tvTempo;
  public final TextView tvTempoValue;
  public final TextView tvTone;
  public final TextView tvToneValue;
  public final WaveformSeekBar waveform;
  public final View wholeView;

  /** The next button (btnSave). */
  public final TextView generateButton;
  /** The voice labels: male (textView), robot, girl and boy. */
  public final TextView textView;
  public final TextView altTextView;
  public final TextView altTextView2;
  public final TextView altTextView3;
  /** The same views under the names the sliders, touch and text helpers use. */
  public final EditText inputText;
  public final ImageView playButton;
  public final TextView actionButton;
  public final MaterialCardView cardView;
  public final TextView counterText;
  public final SeekBar seekBarOne;
  public final SeekBar seekBarTwo;
  public final TextView valueOneText;
  public final TextView valueTwoText;
  /** The speed and tone labels, and the preview's duration. */
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;

  /**
   * Takes every view as a parameter and performs no null checks. A null argument is stored as is,
   * under both the primary field and any alias for it.
   */
  public TelroLixBinding(ConstraintLayout rootView, ImageView btnBack, ImageView btnPlayPause,
      TextView btnSave, ConstraintLayout cL, EditText etText, LottieAnimationView loader,
      NativeAdContainerBinding nativeAdContainer3, SeekBar seekBarSpeed, SeekBar seekBarTempo,
      SeekBar seekBarTone, MaterialCardView textCard, TextView tvAddText, TextView tvBoy,
      TextView tvCharCount, TextView tvCustom, TextView tvDuration, TextView tvFemale,
      TextView tvGirl, TextView tvMale, TextView tvRobot, TextView tvSpeed, TextView tvSpeedValue,
      TextView tvTempo, TextView tvTempoValue, TextView tvTone, TextView tvToneValue,
      WaveformSeekBar waveform, View wholeView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPlayPause = btnPlayPause;
    this.btnSave = btnSave;
    this.cL = cL;
    this.etText = etText;
    this.loader = loader;
    this.nativeAdContainer3 = nativeAdContainer3;
    this.seekBarSpeed = seekBarSpeed;
    this.seekBarTempo = seekBarTempo;
    this.seekBarTone = seekBarTone;
    this.textCard = textCard;
    this.tvAddText = tvAddText;
    this.tvBoy = tvBoy;
    this.tvCharCount = tvCharCount;
    this.tvCustom = tvCustom;
    this.tvDuration = tvDuration;
    this.tvFemale = tvFemale;
    this.tvGirl = tvGirl;
    this.tvMale = tvMale;
    this.tvRobot = tvRobot;
    this.tvSpeed = tvSpeed;
    this.tvSpeedValue = tvSpeedValue;
    this.tvTempo = tvTempo;
    this.tvTempoValue = tvTempoValue;
    this.tvTone = tvTone;
    this.tvToneValue = tvToneValue;
    this.waveform = waveform;
    this.wholeView = wholeView;
    // The aliases are the same references, set once. btnSave ends up under three names (btnSave,
    // generateButton and actionButton), so changing how one parameter is wired changes every name
    // bound to it.
    this.generateButton = btnSave;
    // The voice labels come in a fixed order: textView is male, then robot, girl and boy. tvFemale
    // and tvCustom have no alias.
    this.textView = tvMale;
    this.altTextView = tvRobot;
    this.altTextView2 = tvGirl;
    this.altTextView3 = tvBoy;
    // inputText, playButton and cardView are the text field, the play/pause button and the text
    // card under the helpers' names.
    this.inputText = etText;
    this.playButton = btnPlayPause;
    this.actionButton = btnSave;
    this.cardView = textCard;
    this.counterText = tvCharCount;
    // Slider one is speed and slider two is tone, each paired with its value text below. The tempo
    // slider, its label and its value have no alias, so helpers that use the numbered names never
    // reach tempo.
    this.seekBarOne = seekBarSpeed;
    this.seekBarTwo = seekBarTone;
    this.valueOneText = tvSpeedValue;
    this.valueTwoText = tvToneValue;
    // labelThree is the duration text rather than a slider label, so the numbered labels do not
    // line up one-for-one with the numbered sliders.
    this.labelOne = tvSpeed;
    this.labelTwo = tvTone;
    this.labelThree = tvDuration;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
