/*
 * Inflates fragment_noise_reducer with no parent and resolves its views once in the private
 * constructor, keeping them in final fields. Lookups go through a private find that throws on the
 * first missing id and names it. The unchecked cast in find lets each field take its own type from
 * the assignment. The root must be a LinearLayout for the constructor's first cast.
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
 * Holds the fragment_noise_reducer views: the original player, the reduce button, the reduced player and the save button.
 */
public final class FragmentNoiseReducerBinding {
  public final LinearLayout rootView;
  public final ImageView quitBtn;
  public final TextView saveBtn;
  public final TextView audioTitleText;
  public final TextView audioDetailsText;
  public final ImageView audioCoverImage;
  public final ImageView btnPlayPause;
  public final WaveformSeekBar originalSeekBar;
  public final TextView reduceNoiseBtnCV;
  public final LinearLayout outputHeader;
  public final TextView outputLabel;
  public final LinearLayout outputPlayerLayout;
  public final ImageView audioPlayBtn;
  public final WaveformSeekBar reducedSeekBar;

  /**
   * rootView is cast before any lookup, so a wrong root type fails first. The finds follow field
   * order, so that order decides which missing view is reported.
   */
  private FragmentNoiseReducerBinding(View root) {
    rootView = (LinearLayout) root;
    quitBtn = find(root, R.id.quitBtn);
    saveBtn = find(root, R.id.saveBtn);
    audioTitleText = find(root, R.id.audioTitleText);
    audioDetailsText = find(root, R.id.audioDetailsText);
    audioCoverImage = find(root, R.id.audioCoverImage);
    btnPlayPause = find(root, R.id.btnPlayPause);
    originalSeekBar = find(root, R.id.originalSeekBar);
    reduceNoiseBtnCV = find(root, R.id.reduceNoiseBtnCV);
    outputHeader = find(root, R.id.outputHeader);
    outputLabel = find(root, R.id.outputLabel);
    outputPlayerLayout = find(root, R.id.outputPlayerLayout);
    audioPlayBtn = find(root, R.id.audioPlayBtn);
    reducedSeekBar = find(root, R.id.reducedSeekBar);
  }

  /**
   * The cast to T is erased at runtime, so a view of the wrong type is not caught here but where
   * the result is stored into the typed field, as a ClassCastException.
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

  public static FragmentNoiseReducerBinding inflate(LayoutInflater inflater) {
    // A null parent means the root gets its layout params from whatever container later adds it.
    return new FragmentNoiseReducerBinding(inflater.inflate(R.layout.fragment_noise_reducer, null, false));
  }
}
