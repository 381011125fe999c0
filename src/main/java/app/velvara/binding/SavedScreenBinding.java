/*
 * Holds typed references to the saved-screen views: back and done controls, paired title, metadata
 * and edit views, an album image, four app rows plus a more row, a share text and a nested native
 * ad container binding. It performs no lookups of its own. The constructor stores the 28
 * references it receives, and getRoot returns the ConstraintLayout root.
 */
package app.velvara.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.NativeAdContainerBinding;

/**
 * Holds the fragment_saved_screen views that callers use; savedscreen.SavedScreenLambda (kind 0)
 * inflates the layout and builds it.
 */
public final class SavedScreenBinding {
  public final ConstraintLayout rootView;
  public final ImageView btnBack;
  public final TextView btnDone;
  public final ImageView ivAlbumImage2;
  public final ImageView ivApp1;
  public final ImageView ivApp2;
  public final ImageView ivApp3;
  public final ImageView ivApp4;
  public final ImageView ivEdit;
  public final ImageView ivEdit2;
  public final ImageView ivMore;
  /**
   * This field holds another binding object rather than a View, unlike every other field here, so
   * it cannot be passed where a View is expected.
   */
  public final NativeAdContainerBinding nativeAdContainer3;
  public final TextView tvApp1;
  public final TextView tvApp2;
  public final TextView tvApp3;
  public final TextView tvApp4;
  public final TextView tvMetadata;
  public final TextView tvMetadata2;
  public final TextView tvMore;
  public final TextView tvMusicTitle;
  public final TextView tvMusicTitle2;
  public final View viewApp1;
  public final View viewApp2;
  public final View viewApp3;
  public final View viewApp4;
  public final View viewMore;
  /**
   * layoutSecondAudio is typed as plain View, so only View methods such as setVisibility are
   * available on it without a cast.
   */
  public final View layoutSecondAudio;
  public final TextView tvShare;

  /**
   * Parameters follow the field order. Since many share a type, swapping two ImageView or TextView
   * arguments still compiles and silently rewires the screen.
   */
  public SavedScreenBinding(ConstraintLayout rootView, ImageView btnBack, TextView btnDone,
      ImageView ivAlbumImage2, ImageView ivApp1, ImageView ivApp2, ImageView ivApp3,
      ImageView ivApp4, ImageView ivEdit, ImageView ivEdit2, ImageView ivMore,
      NativeAdContainerBinding nativeAdContainer3, TextView tvApp1, TextView tvApp2,
      TextView tvApp3, TextView tvApp4, TextView tvMetadata, TextView tvMetadata2, TextView tvMore,
      TextView tvMusicTitle, TextView tvMusicTitle2, View viewApp1, View viewApp2, View viewApp3,
      View viewApp4, View viewMore, View layoutSecondAudio, TextView tvShare) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.ivAlbumImage2 = ivAlbumImage2;
    this.ivApp1 = ivApp1;
    this.ivApp2 = ivApp2;
    this.ivApp3 = ivApp3;
    this.ivApp4 = ivApp4;
    this.ivEdit = ivEdit;
    this.ivEdit2 = ivEdit2;
    this.ivMore = ivMore;
    this.nativeAdContainer3 = nativeAdContainer3;
    this.tvApp1 = tvApp1;
    this.tvApp2 = tvApp2;
    this.tvApp3 = tvApp3;
    this.tvApp4 = tvApp4;
    this.tvMetadata = tvMetadata;
    this.tvMetadata2 = tvMetadata2;
    this.tvMore = tvMore;
    this.tvMusicTitle = tvMusicTitle;
    this.tvMusicTitle2 = tvMusicTitle2;
    this.viewApp1 = viewApp1;
    this.viewApp2 = viewApp2;
    this.viewApp3 = viewApp3;
    this.viewApp4 = viewApp4;
    this.viewMore = viewMore;
    this.layoutSecondAudio = layoutSecondAudio;
    this.tvShare = tvShare;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
