/*
 * Inflates fragment_image_selection and fills each field with an unchecked id lookup in the
 * private constructor. An id that is absent leaves its field null instead of throwing, and a view
 * of the wrong class throws ClassCastException when it is assigned. inflate is the only way to
 * build an instance.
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
 * Holds the fragment_image_selection views the image picker uses: the top bar's buttons, title and
 * search field, the tabs and the pager of its all-images and folders pages.
 */
public final class ImageSelectionBinding {
  public final ConstraintLayout rootView;
  public final EditText etSearch;
  public final ImageView ivCross;
  public final TextView titleText;
  public final ImageView quitBtn;
  public final ImageView searchBtn;
  public final ImageView sortBtn;
  public final TabLayout tabLayout;
  public final ViewPager viewPager;

  /**
   * The root must be a ConstraintLayout or the cast throws. The lookups that follow search under
   * this root.
   */
  private ImageSelectionBinding(View root) {
    this.rootView = (ConstraintLayout) root;
    this.etSearch = ViewBindings.findChildViewById(root, R.id.etSearch);
    this.ivCross = ViewBindings.findChildViewById(root, R.id.ivCross);
    this.titleText = ViewBindings.findChildViewById(root, R.id.titleText);
    this.quitBtn = ViewBindings.findChildViewById(root, R.id.quitBtn);
    this.searchBtn = ViewBindings.findChildViewById(root, R.id.searchBtn);
    this.sortBtn = ViewBindings.findChildViewById(root, R.id.sortBtn);
    // The tab strip is found under the id tbLayout.
    this.tabLayout = ViewBindings.findChildViewById(root, R.id.tbLayout);
    this.viewPager = ViewBindings.findChildViewById(root, R.id.viewPager);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageSelectionBinding inflate(LayoutInflater inflater) {
    // No parent and no attach, so the returned root is free-standing until the caller adds it.
    return new ImageSelectionBinding(inflater.inflate(R.layout.fragment_image_selection, null, false));
  }
}
