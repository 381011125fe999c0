/*
 * Holds the video player screen's views as one object. It has no inflate or bind of its own, so
 * whoever builds it must find the views and pass them in.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the fragment_library_video_player views that callers use. */
public final class VideoPlayerBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final android.widget.ImageButton backButton;
  public final android.widget.ImageButton moreButton;
  public final android.widget.ImageView albumImage;
  public final androidx.media3.ui.PlayerView playerView;
  public final android.widget.TextView metadataText;
  public final android.widget.TextView musicTitleText;

  /**
   * Stores the given references without checking them. Argument order matters: the two ImageButton
   * parameters (back, then more) share a type, so swapping them would still compile.
   */
  public VideoPlayerBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.ImageButton backButton, android.widget.ImageButton moreButton, android.widget.ImageView albumImage, androidx.media3.ui.PlayerView playerView, android.widget.TextView metadataText, android.widget.TextView musicTitleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.albumImage = albumImage;
    this.playerView = playerView;
    this.metadataText = metadataText;
    this.musicTitleText = musicTitleText;
  }

  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }
}
