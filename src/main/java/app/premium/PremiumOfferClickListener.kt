/*
 * Handles the two exit buttons of the premium offer screen. Kind 0 logs cross_button_click and
 * 30%_premium_close and prepares PremiumOfferAction kind 3. Any other kind logs
 * continue_with_ads_click and prepares kind 4. In both cases InterstitialAdManager is asked to
 * show an interstitial for the current activity, with the prepared action wrapped in an
 * AdEventHandler.
 */
package app.premium

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads.AdEventHandler
import ads.InterstitialAdManager
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment

class PremiumOfferClickListener(
    private val fragment: PremiumOfferFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = this.fragment
        when (kind) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("cross_button_click")
                fragment.mainActivity?.logAnalyticsEvent("30%_premium_close")
                // Runs after the interstitial has been handled.
                val action = PremiumOfferAction(fragment, 3)
                try {
                    val activity: FragmentActivity? = fragment.getActivity()
                    // Without an activity no interstitial is requested and the action is never
                    // handed over, so the tap does nothing beyond logging.
                    if (activity != null) {
                        InterstitialAdManager.showInterstitial(
                            activity,
                            false,
                            com.bumptech.glide.c_2.G,
                            AdEventHandler(action, 7)
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            else -> {
                // Only one analytics event is logged on this path, against two on the close path.
                fragment.mainActivity?.logAnalyticsEvent("continue_with_ads_click")
                // Runs after the interstitial has been handled.
                val action = PremiumOfferAction(fragment, 4)
                try {
                    val activity: FragmentActivity? = fragment.getActivity()
                    if (activity != null) {
                        InterstitialAdManager.showInterstitial(
                            activity,
                            false,
                            com.bumptech.glide.c_2.G,
                            AdEventHandler(action, 7)
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }
}
