/*
 * Wraps the recording_options_sheet layout with a plain View root and four child views. inflate
 * looks up each child and stores the result without checking it. A field is therefore null
 * whenever the layout has no view with that id.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the recording_options_sheet views: rename (with its name field) and delete. */
public final class RecordingOptionsBinding {
  public final View rootView;

  public final TextView tvRename;

  public final EditText etName;

  public final TextView tvDelete;

  public TextView tvEdit;

  public RecordingOptionsBinding(View rootView, TextView tvRename, EditText etName, TextView tvDelete) {
    this.rootView = rootView;
    this.tvRename = tvRename;
    this.etName = etName;
    this.tvDelete = tvDelete;
  }

  public View getRoot() {
    return rootView;
  }

  public static RecordingOptionsBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.recording_options_sheet, null, false);
    RecordingOptionsBinding b = new RecordingOptionsBinding(rootView, ViewBindings.findChildViewById(rootView, R.id.tvRename),
        ViewBindings.findChildViewById(rootView, R.id.etName),
        ViewBindings.findChildViewById(rootView, R.id.tvDelete));
    // tvEdit is not a constructor argument, so it is set after construction and is the only
    // non-final field.
    b.tvEdit = ViewBindings.findChildViewById(rootView, R.id.tvEdit);
    return b;
  }
}
