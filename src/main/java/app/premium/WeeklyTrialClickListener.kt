/*
 * Handles two buttons on the weekly trial screen. Both log analytics and, whatever screen led
 * here, try to show an interstitial whose result goes through AdEventHandler to a
 * PremiumWeeklyTrialViewLambda. Mode 0 builds it with 3 and logs the close events; other modes
 * build it with 4.
 */
package app.premium

import ads.InterstitialAdManager
import android.view.View
import app.ads.AdEventHandler
import com.bumptech.glide.c_2
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment

class WeeklyTrialClickListener(private val fragment: PremiumWeeklyTrialFragment,private val mode:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode)
        {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("cross_button_click")
                fragment.mainActivity?.logAnalyticsEvent("close_trial_screen")
                val listener = PremiumWeeklyTrialViewLambda(fragment, 3)
                // Errors from showing the ad are swallowed; with no activity no ad is shown and
                // this click does nothing more.
                try {
                    fragment.activity?.let {
                        InterstitialAdManager.showInterstitial(
                            it,false,
                            c_2.G,
                            AdEventHandler(
                                listener,
                                9
                            )
                        )
                    }
                } catch (_: Exception) {
                }
            }
            else -> {
                // Any mode other than 0 lands here.
                fragment.mainActivity?.logAnalyticsEvent("continue_with_ads_click")
                val listener = PremiumWeeklyTrialViewLambda(fragment, 4)
                try {
                    fragment.activity?.let {
                        InterstitialAdManager.showInterstitial(
                            it,false,
                            c_2.G,
                            AdEventHandler(
                                listener,
                                9
                            )
                        )
                    }
                } catch (_: Exception) {
                }
            }
        }
    }
}
