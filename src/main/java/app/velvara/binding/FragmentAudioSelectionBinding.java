/*
 * Collects the audio picker screen's views from one inflation: the top bar's buttons, title and
 * search box, the tab strip and the pager. inflate creates the layout without a parent, then
 * resolves every view by id beneath the root. It passes all ten to the constructor, which stores
 * them unchanged, and getRoot returns that inflated tree.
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
 * Holds the fragment_audio_selection views the audio picker uses: the top bar's buttons, title and
 * search field, the tabs and the pager of the all-audios and folders lists.
 */
public final class FragmentAudioSelectionBinding {
  public final ConstraintLayout rootView;
  public final EditText etSearch;
  public final ImageView ivCross;
  public final TextView nextBtn;
  public final TextView pageTitleText;
  public final ImageView quitBtn;
  public final ImageView searchBtn;
  public final ImageView sortBtn;
  public final TabLayout tabLayout;
  public final ViewPager viewPager;

  public FragmentAudioSelectionBinding(ConstraintLayout rootView, EditText etSearch, ImageView ivCross,
      TextView nextBtn, TextView pageTitleText, ImageView quitBtn, ImageView searchBtn,
      ImageView sortBtn, TabLayout tabLayout, ViewPager viewPager) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivCross = ivCross;
    this.nextBtn = nextBtn;
    this.pageTitleText = pageTitleText;
    this.quitBtn = quitBtn;
    this.searchBtn = searchBtn;
    this.sortBtn = sortBtn;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentAudioSelectionBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not applied until the caller adds
    // it to a container. The lookups below return null for absent ids instead of throwing.
    View root = inflater.inflate(R.layout.fragment_audio_selection, null, false);
    return new FragmentAudioSelectionBinding((ConstraintLayout) root,
        ViewBindings.findChildViewById(root, R.id.etSearch),
        ViewBindings.findChildViewById(root, R.id.ivCross),
        ViewBindings.findChildViewById(root, R.id.nextBtn),
        ViewBindings.findChildViewById(root, R.id.pageTitleText),
        ViewBindings.findChildViewById(root, R.id.quitBtn),
        ViewBindings.findChildViewById(root, R.id.searchBtn),
        ViewBindings.findChildViewById(root, R.id.sortBtn),
        ViewBindings.findChildViewById(root, R.id.tbLayout),
        ViewBindings.findChildViewById(root, R.id.viewPager));
  }
}
