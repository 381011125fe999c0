/*
 * Holds typed references to the recording editor's views, set once in the constructor. Unlike a
 * binding that checks each view, inflate here passes every lookup result straight to the
 * constructor. A view the layout lacks therefore leaves its field null rather than failing at
 * inflate time, and callers see the failure only when they touch that field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/** Holds the fragment_edit_audio views the recording editor uses (built by _EditAudioLambda kind 0). */
public final class EditAudioBinding {
  public final ConstraintLayout rootView;
  public final ImageView btnBack;
  public final ImageButton btnMore;
  public final ImageView btnPlayPause;
  public final View divider;
  public final TextView tvAudioDuration;
  public final TextView tvCurrentDuration;
  public final TextView tvFragmentTitle;
  public final View viewSpeed;
  public final View viewTrim;
  public final WaveformSeekBar waveform;

  public EditAudioBinding(ConstraintLayout rootView, ImageView btnBack, ImageButton btnMore,
      ImageView btnPlayPause, View divider, TextView tvAudioDuration, TextView tvCurrentDuration,
      TextView tvFragmentTitle, View viewSpeed, View viewTrim, WaveformSeekBar waveform) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnMore = btnMore;
    this.btnPlayPause = btnPlayPause;
    this.divider = divider;
    this.tvAudioDuration = tvAudioDuration;
    this.tvCurrentDuration = tvCurrentDuration;
    this.tvFragmentTitle = tvFragmentTitle;
    this.viewSpeed = viewSpeed;
    this.viewTrim = viewTrim;
    this.waveform = waveform;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params take effect only once the root is
   * attached.
   */
  public static EditAudioBinding inflate(LayoutInflater inflater) {
    View v = inflater.inflate(R.layout.fragment_edit_audio, null, false);
    // Each findChildViewById result is cast to its parameter's type at the call, so a view of the
    // wrong type throws ClassCastException here; a root that is not a ConstraintLayout fails the
    // same way.
    return new EditAudioBinding((ConstraintLayout) v, ViewBindings.findChildViewById(v, R.id.btnBack),
        ViewBindings.findChildViewById(v, R.id.btnMore), ViewBindings.findChildViewById(v, R.id.btnPlayPause),
        ViewBindings.findChildViewById(v, R.id.divider), ViewBindings.findChildViewById(v, R.id.tvAudioDuration),
        ViewBindings.findChildViewById(v, R.id.tvCurrentDuration), ViewBindings.findChildViewById(v, R.id.tvFragmentTitle),
        ViewBindings.findChildViewById(v, R.id.viewSpeed), ViewBindings.findChildViewById(v, R.id.viewTrim),
        ViewBindings.findChildViewById(v, R.id.waveform));
  }
}
