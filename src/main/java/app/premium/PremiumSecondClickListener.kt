/*
 * Handles clicks on the second premium screen, with the action fixed at construction. Action 0 is
 * the close cross, 1 is continue with ads, 2 and 3 pick the weekly and monthly offers, and any
 * other value picks lifetime. Both exit actions log an event and leave through an interstitial.
 * The onboarding source calls InterstitialAdManager directly with PremiumSecondOnboardingExit as
 * the follow-up. Other sources pass a PremiumSecondAction to the fragment's showInterstitialAd.
 */
package app.premium

import android.view.View
import com.bumptech.glide.c_2
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import ads.InterstitialAdManager

class PremiumSecondClickListener(
    private val fragment: PremiumSecondFragment,
    private val action: Int,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Close button clicked
                fragment.mainActivity?.logAnalyticsEvent("cross_button_click")
                // The source picks the exit: "saved_recorder" maps to index 1, "saved_library" to
                // 2, and any other value to 3, which only pops back.
                if (fragment.source == "onboarding") {
                    try {
                        // A null activity returns from onClick before the ad call, so nothing
                        // happens beyond the logged event. Exceptions thrown while showing the ad
                        // are swallowed.
                        InterstitialAdManager.showInterstitial(
                            fragment.activity ?: return,
                            false,
                            c_2.I,
                            PremiumSecondOnboardingExit(fragment)
                        )
                    } catch (e: Exception) {
                    }
                } else if (fragment.source == "saved_recorder") {
                    fragment.showInterstitialAd(
                        PremiumSecondAction(
                            fragment,
                            index = 1
                        )
                    )
                } else if (fragment.source == "saved_library") {
                    fragment.showInterstitialAd(
                        PremiumSecondAction(
                            fragment,
                            index = 2
                        )
                    )
                } else {
                    fragment.showInterstitialAd(
                        PremiumSecondAction(
                            fragment,
                            index = 3
                        )
                    )
                }
            }

            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("continue_with_ads_click")
                // The routing matches the close button but uses indices 4 to 6, so each exit
                // passes its own index to PremiumSecondAction.
                if (fragment.source == "onboarding") { // onboarding screen
                    try {
                        InterstitialAdManager.showInterstitial(
                            fragment.activity ?: return,
                            false,
                            c_2.I,
                            PremiumSecondOnboardingExit(fragment)
                        )
                    } catch (e: Exception) {
                    }
                } else if (fragment.source == "saved_recorder") {
                    fragment.showInterstitialAd(
                        PremiumSecondAction(
                            fragment,
                            index = 4
                        )
                    )
                } else if (fragment.source == "saved_library") {
                    fragment.showInterstitialAd(
                        PremiumSecondAction(
                            fragment,
                            index = 5
                        )
                    )
                } else {
                    fragment.showInterstitialAd(
                        PremiumSecondAction(
                            fragment,
                            index = 6
                        )
                    )
                }
            }

            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_premium_weekly_click")
                fragment.selectOffer("weekly")
            }

            3 -> {
                fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_premium_monthly_click")
                fragment.selectOffer("monthly")
            }

            else -> {
                // Every action above 3 and every negative one ends here, so any unlisted value
                // selects lifetime.
                fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_premium_lifetime_click")
                fragment.selectOffer("lifetime")
            }
        }
    }
}
