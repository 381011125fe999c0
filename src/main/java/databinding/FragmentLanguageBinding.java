/*
 * Inflates the fragment_language layout and looks up each of its child views once, keeping them in
 * final fields so callers reach them without repeated lookups. inflate builds the view tree
 * detached, adds it to the parent itself when asked, then the private constructor resolves every
 * id through find. find throws on the first missing id and names it. The ad area is wrapped in a
 * NativeAdContainerBinding built from its found container view. find is package-visible, and the
 * onboarding binding reuses it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

import ads.NativeAdContainerBinding;

/**
 * Holds the fragment_language views: the header with back and apply, the selected language and
 * the list of the others, and the ad area.
 */
public final class FragmentLanguageBinding {
  public final ConstraintLayout rootView;

  public final View actionButton;

  public final FrameLayout btnApply;

  public final ImageView ivBack;

  public final ImageView ivFlag;

  public final NativeAdContainerBinding nativeAdContainer3;

  public final RecyclerView recycler;

  public final ImageView selectedImage;

  public final TextView titleText;

  public final TextView tvLanguage;

  /**
   * The fields are filled in declaration order, so when several views are missing, the exception
   * names the first of them, actionButton before btnApply and so on.
   */
  private FragmentLanguageBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
    actionButton = find(rootView, R.id.actionButton);
    btnApply = find(rootView, R.id.btnApply);
    ivBack = find(rootView, R.id.ivBack);
    ivFlag = find(rootView, R.id.ivFlag);
    // The container view is found first and then handed to NativeAdContainerBinding.bind, which
    // builds the nested binding from it.
    nativeAdContainer3 = NativeAdContainerBinding.bind(find(rootView, R.id.native_ad_container3));
    recycler = find(rootView, R.id.recycler);
    selectedImage = find(rootView, R.id.selectedImage);
    titleText = find(rootView, R.id.titleText);
    tvLanguage = find(rootView, R.id.tvLanguage);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here still lets a non-null parent supply layout params for the root, while the
    // add below is done by hand only when asked; inflate therefore returns the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast holds only if the layout's root element is a ConstraintLayout; any other root type
    // throws ClassCastException here.
    return new FragmentLanguageBinding((ConstraintLayout) root);
  }

  /** The view with this id under root; a missing one fails here, naming it. */
  static <T extends View> T find(View root, int id) {
    // T is erased inside this method, so a view of another type under the id is not caught here
    // but at the caller's assignment, as a ClassCastException.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
