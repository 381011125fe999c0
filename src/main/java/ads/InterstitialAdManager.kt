package ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.billing.PremiumState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import flags.AdShowFlags

/**
 * Loads and shows the app's interstitial ads. Every outcome is reported to the caller as one of
 * the inter_* strings, after which the caller goes on with its flow.
 */
object InterstitialAdManager {
    @JvmField
    var interstitialAd: InterstitialAd? = null

    /** Set once onboarding finishes on its way to home (app/ui/dispatch kind 8). */
    @JvmField
    val onboardingCompleted = androidx.lifecycle.MutableLiveData(false)

    /** When an interstitial was last dismissed, in milliseconds. */
    @JvmField
    var lastShownTime: Long = 0

    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isInternetAvailable(context: Context): Boolean = isOnline(context)

    private fun isFreeUser(context: Context): Boolean =
        !PremiumState.isPremium && PremiumState.premiumStatus.value == false &&
            !context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                .getBoolean("premium_user", false)

    /**
     * Shows the loaded interstitial, or loads one first when [loadFirst] is true; [onResult]
     * receives what happened.
     */
    fun showInterstitial(activity: Activity, loadFirst: Boolean, adUnitId: String, onResult: (String) -> Unit) {
        if (!isFreeUser(activity)) return onResult("inter_premium_user")
        if (!isOnline(activity)) return onResult("inter_no_internet")
        val ad = interstitialAd
        if (ad == null) {
            if (!loadFirst) return onResult("inter_ad_not_available")
            InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(loaded: InterstitialAd) {
                        interstitialAd = loaded
                        show(activity, loaded, onResult)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Log.i("inter_ad_log", "load failed: ${error.message}")
                        onResult("inter_ad_not_available")
                    }
                })
            return
        }
        show(activity, ad, onResult)
    }

    fun showInterstitialAd(activity: Activity, loadFirst: Boolean, adUnitId: String, onResult: (String) -> Unit) =
        showInterstitial(activity, loadFirst, adUnitId, onResult)

    private fun show(activity: Activity, ad: InterstitialAd, onResult: (String) -> Unit) {
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                AdShowFlags.isShowingInterstitial = true
            }

            override fun onAdImpression() {
                onResult("inter_impression")
            }

            override fun onAdDismissedFullScreenContent() {
                AdShowFlags.isShowingInterstitial = false
                lastShownTime = System.currentTimeMillis()
                interstitialAd = null
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                AdShowFlags.isShowingInterstitial = false
                interstitialAd = null
                onResult("inter_fail_to_show")
            }
        }
        ad.show(activity)
    }
}
