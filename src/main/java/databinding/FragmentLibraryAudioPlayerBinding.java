/*
 * Binds the fragment_library_audio_player layout. The view tree is inflated detached and added to
 * a parent only when asked. bind then looks up each required child by id, checks it and passes all
 * of them to the constructor. bind also works on a view tree inflated elsewhere, as long as its
 * root is a ConstraintLayout and every id is present. missing builds the exception that names the
 * absent id by its resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the fragment_library_audio_player views that callers use. */
public final class FragmentLibraryAudioPlayerBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final android.widget.ImageButton ibBack;
  public final android.widget.ImageButton ibMoreLP;
  public final android.widget.ImageView imageView;
  public final android.widget.ImageView ivAvatarLibItem;
  public final android.widget.ImageView ivPlayerLP;
  public final android.widget.ImageView ivSkipNextLP;
  public final android.widget.ImageView ivSkipPrevLP;
  public final android.widget.SeekBar sbLP;
  public final android.widget.TextView tvEndLP;
  public final android.widget.TextView tvMetadataLP;
  public final android.widget.TextView tvStartLp;
  public final android.widget.TextView tvTitleLP;

  /**
   * The constructor only stores what it is given; the lookups and null checks happen in bind, so a
   * binding built directly through this constructor skips them.
   */
  public FragmentLibraryAudioPlayerBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.ImageButton ibBack, android.widget.ImageButton ibMoreLP, android.widget.ImageView imageView, android.widget.ImageView ivAvatarLibItem, android.widget.ImageView ivPlayerLP, android.widget.ImageView ivSkipNextLP, android.widget.ImageView ivSkipPrevLP, android.widget.SeekBar sbLP, android.widget.TextView tvEndLP, android.widget.TextView tvMetadataLP, android.widget.TextView tvStartLp, android.widget.TextView tvTitleLP) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ibMoreLP = ibMoreLP;
    this.imageView = imageView;
    this.ivAvatarLibItem = ivAvatarLibItem;
    this.ivPlayerLP = ivPlayerLP;
    this.ivSkipNextLP = ivSkipNextLP;
    this.ivSkipPrevLP = ivSkipPrevLP;
    this.sbLP = sbLP;
    this.tvEndLP = tvEndLP;
    this.tvMetadataLP = tvMetadataLP;
    this.tvStartLp = tvStartLp;
    this.tvTitleLP = tvTitleLP;
  }

  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_* attributes from the XML are not turned into layout
   * params, so whichever container later adds the root decides them.
   */
  public static FragmentLibraryAudioPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLibraryAudioPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The attach flag is not passed to inflate because inflate would then return the parent
    // instead of the layout root. Adding the view by hand keeps bind looking in the layout's own
    // tree and casting the right view.
    View root = inflater.inflate(R.layout.fragment_library_audio_player, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /** Throws naming the first required view that is missing. */
  public static FragmentLibraryAudioPlayerBinding bind(View rootView) {
    android.widget.ImageButton ibBack = (android.widget.ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibBack);
    if (ibBack == null) throw missing(rootView, R.id.ibBack);
    android.widget.ImageButton ibMoreLP = (android.widget.ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibMoreLP);
    if (ibMoreLP == null) throw missing(rootView, R.id.ibMoreLP);
    android.widget.ImageView imageView = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView);
    if (imageView == null) throw missing(rootView, R.id.imageView);
    // The field ivAvatarLibItem is read from the id ivAvatar_libItem, which keeps its underscore.
    android.widget.ImageView ivAvatarLibItem = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, R.id.ivAvatar_libItem);
    if (ivAvatarLibItem == null) throw missing(rootView, R.id.ivAvatar_libItem);
    android.widget.ImageView ivPlayerLP = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, R.id.ivPlayerLP);
    if (ivPlayerLP == null) throw missing(rootView, R.id.ivPlayerLP);
    android.widget.ImageView ivSkipNextLP = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, R.id.ivSkipNextLP);
    if (ivSkipNextLP == null) throw missing(rootView, R.id.ivSkipNextLP);
    android.widget.ImageView ivSkipPrevLP = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, R.id.ivSkipPrevLP);
    if (ivSkipPrevLP == null) throw missing(rootView, R.id.ivSkipPrevLP);
    android.widget.SeekBar sbLP = (android.widget.SeekBar) ViewBindings.findChildViewById(rootView, R.id.sbLP);
    if (sbLP == null) throw missing(rootView, R.id.sbLP);
    android.widget.TextView tvEndLP = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.tvEndLP);
    if (tvEndLP == null) throw missing(rootView, R.id.tvEndLP);
    android.widget.TextView tvMetadataLP = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.tvMetadataLP);
    if (tvMetadataLP == null) throw missing(rootView, R.id.tvMetadataLP);
    android.widget.TextView tvStartLp = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.tvStartLp);
    if (tvStartLp == null) throw missing(rootView, R.id.tvStartLp);
    android.widget.TextView tvTitleLP = (android.widget.TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitleLP);
    if (tvTitleLP == null) throw missing(rootView, R.id.tvTitleLP);
    // The root cast runs only after every child was found, so a layout whose root is not a
    // ConstraintLayout fails here rather than at the first lookup.
    return new FragmentLibraryAudioPlayerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ibBack, ibMoreLP, imageView, ivAvatarLibItem, ivPlayerLP, ivSkipNextLP, ivSkipPrevLP, sbLP, tvEndLP, tvMetadataLP, tvStartLp, tvTitleLP);
  }

  /**
   * Returns the exception instead of throwing it, so each check reads "throw missing(...)" and the
   * compiler sees that the branch ends. The message holds the full resource name, of the form
   * package:id/entry.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
