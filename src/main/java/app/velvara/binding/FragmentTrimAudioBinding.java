/*
 * Inflates fragment_trim_audio and exposes its views as typed final fields. inflate looks up 23
 * ids in a fixed order and fails fast on the first one that is absent. It then hands the filled
 * array to the private constructor, which casts each slot by its position. The id array and the
 * constructor's indices share that one order, so a change to either must be made to both.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.rangeview.RangeView;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/** Holds the fragment_trim_audio views the trim screen uses: the waveform under the range handles, the trim and cut-out tabs, the one-second steps of each handle, play and save, and the fade, speed and volume edits. */
public final class FragmentTrimAudioBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; every other field is a descendant found
   * under it.
   */
  public final ConstraintLayout rootView;

  public final ImageView btnBack;
  public final TextView tvMusicTitle;
  public final TextView tvFormat;
  public final TextView btnSave;
  public final TextView tvTrimIn;
  public final TextView tvTrimOut;
  public final ProgressBar progressBar2;
  public final FrameLayout hostLayout;
  public final WaveformSeekBar waveform;
  public final RangeView rangeSlider;
  public final TextView timeText;
  public final TextView totalTimeText;
  public final TextView startMinus;
  public final TextView startTimeText;
  public final TextView startPlus;
  public final TextView endMinus;
  public final TextView endTimeText;
  public final TextView endPlus;
  public final ImageView playButton;
  public final TextView btnFadeIn;
  public final TextView btnFadeOut;
  public final TextView btnSpeed;
  public final TextView btnVolume;

  /**
   * Slot k of views must hold the view found for ids[k] in inflate. For example, views[8] comes
   * from R.id.waveform and is cast to WaveformSeekBar. Reordering one list without the other
   * either throws ClassCastException or, when the types happen to match, silently binds a field to
   * the wrong view.
   */
  private FragmentTrimAudioBinding(ConstraintLayout rootView, View[] views) {
    this.rootView = rootView;
    this.btnBack = (ImageView) views[0];
    this.tvMusicTitle = (TextView) views[1];
    this.tvFormat = (TextView) views[2];
    this.btnSave = (TextView) views[3];
    this.tvTrimIn = (TextView) views[4];
    this.tvTrimOut = (TextView) views[5];
    this.progressBar2 = (ProgressBar) views[6];
    this.hostLayout = (FrameLayout) views[7];
    this.waveform = (WaveformSeekBar) views[8];
    this.rangeSlider = (RangeView) views[9];
    this.timeText = (TextView) views[10];
    this.totalTimeText = (TextView) views[11];
    this.startMinus = (TextView) views[12];
    this.startTimeText = (TextView) views[13];
    this.startPlus = (TextView) views[14];
    this.endMinus = (TextView) views[15];
    this.endTimeText = (TextView) views[16];
    this.endPlus = (TextView) views[17];
    this.playButton = (ImageView) views[18];
    this.btnFadeIn = (TextView) views[19];
    this.btnFadeOut = (TextView) views[20];
    this.btnSpeed = (TextView) views[21];
    this.btnVolume = (TextView) views[22];
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTrimAudioBinding inflate(LayoutInflater inflater) {
    // A null parent with attach false leaves the root unattached, and the root's XML layout params
    // are not resolved against any container. The caller adds the returned root itself.
    View rootView = inflater.inflate(R.layout.fragment_trim_audio, null, false);
    // The order here is the contract with the constructor's views[k] indices, 0 through 22.
    int[] ids = {R.id.btnBack, R.id.tvMusicTitle, R.id.tvFormat, R.id.btnSave, R.id.tvTrimIn, R.id.tvTrimOut, R.id.progressBar2, R.id.hostLayout, R.id.waveform, R.id.rangeSlider, R.id.timeText, R.id.totalTimeText, R.id.startMinus, R.id.startTimeText, R.id.startPlus, R.id.endMinus, R.id.endTimeText, R.id.endPlus, R.id.playButton, R.id.btnFadeIn, R.id.btnFadeOut, R.id.btnSpeed, R.id.btnVolume};
    View[] views = new View[ids.length];
    // The loop stops at the first id that cannot be found, so the message names only that view
    // even when several are absent.
    for (int k = 0; k < ids.length; k++) {
      views[k] = ViewBindings.findChildViewById(rootView, ids[k]);
      if (views[k] == null) {
        // getResourceName gives the id's full package:type/name form, which makes the missing view
        // identifiable in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[k])));
      }
    }
    // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
    // ClassCastException here.
    return new FragmentTrimAudioBinding((ConstraintLayout) rootView, views);
  }
}
