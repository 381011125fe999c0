/*
 * Inflates equalizer_screen without a parent and resolves every control once into final fields,
 * through which the screen drives playback, presets, bands and knobs. Every lookup goes through
 * find, which throws on the first missing id in field order, so any binding that exists has no
 * null field.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;
import com.example.bravevel.lib.AnalogController;

/**
 * Holds the equalizer_screen views: the player, the presets, five band bars, the bass boost and
 * virtualizer knobs and the save button.
 */
public final class EqualizerBinding {
  public final LinearLayout rootView;
  public final ImageView btnBack;
  public final TextView btnSave;
  public final ImageView coverImage;
  public final TextView titleText;
  public final TextView artistText;
  public final ImageView btnPlayPause;
  public final WaveformSeekBar waveformSeekBar;
  /**
   * The preset labels are separate TextViews; nothing here groups them or marks which preset is
   * active.
   */
  public final TextView presetCustom;
  public final TextView presetNormal;
  public final TextView presetClassical;
  public final TextView presetDance;
  public final TextView presetRock;
  public final TextView presetFolk;
  public final TextView presetHeavyMetal;
  public final TextView presetBlues;
  public final TextView presetHipHop;
  public final TextView presetJazz;
  public final TextView presetPop;
  /**
   * band0 to band4 are the five band bars, numbered from 0.
   */
  public final SeekBar band0;
  public final SeekBar band1;
  public final SeekBar band2;
  public final SeekBar band3;
  public final SeekBar band4;
  public final LinearLayout llBaseBoost;
  public final AnalogController bassBoostKnob;
  public final LinearLayout llVirtualizer;
  public final AnalogController virtualizerKnob;

  private EqualizerBinding(View root) {
    // The cast needs the layout's top element to be a LinearLayout; anything else throws a
    // ClassCastException before any lookup runs.
    rootView = (LinearLayout) root;
    btnBack = find(root, R.id.btnBack);
    btnSave = find(root, R.id.btnSave);
    coverImage = find(root, R.id.coverImage);
    titleText = find(root, R.id.titleText);
    artistText = find(root, R.id.artistText);
    btnPlayPause = find(root, R.id.btnPlayPause);
    waveformSeekBar = find(root, R.id.waveformSeekBar);
    presetCustom = find(root, R.id.presetCustom);
    presetNormal = find(root, R.id.presetNormal);
    presetClassical = find(root, R.id.presetClassical);
    presetDance = find(root, R.id.presetDance);
    presetRock = find(root, R.id.presetRock);
    presetFolk = find(root, R.id.presetFolk);
    presetHeavyMetal = find(root, R.id.presetHeavyMetal);
    presetBlues = find(root, R.id.presetBlues);
    presetHipHop = find(root, R.id.presetHipHop);
    presetJazz = find(root, R.id.presetJazz);
    presetPop = find(root, R.id.presetPop);
    band0 = find(root, R.id.band0);
    band1 = find(root, R.id.band1);
    band2 = find(root, R.id.band2);
    band3 = find(root, R.id.band3);
    band4 = find(root, R.id.band4);
    llBaseBoost = find(root, R.id.llBaseBoost);
    bassBoostKnob = find(root, R.id.bassBoostKnob);
    llVirtualizer = find(root, R.id.llVirtualizer);
    virtualizerKnob = find(root, R.id.virtualizerKnob);
  }

  /**
   * The unchecked cast takes the field's type from the assignment. Because of erasure, a wrong
   * view class is caught only when the constructor stores it, as a ClassCastException.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View root, int id) {
    View view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // getResourceName gives the package:id/name form. For example, if the layout lacked
      // virtualizerKnob, the message would name it after every earlier field had been found.
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EqualizerBinding inflate(LayoutInflater inflater) {
    return new EqualizerBinding(inflater.inflate(R.layout.equalizer_screen, null, false));
  }
}
