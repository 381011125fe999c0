package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds a plain dialog panel; callers use its root alone. */
public final class ActivityDialogBinding {
  public final View rootView;

  public ActivityDialogBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_dialog, null, false));
  }

  public static ActivityDialogBinding bind(View root) {
    return new ActivityDialogBinding(root);
  }
}
