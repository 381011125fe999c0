package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the speed options panel; callers use its root alone. */
public final class SpeedOptionsBinding {
  public final View rootView;

  public SpeedOptionsBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static SpeedOptionsBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.speed_options, null, false));
  }

  public static SpeedOptionsBinding bind(View root) {
    return new SpeedOptionsBinding(root);
  }
}
