/*
 * Inflates one item_audio_selection row and fills four fields by unchecked findViewById lookups on
 * the LinearLayout root. An id that is absent leaves its field null.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

/** One row of the audio picker's lists (item_audio_selection): cover, title, details and the pick radio. */
public final class ItemAudioSelectionBinding {
  public final LinearLayout root;
  public final ImageView cover;
  public final TextView title;
  public final TextView artist;
  public final MaterialRadioButton radio;

  /**
   * No lookup here is checked for null.
   */
  private ItemAudioSelectionBinding(LinearLayout root) {
    this.root = root;
    this.cover = root.findViewById(R.id.cover);
    this.title = root.findViewById(R.id.title);
    this.artist = root.findViewById(R.id.artist);
    this.radio = root.findViewById(R.id.radio);
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Passing the parent resolves the row's XML layout params against that container. Attach false
   * leaves the actual adding of the row to the caller.
   */
  public static ItemAudioSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_audio_selection, parent, false);
    return new ItemAudioSelectionBinding((LinearLayout) view);
  }
}
