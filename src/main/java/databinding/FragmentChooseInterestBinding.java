/*
 * Binds the interest screen: inflate builds the layout without a parent, and the private
 * constructor looks up every view itself, so a binding can only come from inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resort.audio.cutter.music.editor.R;

import ads.NativeAdContainerBinding;

/** Holds the fragment_choose_interest views: the tiles, the save button and the ad area. */
public final class FragmentChooseInterestBinding {
  public final ConstraintLayout rootView;

  public final NativeAdContainerBinding adPlacementLayout;

  public final AppCompatButton btnSave;

  public final RecyclerView recyclerView;

  private FragmentChooseInterestBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
    // The ad placement is found by id like the other views and then wrapped by
    // NativeAdContainerBinding.bind into a nested binding.
    adPlacementLayout = NativeAdContainerBinding.bind(
        FragmentLanguageBinding.find(rootView, R.id.adPlacementLayout));
    btnSave = FragmentLanguageBinding.find(rootView, R.id.btnSave);
    recyclerView = FragmentLanguageBinding.find(rootView, R.id.recyclerView);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentChooseInterestBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_choose_interest, null, false);
    return new FragmentChooseInterestBinding((ConstraintLayout) root);
  }
}
