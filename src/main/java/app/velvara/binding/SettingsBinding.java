/*
 * Wraps fragment_settings: a LinearLayout root, a nested toolbar binding and fifteen rows,
 * dividers and value labels. inflate and bind both go through the private constructor, which casts
 * the root, binds the toolbar and then resolves each child with require in field order.
 * Construction either yields all fifteen required fields non-null or throws at the first missing
 * id.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.app.resort.audio.cutter.music.editor.R;

/** Holds the fragment_settings views that SettingsFragment and SettingsAction use. */
public final class SettingsBinding {
  public final LinearLayout rootView;

  public final ToolbarBinding toolbar;
  public final LinearLayout premiumBanner;
  public final View premiumDivider;
  public final TextView btnGetPremium;
  public final View viewLanguage;
  public final TextView tvLanguage;
  public final View viewFileFormat;
  public final TextView tvFormatValue;
  public final View viewFileBitrate;
  public final TextView tvBitrateValue;
  public final View viewFileSaved;
  public final View viewTheme;
  public final View viewFeedback;
  public final View viewRateUs;
  public final View viewShareApp;
  public final View viewPrivacyPolicy;

  private SettingsBinding(View root) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any missing-view check.
    this.rootView = (LinearLayout) root;
    // Toolbar views are resolved by ToolbarBinding.bind on the same root, ahead of every require
    // call.
    this.toolbar = ToolbarBinding.bind(root);
    this.premiumBanner = require(root, R.id.premiumBanner);
    this.premiumDivider = require(root, R.id.premiumDivider);
    this.btnGetPremium = require(root, R.id.btnGetPremium);
    this.viewLanguage = require(root, R.id.viewLanguage);
    this.tvLanguage = require(root, R.id.tvLanguage);
    this.viewFileFormat = require(root, R.id.viewFileFormat);
    this.tvFormatValue = require(root, R.id.tvFormatValue);
    this.viewFileBitrate = require(root, R.id.viewFileBitrate);
    this.tvBitrateValue = require(root, R.id.tvBitrateValue);
    this.viewFileSaved = require(root, R.id.viewFileSaved);
    this.viewTheme = require(root, R.id.viewTheme);
    this.viewFeedback = require(root, R.id.viewFeedback);
    this.viewRateUs = require(root, R.id.viewRateUs);
    this.viewShareApp = require(root, R.id.viewShareApp);
    this.viewPrivacyPolicy = require(root, R.id.viewPrivacyPolicy);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_settings, null, false));
  }

  public static SettingsBinding bind(View root) {
    return new SettingsBinding(root);
  }

  /** The view with this id under root; a missing one is named in the exception. */
  static <T extends View> T require(View root, int id) {
    // T is inferred from the assignment target. require(root, R.id.tvLanguage) into a TextView
    // field casts at that assignment, so a wrong widget type throws ClassCastException there, not
    // here.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
