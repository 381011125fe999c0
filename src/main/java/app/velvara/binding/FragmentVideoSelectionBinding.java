/*
 * Binds fragment_video_selection in one of two ways. inflate sends the new root to a private
 * constructor that looks each id up, and a public constructor takes views the caller already
 * holds. Neither path checks anything, so an id absent from the layout leaves its field null
 * instead of throwing. Each lookup result takes the field's type through the generic return of
 * findChildViewById.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.resort.audio.cutter.music.editor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the fragment_video_selection views the video picker uses: the top bar's buttons, title and
 * search field, the tabs and the pager of the all-videos list.
 */
public final class FragmentVideoSelectionBinding {
  public final ConstraintLayout rootView;
  public final EditText editTextSearch;
  public final ImageView ivCross;
  public final TextView titleTextView;
  public final ImageView quitBtn;
  public final ImageView searchBtn;
  public final ImageView sortBtn;
  public final TabLayout tabLayout;
  public final ViewPager viewPager;

  /**
   * Casts the root to ConstraintLayout; a root of any other type throws ClassCastException.
   */
  private FragmentVideoSelectionBinding(View root) {
    this.rootView = (ConstraintLayout) root;
    // Because findChildViewById is generic, the assignment fixes the view type. A view of a
    // different class under this id fails with ClassCastException at this line.
    this.editTextSearch = ViewBindings.findChildViewById(root, R.id.editTextSearch);
    this.ivCross = ViewBindings.findChildViewById(root, R.id.ivCross);
    this.titleTextView = ViewBindings.findChildViewById(root, R.id.titleTextView);
    this.quitBtn = ViewBindings.findChildViewById(root, R.id.quitBtn);
    this.searchBtn = ViewBindings.findChildViewById(root, R.id.searchBtn);
    this.sortBtn = ViewBindings.findChildViewById(root, R.id.sortBtn);
    // The tab strip is looked up under the id tbLayout, not tabLayout.
    this.tabLayout = ViewBindings.findChildViewById(root, R.id.tbLayout);
    this.viewPager = ViewBindings.findChildViewById(root, R.id.viewPager);
  }

  /**
   * Used by callers that already hold the views; nothing is looked up or validated.
   */
  public FragmentVideoSelectionBinding(ConstraintLayout rootView, EditText editTextSearch, ImageView ivCross,
      TextView titleTextView, ImageView quitBtn, ImageView searchBtn, ImageView sortBtn, TabLayout tabLayout,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.ivCross = ivCross;
    this.titleTextView = titleTextView;
    this.quitBtn = quitBtn;
    this.searchBtn = searchBtn;
    this.sortBtn = sortBtn;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentVideoSelectionBinding inflate(LayoutInflater inflater) {
    // The view is inflated with no parent and without attaching, so the caller places the returned
    // root.
    return new FragmentVideoSelectionBinding(inflater.inflate(R.layout.fragment_video_selection, null, false));
  }
}
