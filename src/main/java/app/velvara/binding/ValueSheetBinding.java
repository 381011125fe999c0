package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;
import com.example.audioeditor.lib.darioscrollruler.DarioScrollRuler;

/** Holds a trim_value_sheet's (or trim_volume_sheet's) views: the title, the value picker between minus and plus, and done (the trim screen's fade in, fade out and volume sheets). */
public final class ValueSheetBinding {
  public final LinearLayout rootView;
  public final TextView tvSheetTitle;
  public final TextView btnMinus;
  public final DarioScrollRuler valuePicker;
  public final TextView btnPlus;
  public final TextView btnDone;

  private ValueSheetBinding(LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.tvSheetTitle = (TextView) views[0];
    this.btnMinus = (TextView) views[1];
    this.valuePicker = (DarioScrollRuler) views[2];
    this.btnPlus = (TextView) views[3];
    this.btnDone = (TextView) views[4];
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /** The fade sheet (seconds, 0 to 5 in tenths). */
  public static ValueSheetBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.trim_value_sheet, null, false));
  }

  /** The volume sheet (percent, 0 to 200). */
  public static ValueSheetBinding inflateVolume(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.trim_volume_sheet, null, false));
  }

  public static ValueSheetBinding bind(View rootView) {
    int[] ids = {R.id.tvSheetTitle, R.id.btnMinus, R.id.valuePicker, R.id.btnPlus, R.id.btnDone};
    View[] views = new View[ids.length];
    for (int k = 0; k < ids.length; k++) {
      views[k] = ViewBindings.findChildViewById(rootView, ids[k]);
      if (views[k] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[k])));
      }
    }
    return new ValueSheetBinding((LinearLayout) rootView, views);
  }
}
