/*
 * Binds the split-audio editor screen: header buttons, cover and track text, two waveforms, time
 * labels, player controls and the split and delete options. inflate inflates fragment_quabe_za
 * without a parent, casts the root to LinearLayout and passes it to the private constructor. The
 * constructor fills all twenty-one view fields in one pass with no checks.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/**
 * Holds the fragment_quabe_za views of the split screen: quit and save, the cover, name and
 * metadata, the two waveforms, the times, the player controls and the split and delete options.
 */
public final class FragmentQuabeZaBinding {
  public final LinearLayout rootView;
  public final TextView quitBtn;
  public final TextView saveBtn;
  public final ImageView coverImage;
  public final TextView audioNameText;
  public final TextView metadataText;
  public final WaveformSeekBar waveform;
  /**
   * Two separate WaveformSeekBar instances under their own ids. Each is resolved on its own, and
   * either can be null independently.
   */
  public final WaveformSeekBar waveform2;
  public final TextView currentTimeText;
  public final TextView selectedTimeText;
  public final TextView totalTimeText;
  public final LinearLayout controlsLayout;
  public final ImageView btnSeekBackward;
  public final ImageView btnPlayPause;
  public final ProgressBar progressBar;
  public final ImageView btnSeekForward;
  public final LinearLayout splitOptV;
  public final ImageView splitIcon;
  public final TextView splitOptText;
  public final LinearLayout deleteOptV;
  public final ImageView btnDelete;
  public final TextView deleteOptText;

  private FragmentQuabeZaBinding(LinearLayout root) {
    rootView = root;
    // Uses the root's own findViewById instead of ViewBindings.findChildViewById, so the root
    // itself can match as well as its descendants. An absent id still yields null.
    quitBtn = root.findViewById(R.id.quitBtn);
    saveBtn = root.findViewById(R.id.saveBtn);
    coverImage = root.findViewById(R.id.coverImage);
    audioNameText = root.findViewById(R.id.audioNameText);
    metadataText = root.findViewById(R.id.metadataText);
    waveform = root.findViewById(R.id.waveform);
    waveform2 = root.findViewById(R.id.waveform2);
    currentTimeText = root.findViewById(R.id.currentTimeText);
    selectedTimeText = root.findViewById(R.id.selectedTimeText);
    totalTimeText = root.findViewById(R.id.totalTimeText);
    controlsLayout = root.findViewById(R.id.controlsLayout);
    btnSeekBackward = root.findViewById(R.id.btnSeekBackward);
    btnPlayPause = root.findViewById(R.id.btnPlayPause);
    progressBar = root.findViewById(R.id.progressBar);
    btnSeekForward = root.findViewById(R.id.btnSeekForward);
    splitOptV = root.findViewById(R.id.splitOptV);
    splitIcon = root.findViewById(R.id.splitIcon);
    splitOptText = root.findViewById(R.id.splitOptText);
    deleteOptV = root.findViewById(R.id.deleteOptV);
    btnDelete = root.findViewById(R.id.btnDelete);
    deleteOptText = root.findViewById(R.id.deleteOptText);
  }

  public static FragmentQuabeZaBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_quabe_za, null, false);
    // The cast happens before construction, so a layout whose top view is not a LinearLayout fails
    // here with ClassCastException and no binding is made.
    return new FragmentQuabeZaBinding((LinearLayout) root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
