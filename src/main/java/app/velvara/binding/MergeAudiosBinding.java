/*
 * Inflates fragment_merge_audios and fills fourteen view fields by unchecked id lookups in the
 * private constructor. An id that is absent leaves its field null instead of throwing. inflate is
 * the only way to build an instance.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/** Holds the merge screen's views (fragment_merge_audios) that callers use. */
public final class MergeAudiosBinding {
  public final LinearLayout rootView;
  public final FrameLayout waveformContainer;
  public final WaveformSeekBar waveform;
  public final ProgressBar loadingView;
  public final TextView timeText;
  public final TextView durationText;
  public final ImageView undoButton;
  public final ImageView redoButton;
  public final ImageView playButton;
  public final TextView minusButton;
  public final TextView plusButton;
  public final TextView trimButton;
  public final TextView fadeInButton;
  public final TextView fadeOutButton;
  public final TextView saveButton;

  /**
   * Reached only from inflate.
   */
  private MergeAudiosBinding(View root) {
    // The merge layout's root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootView = (LinearLayout) root;
    // Each assignment fixes the type through findChildViewById's generic return. A view of another
    // class under an id throws ClassCastException here.
    this.waveformContainer = ViewBindings.findChildViewById(root, R.id.waveformContainer);
    this.waveform = ViewBindings.findChildViewById(root, R.id.waveform);
    this.loadingView = ViewBindings.findChildViewById(root, R.id.loadingView);
    this.timeText = ViewBindings.findChildViewById(root, R.id.timeText);
    this.durationText = ViewBindings.findChildViewById(root, R.id.durationText);
    this.undoButton = ViewBindings.findChildViewById(root, R.id.undoButton);
    this.redoButton = ViewBindings.findChildViewById(root, R.id.redoButton);
    this.playButton = ViewBindings.findChildViewById(root, R.id.playButton);
    this.minusButton = ViewBindings.findChildViewById(root, R.id.minusButton);
    this.plusButton = ViewBindings.findChildViewById(root, R.id.plusButton);
    this.trimButton = ViewBindings.findChildViewById(root, R.id.trimButton);
    this.fadeInButton = ViewBindings.findChildViewById(root, R.id.fadeInButton);
    this.fadeOutButton = ViewBindings.findChildViewById(root, R.id.fadeOutButton);
    this.saveButton = ViewBindings.findChildViewById(root, R.id.saveButton);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MergeAudiosBinding inflate(LayoutInflater inflater) {
    // No parent and no attach, so the caller places the returned root.
    return new MergeAudiosBinding(inflater.inflate(R.layout.fragment_merge_audios, null, false));
  }
}
