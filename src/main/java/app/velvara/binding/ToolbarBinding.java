package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds a screen toolbar's views: the back button and the title. bind takes the screen's root. */
public final class ToolbarBinding {
  public final View rootView;

  public final ImageView ivBack;
  public final TextView tvTitle;

  private ToolbarBinding(View root) {
    this.rootView = (View) root;
    this.ivBack = require(root, R.id.ivBack);
    this.tvTitle = require(root, R.id.tvTitle);
  }

  public View getRoot() {
    return rootView;
  }

  public static ToolbarBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.toolbar, null, false));
  }

  public static ToolbarBinding bind(View root) {
    return new ToolbarBinding(root);
  }

  /** The view with this id under root; a missing one is named in the exception. */
  static <T extends View> T require(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
