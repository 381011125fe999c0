/*
 * Handles clicks on the 50% premium offer screen, choosing the branch by the type given at
 * construction. Type 0 logs two close events and any other type logs the continue-with-ads event.
 * Both then call InterstitialAdManager.showCappedInterstitial with an AdEventHandler that wraps a
 * Premium50OfferAdClosedLambda for that branch.
 */
package app.premium

import android.view.View
import ads.InterstitialAdManager
import app.ads.AdEventHandler
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment

class Premium50OfferClickListener(private val fragment: Premium50OfferFragment,
    private val type:Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("cross_button_click")
                fragment.mainActivity?.logAnalyticsEvent("50%_premium_close")
                val onAdClosed = Premium50OfferAdClosedLambda(fragment, 3)
                try {
                    // When the fragment is detached, activity is null and no ad call is made;
                    // exceptions thrown by the ad call are caught and ignored.
                    fragment.activity?.let {
                        InterstitialAdManager.showCappedInterstitial(it, false,
                            com.bumptech.glide.c_2.G, AdEventHandler(onAdClosed, 5))
                    }
                } catch (_: Exception) {
                }
            }
            else -> {
                fragment.mainActivity?.logAnalyticsEvent("continue_with_ads_click")
                // This differs from the close branch only in the event it logs and in passing 4
                // instead of 3 to the callback lambda.
                val onAdClosed = Premium50OfferAdClosedLambda(fragment, 4)
                try {
                    fragment.activity?.let {
                        InterstitialAdManager.showCappedInterstitial(it, false,
                            com.bumptech.glide.c_2.G, AdEventHandler(onAdClosed, 5))
                    }
                } catch (_: Exception) {
                }
            }
        }
    }
}
