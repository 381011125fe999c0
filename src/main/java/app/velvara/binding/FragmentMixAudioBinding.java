/*
 * Binds the mix screen. inflate passes a parentless inflation of fragment_mix_audio to the private
 * constructor. The constructor resolves the track list, the add-audio controls, the waveform with
 * its time labels, the play button and save by id under the root. The root must be a LinearLayout
 * for the cast to succeed.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.waveform.WaveformSeekBar;

/** Holds the mix screen's views (fragment_mix_audio) that callers use. */
public final class FragmentMixAudioBinding {
  public final LinearLayout rootView;
  public final RecyclerView audioList;
  public final View addAudioV;
  public final LinearLayout addAudioLL;
  public final WaveformSeekBar waveform;
  public final TextView tvCurrentTime;
  public final ImageView btnPlayPause;
  public final TextView tvDuration;
  public final TextView btnSave;

  private FragmentMixAudioBinding(View root) {
    this.rootView = (LinearLayout) root;
    this.audioList = ViewBindings.findChildViewById(root, R.id.audioList);
    // addAudioV and addAudioLL are separate ids, one typed as a plain View and one as a
    // LinearLayout, so each is looked up on its own. Either is null if the layout drops its id.
    this.addAudioV = ViewBindings.findChildViewById(root, R.id.addAudioV);
    this.addAudioLL = ViewBindings.findChildViewById(root, R.id.addAudioLL);
    this.waveform = ViewBindings.findChildViewById(root, R.id.waveform);
    this.tvCurrentTime = ViewBindings.findChildViewById(root, R.id.tvCurrentTime);
    this.btnPlayPause = ViewBindings.findChildViewById(root, R.id.btnPlayPause);
    this.tvDuration = ViewBindings.findChildViewById(root, R.id.tvDuration);
    this.btnSave = ViewBindings.findChildViewById(root, R.id.btnSave);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMixAudioBinding inflate(LayoutInflater inflater) {
    return new FragmentMixAudioBinding(inflater.inflate(R.layout.fragment_mix_audio, null, false));
  }
}
