/*
 * Inflates reverse_audio with no parent and resolves its views once in the private constructor.
 * The layout holds two matching sets of player views: cover, play button, start and end time,
 * waveform seek bar and a shimmerLayout view, with the second set's names ending in 2. Lookups go
 * through a private find that throws on the first missing id and names it.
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
 * Holds the reverse_audio views: the original player, the reverse button, the reversed player and
 * the save button.
 */
public final class ReverseAudioBinding {
  public final LinearLayout rootView;
  public final ImageView imageView8;
  public final TextView saveBtn;
  public final TextView tvAudioTitle;
  public final TextView tvMetadata;
  public final ImageView audioCover;
  public final ImageView audioPlayBtn;
  public final TextView tvStartTime;
  public final WaveformSeekBar seekBar;
  public final TextView tvEndTime;
  public final View shimmerLayout1;
  public final TextView cardReverseAudio;
  public final LinearLayout reversedTitleLayout;
  public final LinearLayout reversedPlayerLayout;
  public final ImageView audioCover2;
  public final ImageView audioPlayBtn2;
  public final TextView tvStartTime2;
  public final WaveformSeekBar seekBar2;
  public final TextView tvEndTime2;
  public final View shimmerLayout2;

  /**
   * rootView is cast first, then the finds follow field order; when several ids are missing, the
   * first in this order is the one reported.
   */
  private ReverseAudioBinding(View root) {
    rootView = (LinearLayout) root;
    imageView8 = find(root, R.id.imageView8);
    saveBtn = find(root, R.id.saveBtn);
    tvAudioTitle = find(root, R.id.tvAudioTitle);
    tvMetadata = find(root, R.id.tvMetadata);
    audioCover = find(root, R.id.audioCover);
    audioPlayBtn = find(root, R.id.audioPlayBtn);
    tvStartTime = find(root, R.id.tvStartTime);
    seekBar = find(root, R.id.seekBar);
    tvEndTime = find(root, R.id.tvEndTime);
    // shimmerLayout1 and shimmerLayout2 are typed as plain View, so any view type under those ids
    // is accepted without a cast failure.
    shimmerLayout1 = find(root, R.id.shimmerLayout1);
    cardReverseAudio = find(root, R.id.cardReverseAudio);
    reversedTitleLayout = find(root, R.id.reversedTitleLayout);
    reversedPlayerLayout = find(root, R.id.reversedPlayerLayout);
    audioCover2 = find(root, R.id.audioCover2);
    audioPlayBtn2 = find(root, R.id.audioPlayBtn2);
    tvStartTime2 = find(root, R.id.tvStartTime2);
    seekBar2 = find(root, R.id.seekBar2);
    tvEndTime2 = find(root, R.id.tvEndTime2);
    shimmerLayout2 = find(root, R.id.shimmerLayout2);
  }

  /**
   * The unchecked cast is erased, so a wrong view type surfaces as a ClassCastException at the
   * field assignment in the constructor, not here.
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

  public static ReverseAudioBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the root's layout params to whichever container later adds it.
    return new ReverseAudioBinding(inflater.inflate(R.layout.reverse_audio, null, false));
  }
}
