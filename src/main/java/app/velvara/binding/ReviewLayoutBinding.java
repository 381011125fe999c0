/*
 * Gives typed access to one review_layout tree: a LinearLayout root with an avatar, a name, a
 * rating row, review text and a star icon. Each inflate call creates a fresh tree with no parent,
 * so every call yields its own set of views. It checks the five children in field order and throws
 * naming the first absent one.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/** Holds the review_layout views of one review page. */
public final class ReviewLayoutBinding {
  public final LinearLayout rootView;

  public final ImageView avatar;

  public final TextView nameText;

  public final LinearLayout ratingLayout;

  public final TextView reviewText;

  public final ImageView starIcon;

  public ReviewLayoutBinding(LinearLayout rootView, ImageView avatar, TextView nameText, LinearLayout ratingLayout, TextView reviewText, ImageView starIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
    this.ratingLayout = ratingLayout;
    this.reviewText = reviewText;
    this.starIcon = starIcon;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ReviewLayoutBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.review_layout, null, false);
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      id = R.id.avatar;
      // An id that is present but on a different widget type, say a TextView under R.id.avatar,
      // throws ClassCastException here rather than the missing-view exception below.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.reviewText;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.starIcon;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      // The root of review_layout must be a LinearLayout. This cast happens only after all five
      // children were found, so a wrong root type is reported after the child checks pass.
      return new ReviewLayoutBinding((LinearLayout) rootView, avatar, nameText, ratingLayout, reviewText, starIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
