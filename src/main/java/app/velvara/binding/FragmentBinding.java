package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the fragment_listen views: the recordings list. */
public final class FragmentBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public FragmentBinding(View rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public View getRoot() {
    return rootView;
  }

  public static FragmentBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.fragment_listen, null, false);
    return new FragmentBinding(rootView, ViewBindings.findChildViewById(rootView, R.id.recyclerView));
  }
}
