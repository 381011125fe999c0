/*
 * Inflates silence_remover with no parent and resolves its views once in the private constructor.
 * The layout holds an original player and a result player, each with a cover, a play button and a
 * waveform seek bar; the second set's names end in 2. A private find throws on the first missing
 * id and names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/**
 * Holds the silence_remover views: the original player, the remove button, the result player and
 * the save button.
 */
public final class SilenceRemoverBinding {
  public final LinearLayout rootView;
  public final ImageView imageView8;
  public final TextView saveBtn;
  public final TextView tvTitle;
  public final TextView tvMetadata;
  public final ImageView ivCover;
  public final ImageView audioPlayBtn;
  public final WaveformSeekBar seekBar;
  public final TextView cardRemoveSilence;
  public final LinearLayout savedOptions;
  public final LinearLayout resultOptions;
  public final ImageView ivCover2;
  public final ImageView audioPlayBtn2;
  public final WaveformSeekBar seekBar2;

  /**
   * The root is cast first, then the lookups run in field order, which decides which missing view
   * the exception reports.
   */
  private SilenceRemoverBinding(View root) {
    rootView = (LinearLayout) root;
    imageView8 = find(root, R.id.imageView8);
    saveBtn = find(root, R.id.saveBtn);
    tvTitle = find(root, R.id.tvTitle);
    tvMetadata = find(root, R.id.tvMetadata);
    ivCover = find(root, R.id.ivCover);
    audioPlayBtn = find(root, R.id.audioPlayBtn);
    // seekBar and seekBar2 must both be WaveformSeekBar views; the erased cast in find means a
    // mismatch throws at this assignment.
    seekBar = find(root, R.id.seekBar);
    cardRemoveSilence = find(root, R.id.cardRemoveSilence);
    savedOptions = find(root, R.id.savedOptions);
    resultOptions = find(root, R.id.resultOptions);
    ivCover2 = find(root, R.id.ivCover2);
    audioPlayBtn2 = find(root, R.id.audioPlayBtn2);
    seekBar2 = find(root, R.id.seekBar2);
  }

  /**
   * The cast to T is unchecked at runtime; the typed field assignment in the constructor is where
   * a wrong view type fails.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View root, int id) {
    View view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SilenceRemoverBinding inflate(LayoutInflater inflater) {
    // A null parent means no layout params from a parent are applied to the root during inflation.
    return new SilenceRemoverBinding(inflater.inflate(R.layout.silence_remover, null, false));
  }
}
