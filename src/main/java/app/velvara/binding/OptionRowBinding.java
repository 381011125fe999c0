/*
 * Binds an already-inflated option_row view. bind looks up the icon, the label and the check mark
 * in that order. On success it passes them to the public constructor; the first lookup that fails
 * makes it throw, naming that view.
 */
package app.velvara.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** One option row (option_row layout): its icon, label and check mark. */
public final class OptionRowBinding {
  public final ConstraintLayout constraintLayout;

  public final ImageView icon;

  public final TextView languageText;

  public final ImageView checkImage;

  /**
   * Stores its arguments without validating them; bind is the path that checks.
   */
  public OptionRowBinding(ConstraintLayout constraintLayout, ImageView icon, TextView languageText,
      ImageView checkImage) {
    this.constraintLayout = constraintLayout;
    this.icon = icon;
    this.languageText = languageText;
    this.checkImage = checkImage;
  }

  public ConstraintLayout getRoot() {
    return constraintLayout;
  }

  /**
   * id is reassigned before each lookup, so when a check fails it still holds the id just tried.
   * That lets the single throw below name exactly that view; for example, a missing checkImage
   * reports R.id.checkImage.
   */
  public static OptionRowBinding bind(View rootView) {
    int id = R.id.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon != null) {
      id = R.id.languageText;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText != null) {
        id = R.id.checkImage;
        ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
        if (checkImage != null) {
          // The root must be a ConstraintLayout, or this cast throws ClassCastException even after
          // all three lookups succeed.
          return new OptionRowBinding((ConstraintLayout) rootView, icon, languageText, checkImage);
        }
      }
    }
    // Reached only when one of the three lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
