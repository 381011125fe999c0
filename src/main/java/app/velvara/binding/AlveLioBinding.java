/*
 * Inflates alve_lio without a parent and resolves every listed view once, in field order, so
 * screen code works through final fields. Each lookup goes through find, which throws on the first
 * missing id, so a binding that gets built has no null fields.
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
 * Holds the alve_lio views: the player, the boost knob, the volume bar with its presets and the
 * save button.
 */
public final class AlveLioBinding {
  public final LinearLayout rootView;
  public final ImageView btnBack;
  public final TextView btnSave;
  public final ImageView ivCover;
  public final TextView tvTitle;
  public final TextView tvArtist;
  public final ImageView btnPlayPause;
  public final WaveformSeekBar waveformView;
  public final AnalogController analogController;
  public final ImageView ivVolume;
  public final SeekBar volumeSeekBar;
  public final TextView tvVolumePercent;
  public final TextView tvMute;
  public final TextView tv30Percent;
  public final TextView tv60Percent;
  public final TextView tv100Percent;
  public final TextView tv125Percent;
  public final TextView tv150Percent;
  public final TextView tv175Percent;
  public final TextView tvMax;

  private AlveLioBinding(View root) {
    rootView = (LinearLayout) root;
    btnBack = find(root, R.id.btnBack);
    btnSave = find(root, R.id.btnSave);
    ivCover = find(root, R.id.ivCover);
    tvTitle = find(root, R.id.tvTitle);
    tvArtist = find(root, R.id.tvArtist);
    btnPlayPause = find(root, R.id.btnPlayPause);
    waveformView = find(root, R.id.waveformView);
    analogController = find(root, R.id.analogController);
    ivVolume = find(root, R.id.ivVolume);
    volumeSeekBar = find(root, R.id.volumeSeekBar);
    tvVolumePercent = find(root, R.id.tvVolumePercent);
    tvMute = find(root, R.id.tvMute);
    tv30Percent = find(root, R.id.tv30Percent);
    tv60Percent = find(root, R.id.tv60Percent);
    tv100Percent = find(root, R.id.tv100Percent);
    tv125Percent = find(root, R.id.tv125Percent);
    tv150Percent = find(root, R.id.tv150Percent);
    tv175Percent = find(root, R.id.tv175Percent);
    tvMax = find(root, R.id.tvMax);
  }

  /**
   * The unchecked cast lets each field take its own type from the assignment. Because of erasure,
   * a view of the wrong class is not caught here; it fails with a ClassCastException where the
   * constructor stores it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View root, int id) {
    View view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // getResourceName gives the full package:id/name form, so the message says which view the
      // layout lacks.
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's own layout_ attributes are not applied until some container
   * adds this root.
   */
  public static AlveLioBinding inflate(LayoutInflater inflater) {
    return new AlveLioBinding(inflater.inflate(R.layout.alve_lio, null, false));
  }
}
