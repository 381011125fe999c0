/*
 * Binds the suggestion layout. inflate builds the view tree with no parent and hands it to bind,
 * which finds ten required TextViews one by one inside a labelled block. Each step sets id before
 * its lookup. A missing view breaks out with id naming it, and the code after the block throws
 * with its resource name. Only when all ten are found does bind return the binding; the root must
 * be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the suggestion views: the reasons a user can pick and the submit and cancel buttons.
 */
public final class SuggestionBinding {
  public final LinearLayout rootView;

  public final TextView tooCostly;

  public final TextView needDiscount;

  public final TextView requestTrial;

  public final TextView dontWantToBuy;

  public final TextView watchAds;

  public final TextView dontNeedApp;

  public final TextView premiumNotWorking;

  public final TextView others;

  public final TextView btnCancel;

  public final TextView btnSubmit;

  /**
   * Stores the views as given; bind does the lookups and checks, so a binding built directly skips
   * them.
   */
  public SuggestionBinding(LinearLayout rootView, TextView tooCostly, TextView needDiscount, TextView requestTrial, TextView dontWantToBuy, TextView watchAds, TextView dontNeedApp, TextView premiumNotWorking, TextView others, TextView btnCancel, TextView btnSubmit) {
    this.rootView = rootView;
    this.tooCostly = tooCostly;
    this.needDiscount = needDiscount;
    this.requestTrial = requestTrial;
    this.dontWantToBuy = dontWantToBuy;
    this.watchAds = watchAds;
    this.dontNeedApp = dontNeedApp;
    this.premiumNotWorking = premiumNotWorking;
    this.others = others;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SuggestionBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.suggestion, null, false));
  }

  /**
   * bind accepts any view tree that holds these ids under a LinearLayout root, not only one built
   * by inflate.
   */
  public static SuggestionBinding bind(View rootView) {
    int id;
    // The lookups run in field order, tooCostly first and btnSubmit last. If both needDiscount and
    // others are missing, the message names needDiscount, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.tooCostly;
      TextView tooCostly = ViewBindings.findChildViewById(rootView, id);
      if (tooCostly == null) {
        break missingId;
      }
      id = R.id.needDiscount;
      TextView needDiscount = ViewBindings.findChildViewById(rootView, id);
      if (needDiscount == null) {
        break missingId;
      }
      id = R.id.requestTrial;
      TextView requestTrial = ViewBindings.findChildViewById(rootView, id);
      if (requestTrial == null) {
        break missingId;
      }
      id = R.id.dontWantToBuy;
      TextView dontWantToBuy = ViewBindings.findChildViewById(rootView, id);
      if (dontWantToBuy == null) {
        break missingId;
      }
      id = R.id.watchAds;
      TextView watchAds = ViewBindings.findChildViewById(rootView, id);
      if (watchAds == null) {
        break missingId;
      }
      id = R.id.dontNeedApp;
      TextView dontNeedApp = ViewBindings.findChildViewById(rootView, id);
      if (dontNeedApp == null) {
        break missingId;
      }
      id = R.id.premiumNotWorking;
      TextView premiumNotWorking = ViewBindings.findChildViewById(rootView, id);
      if (premiumNotWorking == null) {
        break missingId;
      }
      id = R.id.others;
      TextView others = ViewBindings.findChildViewById(rootView, id);
      if (others == null) {
        break missingId;
      }
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }
      // The root cast runs only after all ten lookups succeed, so a non-LinearLayout root fails
      // here with ClassCastException rather than the missing-view message.
      return new SuggestionBinding((LinearLayout) rootView, tooCostly, needDiscount, requestTrial, dontWantToBuy, watchAds, dontNeedApp, premiumNotWorking, others, btnCancel, btnSubmit);
    }
    // This line is reached only through a break, so id holds the first id whose view was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
