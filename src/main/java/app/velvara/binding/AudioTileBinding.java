/*
 * Groups one audio row's views. The caller looks the views up and passes them to the public
 * constructor, which stores each one as given, without checking.
 */
package app.velvara.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Holds one audio_tile row of insert audio's list: cover, remove, drag handle, name and metadata. */
public final class AudioTileBinding {
  public final ConstraintLayout rootView;
  public final ImageView albumImage;
  public final ImageView btnRemove;
  public final ImageView dragHandle;
  public final TextView tvFilename;
  public final TextView tvMetadata;

  /**
   * Arguments go to fields by position, and the three ImageViews can be swapped without a compile
   * error.
   */
  public AudioTileBinding(ConstraintLayout root, ImageView albumImage, ImageView btnRemove, ImageView dragHandle,
      TextView tvFilename, TextView tvMetadata) {
    this.rootView = root;
    this.albumImage = albumImage;
    this.btnRemove = btnRemove;
    this.dragHandle = dragHandle;
    this.tvFilename = tvFilename;
    this.tvMetadata = tvMetadata;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
