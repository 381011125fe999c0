/*
 * Inflates edit_save_dialog with no parent and passes four child lookups straight to the public
 * constructor. Each lookup's type is inferred from the constructor parameter it fills. A view of
 * another type under an id therefore fails with ClassCastException at the call. The layout's root
 * must be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Holds the recording editor's save dialog views (edit_save_dialog; built by _EditAudioLambda kind 6). */
public final class SaveBinding {
  public final LinearLayout rootView;
  public final TextInputLayout inputLayout;
  public final TextInputEditText etFileName;
  public final TextView btnCancel;
  public final TextView btnSave;

  public SaveBinding(LinearLayout rootView, TextInputLayout inputLayout, TextInputEditText etFileName,
      TextView btnCancel, TextView btnSave) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.etFileName = etFileName;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SaveBinding inflate(LayoutInflater inflater) {
    View v = inflater.inflate(R.layout.edit_save_dialog, null, false);
    // Arguments are evaluated left to right, so the root cast to LinearLayout happens before any
    // child lookup.
    return new SaveBinding((LinearLayout) v, ViewBindings.findChildViewById(v, R.id.inputLayout),
        ViewBindings.findChildViewById(v, R.id.etFileName), ViewBindings.findChildViewById(v, R.id.btnCancel),
        ViewBindings.findChildViewById(v, R.id.btnSave));
  }
}
