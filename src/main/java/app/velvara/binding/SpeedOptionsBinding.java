/*
 * Inflates the speed_options layout and looks up its seven required child views, failing fast with
 * the missing view's resource name. The result exposes the six speed labels and the done button as
 * typed fields.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the speed_options sheet views: the six speeds and done. */
public final class SpeedOptionsBinding {
  public final LinearLayout rootView;
  public final TextView tv05x;
  public final TextView tv075x;
  public final TextView tv10x;
  public final TextView tv125x;
  public final TextView tv15x;
  public final TextView tv20x;
  public final TextView btnDone;

  /**
   * views must hold the lookups in the same order as the ids array in inflate: index 0 becomes
   * tv05x, index 3 tv125x and index 6 btnDone. A reordered array would cast or assign the wrong
   * view.
   */
  private SpeedOptionsBinding(LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.tv05x = (TextView) views[0];
    this.tv075x = (TextView) views[1];
    this.tv10x = (TextView) views[2];
    this.tv125x = (TextView) views[3];
    this.tv15x = (TextView) views[4];
    this.tv20x = (TextView) views[5];
    this.btnDone = (TextView) views[6];
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SpeedOptionsBinding inflate(LayoutInflater inflater) {
    // The layout is inflated without a parent, so the root has no layout params until the caller
    // attaches it.
    View rootView = inflater.inflate(R.layout.speed_options, null, false);
    int[] ids = {R.id.tv05x, R.id.tv075x, R.id.tv10x, R.id.tv125x, R.id.tv15x, R.id.tv20x, R.id.btnDone};
    View[] views = new View[ids.length];
    for (int k = 0; k < ids.length; k++) {
      views[k] = ViewBindings.findChildViewById(rootView, ids[k]);
      if (views[k] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[k])));
      }
    }
    return new SpeedOptionsBinding((LinearLayout) rootView, views);
  }
}
