/*
 * Inflates insert_audio and resolves each field with View.findViewById on the LinearLayout root.
 * No result is checked, so an id missing from the layout leaves its field null. inflate is the
 * only way to build an instance, and it casts the inflated root before the constructor runs.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/**
 * Holds the insert_audio views: back, quit and save, the result's waveform slider and player,
 * insert, the tile list of inserted audios, the add-audio cards and done.
 */
public final class InsertAudioBinding {
  public final LinearLayout rootView;
  public final ImageView backButton;
  public final TextView quitBtn;
  public final TextView saveBtn;
  public final WaveformSeekBar sliderView;
  public final ImageView btnPlayPause;
  public final TextView insertButton;
  public final RecyclerView recyclerview;
  public final LinearLayout addAudioLL;
  /**
   * Typed as plain View, so any widget-specific call needs a cast by the caller.
   */
  public final View addAudioCV2;
  public final TextView addAudioTV;
  public final TextView addAudioCV;
  public final TextView doneButton;

  /**
   * The lookups use View.findViewById, whose search includes the root itself as well as its
   * descendants. Results are assigned without null checks.
   */
  private InsertAudioBinding(LinearLayout root) {
    rootView = root;
    backButton = root.findViewById(R.id.backButton);
    quitBtn = root.findViewById(R.id.quitBtn);
    saveBtn = root.findViewById(R.id.saveBtn);
    sliderView = root.findViewById(R.id.sliderView);
    btnPlayPause = root.findViewById(R.id.btnPlayPause);
    insertButton = root.findViewById(R.id.insertButton);
    recyclerview = root.findViewById(R.id.recyclerview);
    addAudioLL = root.findViewById(R.id.addAudioLL);
    addAudioCV2 = root.findViewById(R.id.addAudioCV2);
    addAudioTV = root.findViewById(R.id.addAudioTV);
    addAudioCV = root.findViewById(R.id.addAudioCV);
    doneButton = root.findViewById(R.id.doneButton);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static InsertAudioBinding inflate(LayoutInflater inflater) {
    // The cast requires insert_audio's root to be a LinearLayout; any other root throws
    // ClassCastException before any lookup is made.
    return new InsertAudioBinding((LinearLayout) inflater.inflate(R.layout.insert_audio, null, false));
  }
}
