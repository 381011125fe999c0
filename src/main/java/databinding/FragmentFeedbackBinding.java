/*
 * Keeps final references to the feedback form's views, each stored once by the constructor without
 * checks, so the form code reads the details text and the issue toggles directly.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the fragment_feedback views: back, Submit, the details text and the issue toggles.
 * FeedbackClickHandler (action 0) inflates the layout and checks each view.
 */
public final class FragmentFeedbackBinding {
  public final ConstraintLayout rootView;
  public final ImageView btnBack;
  public final TextView btnSubmit;
  public final EditText etDetails;
  public final TextView tvAds;
  public final TextView tvAppNotResponding;
  public final TextView tvCrash;
  public final TextView tvFunctionDisabled;
  public final TextView tvHowToUse;
  public final TextView tvOther;
  public final TextView tvPremiumNotWorking;

  /**
   * Parameters run in the fields' alphabetical order. The eight TextView parameters share a type,
   * so a swap between them compiles and only shows at run time.
   */
  public FragmentFeedbackBinding(ConstraintLayout rootView, ImageView btnBack, TextView btnSubmit,
      EditText etDetails, TextView tvAds, TextView tvAppNotResponding, TextView tvCrash,
      TextView tvFunctionDisabled, TextView tvHowToUse, TextView tvOther,
      TextView tvPremiumNotWorking) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.etDetails = etDetails;
    this.tvAds = tvAds;
    this.tvAppNotResponding = tvAppNotResponding;
    this.tvCrash = tvCrash;
    this.tvFunctionDisabled = tvFunctionDisabled;
    this.tvHowToUse = tvHowToUse;
    this.tvOther = tvOther;
    this.tvPremiumNotWorking = tvPremiumNotWorking;
  }

  /**
   * Returns the rootView passed in, the layout's top view.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
