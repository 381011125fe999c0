/*
 * Inflates the audio selection screen layout and holds typed references to its root
 * ConstraintLayout and five child views: a placeholder image and text, a Lottie loader, a
 * pull-to-refresh container and a RecyclerView. inflate looks up each child by id in a fixed
 * order. It then either returns a binding with all five fields filled or throws, so a binding from
 * that path never has a null field. getRoot hands back the root so the caller can attach or show
 * it.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.resort.audio.cutter.music.editor.R;

import androidx.viewbinding.ViewBindings;

public final class AudioSelectionViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView imagePlaceholder;

  public final LottieAnimationView loader;

  public final SwipeRefreshLayout pullToRefresh;

  public final RecyclerView recyclerview;

  public final TextView textPlaceholder;

  /**
   * Stores the given views as they are, with no null or type checks; through inflate, each
   * argument has already been found.
   */
  public AudioSelectionViewBinding(ConstraintLayout rootView, ImageView imagePlaceholder,
      LottieAnimationView loader, SwipeRefreshLayout pullToRefresh, RecyclerView recyclerview,
      TextView textPlaceholder) {
    this.rootView = rootView;
    this.imagePlaceholder = imagePlaceholder;
    this.loader = loader;
    this.pullToRefresh = pullToRefresh;
    this.recyclerview = recyclerview;
    this.textPlaceholder = textPlaceholder;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AudioSelectionViewBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the layout's own root comes back unattached. Its
    // layout_ attributes get no LayoutParams until the caller adds it to a parent.
    View rootView = inflater.inflate(R.layout.fragment_audio_selection_view, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    // The labelled block has only two exits: the return at its end, or a break to the throw below.
    missingId: {
      id = R.id.image_placeholder;
      ImageView imagePlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePlaceholder == null) {
        break missingId;
      }

      id = R.id.loader;
      LottieAnimationView loader = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text_placeholder;
      TextView textPlaceholder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPlaceholder == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout. Any other root class
      // throws ClassCastException here, even when every child exists.
      return new AudioSelectionViewBinding((ConstraintLayout) rootView, imagePlaceholder, loader,
          pullToRefresh, recyclerview, textPlaceholder);
    }
    // Example: if image_placeholder is found but loader is not, id still holds R.id.loader at the
    // break. The message then ends with the package:id/loader resource name, and pullToRefresh and
    // later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
