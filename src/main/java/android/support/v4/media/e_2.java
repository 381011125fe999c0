package android.support.v4.media;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/**
 * The library's top bar (layout library_toolbar, included as R.id.toolbar): c the search field,
 * e the button that closes the search, g the title, h the search button, i the sort button.
 */
public final class e_2 {
  public final ConstraintLayout rootView;
  public final EditText c;
  public final ImageView e;
  public final TextView g;
  public final ImageView h;
  public final ImageView i;

  public e_2(ConstraintLayout rootView, EditText c, ImageView e, TextView g, ImageView h, ImageView i) {
    this.rootView = rootView;
    this.c = c;
    this.e = e;
    this.g = g;
    this.h = h;
    this.i = i;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Binds the included bar; throws naming the first required view that is missing. */
  public static e_2 c(View rootView) {
    int[] ids = {R.id.etSearch, R.id.ivCloseSearch, R.id.tvToolbarTitle, R.id.ivSearch, R.id.ivSort};
    View[] views = new View[ids.length];
    for (int n = 0; n < ids.length; n++) {
      views[n] = ViewBindings.findChildViewById(rootView, ids[n]);
      if (views[n] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[n]));
      }
    }
    return new e_2((ConstraintLayout) rootView, (EditText) views[0], (ImageView) views[1], (TextView) views[2],
        (ImageView) views[3], (ImageView) views[4]);
  }
}
