/*
 * Gives the recordings list screen a handle on its list, the loading cover and the two empty-state
 * views from one inflation. inflate builds the layout, finds the four children by id below the
 * root and stores them. The root is kept as a plain View, so no cast on it can fail.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the fragment_listen views: the recordings list, its empty state and its loading cover. */
public final class FragmentBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final View progressBarHolder;

  public final View emptyImage;

  public final View emptyText;

  public FragmentBinding(View rootView, RecyclerView recyclerView, View progressBarHolder, View emptyImage,
      View emptyText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressBarHolder = progressBarHolder;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.fragment_listen, null, false);
    // Apart from the list, the views are typed only as View, so any widget type works for the
    // holder and empty views. A missing id yields a null field.
    return new FragmentBinding(rootView, ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.progressBarHolder),
        ViewBindings.findChildViewById(rootView, R.id.emptyImage),
        ViewBindings.findChildViewById(rootView, R.id.emptyText));
  }
}
