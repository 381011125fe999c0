/*
 * Inflates the splitter screen's layout and resolves its views once into final fields: the top bar
 * plus one group per player row. Construction goes only through inflate, whose root must be a
 * LinearLayout or the cast fails.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the fragment_cyda_van views of the left/right splitter: quit and next, the cover, name and
 * metadata, and a player row (play, position, seek bar, length) for the source, the left and the
 * right channel, the last two with their save buttons.
 */
public final class CydaVanBinding {
  public final LinearLayout rootView;
  public final ImageView imgCover;
  public final TextView quitBtn;
  public final TextView nextBtn;
  public final TextView audioNameTV;
  public final TextView metaDataTV;
  public final ImageView btnPlayPause;
  public final TextView seekBarLength;
  public final SeekBar playerSeekBar;
  public final TextView seekBarDuration;
  /**
   * Suffixes 1 and 2 mark the second and third player rows. The first row's play control is
   * btnPlayPause, not an audioPlayBtn.
   */
  public final ImageView audioPlayBtn1;
  public final TextView seekBarLength1;
  public final SeekBar playerSeekBar1;
  public final TextView seekBarDuration1;
  public final ImageView audioPlayBtn2;
  public final TextView seekBarLength2;
  public final SeekBar playerSeekBar2;
  public final TextView seekBarDuration2;
  public final TextView saveLBtn;
  public final TextView saveRBtn;

  private CydaVanBinding(LinearLayout root) {
    rootView = root;
    // root.findViewById checks the root itself and then its whole subtree, and returns null when
    // the id is absent. No check follows, so a missing view leaves its field null instead of
    // stopping construction.
    imgCover = root.findViewById(R.id.imgCover);
    quitBtn = root.findViewById(R.id.quitBtn);
    nextBtn = root.findViewById(R.id.nextBtn);
    audioNameTV = root.findViewById(R.id.audioNameTV);
    metaDataTV = root.findViewById(R.id.metaDataTV);
    btnPlayPause = root.findViewById(R.id.btnPlayPause);
    seekBarLength = root.findViewById(R.id.seekBarLength);
    playerSeekBar = root.findViewById(R.id.playerSeekBar);
    seekBarDuration = root.findViewById(R.id.seekBarDuration);
    audioPlayBtn1 = root.findViewById(R.id.audioPlayBtn1);
    seekBarLength1 = root.findViewById(R.id.seekBarLength1);
    playerSeekBar1 = root.findViewById(R.id.playerSeekBar1);
    seekBarDuration1 = root.findViewById(R.id.seekBarDuration1);
    audioPlayBtn2 = root.findViewById(R.id.audioPlayBtn2);
    seekBarLength2 = root.findViewById(R.id.seekBarLength2);
    playerSeekBar2 = root.findViewById(R.id.playerSeekBar2);
    seekBarDuration2 = root.findViewById(R.id.seekBarDuration2);
    saveLBtn = root.findViewById(R.id.saveLBtn);
    saveRBtn = root.findViewById(R.id.saveRBtn);
  }

  public static CydaVanBinding inflate(LayoutInflater inflater) {
    // Inflated with a null parent, so the root's own layout_ attributes take effect only once a
    // container adds it.
    View root = inflater.inflate(R.layout.fragment_cyda_van, null, false);
    return new CydaVanBinding((LinearLayout) root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
