package com.example.bravevel.ui.fragments.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.settings.SettingsAction
import app.settings.SettingsLibraryNavigation
import ads.InterstitialAdManager
import app.billing.PremiumState
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import storage.AppDataHolder
import app.velvara.binding.SettingsBinding
import app.ads.AdEventHandler
import kotlin.jvm.internal.k_2
import kotlin.jvm.internal.l_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AudioUtils

class SettingsFragment : Fragment() {
    /**
     * Built on first access and kept for the fragment's lifetime, so every onCreateView call
     * returns this same root view.
     */
    val binding: SettingsBinding by lazy { SettingsAction(this, 0).invoke() }

    val appDataProvider: AppDataHolder? by lazy { SettingsAction(this, 17).invoke() }

    var mainActivity: MainActivity? = null
    var formatValue: kotlin.String? = null
    var bitrateValue: kotlin.String? = null
    var selectedFormat: String? = null
    var selectedBitrate: String? = null

    // A non-null [times] marks the selection as a bitrate, otherwise as a format.
    fun highlightSelected(
        selectedView: TextView,
        group: List<TextView>,
        times: String?,
    ) {
        // Every button in the group is reset to the unselected style first, but only while a
        // context is attached.
        group.forEach { tv ->
            context?.let {
                k_2.r(
                    tv,
                    R.drawable.button_bg_five_percent_blue,
                    it,
                    R.color.textColorDarkGrey,
                )
            }
        }
        // Only whether times is null matters; its text is never read.
        if (times != null) {
            selectedBitrate = selectedView.text.toString()
        } else {
            selectedFormat = selectedView.text.toString()
        }
        selectedView.setBackgroundResource(R.drawable.button_bg)
        context?.let { selectedView.setTextColor(ContextCompat.getColor(it, R.color.white)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The host must be a MainActivity or null; any other activity type makes this cast throw.
        mainActivity = activity as MainActivity?
        binding.toolbar.ivBack.visibility = View.GONE
        binding.toolbar.tvTitle.text = getString(R.string.settings)
        // Clearing both flags makes the status bar visible and keeps the layout inside the window;
        // clearing a flag that isn't set has no effect.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // With no activity, sharedPref is null and both values fall back to their defaults below.
        val sharedPref = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
        formatValue = sharedPref?.getString("formatValue", null)
        AudioUtils.logDebug("onCreateView: " + formatValue)
        // With no saved format, MP3 is used. formatValue, selectedFormat and the shown text always
        // start out equal.
        if (formatValue == null) {
            formatValue = "MP3"
            selectedFormat = "MP3"
            binding.tvFormat.text = formatValue
        } else {
            selectedFormat = formatValue
            binding.tvFormat.text = formatValue
        }
        bitrateValue = sharedPref?.getString("bitrateValue", null)
        AudioUtils.logDebug("onCreateView: " + bitrateValue)
        // The default bitrate is written in the same "128kbs" form as the stored strings.
        if (bitrateValue == null) {
            bitrateValue = "128kbs"
            selectedBitrate = "128kbs"
            binding.tvBitrate.text = bitrateValue
        } else {
            selectedBitrate = bitrateValue
            binding.tvBitrate.text = bitrateValue
        }
        return binding.root
    }

    companion object {
        const val initialFlag: Int = 0

        // Shows an interstitial ad and hands the given action to the ad callback.
        @JvmStatic
        fun showInterstitialAd(
            fragment: SettingsFragment,
            onAdDismissed: SettingsAction,
        ) {
            // Any exception is swallowed. With no activity, onAdDismissed is never handed on, so
            // that action does not run.
            try {
                val activity = fragment.activity
                if (activity != null) {
                    val interstitialAd = InterstitialAdManager.interstitialAd
                    InterstitialAdManager.showInterstitial(
                        activity,
                        false,
                        c_2.G,
                        AdEventHandler(onAdDismissed, 10),
                    )
                }
            } catch (E: Exception) {
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("setting_fragment")
        mainActivity?.logAnalyticsEvent("settings_fragment_created")
        // Without a data holder the text is set to null and shows empty. Otherwise it defaults to
        // "English".
        binding.tvLanguage.text = appDataProvider?.let {
            it.context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("change_language_name", "English") as String
        }
        // The banner shows only when both premium checks say false and the stored flag is false.
        if (!PremiumState.isPremium) {
            // Any value other than false hides the banner.
            if (PremiumState.premiumStatus.current() == false) {
                // premiumUser1 holds the negated stored flag, so true means not premium. A missing
                // data holder gives false, which hides the banner.
                val premiumUser1 = appDataProvider?.let {
                    !it.context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getBoolean("premium_user", false)
                } ?: false
                if (premiumUser1) {
                    AudioUtils.showView(binding.premiumBanner)
                    AudioUtils.showView(binding.premiumDivider)
                } else {
                    AudioUtils.hideView(binding.premiumBanner)
                    AudioUtils.hideView(binding.premiumDivider)
                }
            } else {
                AudioUtils.hideView(binding.premiumBanner)
                AudioUtils.hideView(binding.premiumDivider)
            }
        } else {
            AudioUtils.hideView(binding.premiumBanner)
            AudioUtils.hideView(binding.premiumDivider)
        }
        try {
            // A failure here only skips the redirect below.
            val currentBackStackEntry = l_2.c0(this).currentEntry()
            val destinationId = currentBackStackEntry?.destinationId
            // The destination id is compared with the decimal string of the resource id.
            if (destinationId == R.id.libraryFragment.toString()) {
                // The second argument is the coroutine continuation, supplied by launch.
                CoroutineScope(Dispatchers.Main).launch(block = SettingsLibraryNavigation(this, null))
            }
        } catch (_: Exception) {
        }
        with(binding) {
            // Each number selects the action SettingsAction runs. The numbers 0 and 17 are already
            // used above for the binding and the data holder.
            AudioUtils.setSafeOnClickListener(viewLanguage, SettingsAction(this@SettingsFragment, 3))
            AudioUtils.setSafeOnClickListener(viewFeedback, SettingsAction(this@SettingsFragment, 5))
            AudioUtils.setSafeOnClickListener(viewTheme, SettingsAction(this@SettingsFragment, 6))
            AudioUtils.setSafeOnClickListener(viewFileFormat, SettingsAction(this@SettingsFragment, 7))
            AudioUtils.setSafeOnClickListener(viewFileBitrate, SettingsAction(this@SettingsFragment, 8))
            AudioUtils.setSafeOnClickListener(viewFileSaved, SettingsAction(this@SettingsFragment, 9))
            AudioUtils.setSafeOnClickListener(viewRateUs, SettingsAction(this@SettingsFragment, 10))
            AudioUtils.setSafeOnClickListener(viewShareApp, SettingsAction(this@SettingsFragment, 11))
            AudioUtils.setSafeOnClickListener(btnGetPremium, SettingsAction(this@SettingsFragment, 12))
            AudioUtils.setSafeOnClickListener(viewPrivacyPolicy, SettingsAction(this@SettingsFragment, 2))
        }
    }
}
