/*
 * Carries five views handed in by the caller in final fields. It inflates, looks up and checks
 * nothing, so a null argument stays null.
 */
package app.velvara.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Plain holder for the fragment_start views that the splash uses, supplied by the caller.
 */
public final class LanguageIconHolder {
  public final FrameLayout rootView;

  public final ImageView imageView;

  public final ProgressBar progressBar;

  public final TextView primaryText;

  public final TextView secondaryText;

  /**
   * Each argument is stored as given.
   */
  public LanguageIconHolder(FrameLayout rootView, ImageView imageView, ProgressBar progressBar,
      TextView primaryText, TextView secondaryText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
