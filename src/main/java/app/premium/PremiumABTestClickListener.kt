/*
 * Handles clicks on PremiumABTestFragment, with one listener for each action code. Exit actions
 * log an event. For the onboarding source they then show an interstitial and pass it
 * PremiumABTestOnboardingExit. For any other source they hand a numbered PremiumABTestAction to
 * host.exitWith, chosen by source. Plan actions log an event tagged with the screen and pass the
 * plan name to updatePlanSelection.
 */
package app.premium

import ads.InterstitialAdManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment

// action: 0 close button, 1 continue with ads, 2 weekly, 3 monthly, otherwise lifetime
class PremiumABTestClickListener(private val host: PremiumABTestFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
        // Close and continue-with-ads route the same way; they differ only in the event name and
        // in using action codes 1–3 or 4–6.
        0 -> {
                host.mainActivity?.logAnalyticsEvent("cross_button_click")
                if (host.source == "onboarding") {
                    try {
                        val activity: FragmentActivity? = host.activity
                        if (activity != null) {
                            // With no attached activity, or on any exception, no ad is shown and
                            // the tap only logs its event.
                            InterstitialAdManager.showInterstitial(activity, false, com.bumptech.glide.c_2.I, PremiumABTestOnboardingExit(host))
                        }
                    } catch (e: Exception) {
                    }
                } else if (host.source == "saved_recorder") {
                    host.exitWith(PremiumABTestAction(host, 1)::invoke)
                } else if (host.source == "saved_library") {
                    host.exitWith(PremiumABTestAction(host, 2)::invoke)
                } else {
                    // Any other source, including null, falls through to code 3.
                    host.exitWith(PremiumABTestAction(host, 3)::invoke)
                }
            }
        1 -> {
                host.mainActivity?.logAnalyticsEvent("continue_with_ads_click")
                if (host.source == "onboarding") {
                    try {
                        val activity: FragmentActivity? = host.activity
                        if (activity != null) {
                            InterstitialAdManager.showInterstitial(activity, false, com.bumptech.glide.c_2.I, PremiumABTestOnboardingExit(host))
                        }
                    } catch (e: Exception) {
                    }
                } else if (host.source == "saved_recorder") {
                    host.exitWith(PremiumABTestAction(host, 4)::invoke)
                } else if (host.source == "saved_library") {
                    host.exitWith(PremiumABTestAction(host, 5)::invoke)
                } else {
                    host.exitWith(PremiumABTestAction(host, 6)::invoke)
                }
            }
        2 -> {
                // The event name is prefixed with lastScreen; for example, lastScreen "home" gives
                // "home_premium_weekly_click".
                host.mainActivity?.logAnalyticsEvent("${host.lastScreen}_premium_weekly_click")
                host.updatePlanSelection("weekly")
            }
        3 -> {
                host.mainActivity?.logAnalyticsEvent("${host.lastScreen}_premium_monthly_click")
                host.updatePlanSelection("monthly")
            }
        else -> {
                // Every code outside 0–3, including negative ones, selects lifetime.
                host.mainActivity?.logAnalyticsEvent("${host.lastScreen}_premium_lifetime_click")
                host.updatePlanSelection("lifetime")
            }
        }
    }
}
