package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the player controls of a tool screen; bound over the screen's root; callers use its root alone. */
public final class ControlsBinding {
  public final View rootView;

  public ControlsBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static ControlsBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.controls_panel, null, false));
  }

  public static ControlsBinding bind(View root) {
    return new ControlsBinding(root);
  }
}
