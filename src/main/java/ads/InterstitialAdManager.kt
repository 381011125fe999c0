package ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.billing.PremiumState
import com.bumptech.glide.c_2
import com.example.bravevel.utils.SpKeys
import com.example.bravevel.ads.InterstatialHelperLoadInnerAdCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import flags.AdShowFlags
import java.util.concurrent.TimeUnit

/**
 * Loads and shows the app's interstitial ads. Every outcome is reported to the caller as one of
 * the inter_* strings, after which the caller goes on with its flow.
 */
object InterstitialAdManager {
    @JvmField
    var interstitialAd: InterstitialAd? = null

    /** When an interstitial was last dismissed, in milliseconds. */
    @JvmField
    var lastShownTime: Long = 0

    /** True while an interstitial request is out. */
    @JvmField
    var loadingInProgress = false

    /** Set once onboarding has led home. */
    @JvmField
    val onboardingCompleted = MutableLiveData(false)

    /**
     * Set true when an interstitial is dismissed (InterstitialAdCallback) or onboarding's premium
     * screen closes.
     */
    @JvmField
    val premiumStatus = MutableLiveData(false)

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
                .getBoolean(SpKeys.PREMIUM_USER, false)

    /**
     * Shows the loaded interstitial, or loads one first when [loadFirst] is true; [onResult]
     * receives what happened.
     */
    fun showInterstitial(activity: Activity, loadFirst: Boolean, adUnitId: String, onResult: (String) -> Any?) {
        if (!isFreeUser(activity)) { onResult("inter_premium_user"); return }
        if (!isOnline(activity)) { onResult("inter_no_internet"); return }
        val ad = interstitialAd
        if (ad == null) {
            if (!loadFirst || loadingInProgress) { onResult("inter_ad_not_available"); return }
            loadingInProgress = true
            InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(),
                InterstatialHelperLoadInnerAdCallback { loaded ->
                    val loadedAd = interstitialAd
                    if (loaded && loadedAd != null) show(activity, loadedAd, onResult)
                    else onResult("inter_ad_not_available")
                })
            return
        }
        show(activity, ad, onResult)
    }

    fun showInterstitialAd(activity: Activity, loadFirst: Boolean, adUnitId: String, onResult: (String) -> Any?) =
        showInterstitial(activity, loadFirst, adUnitId, onResult)

    /** As [showInterstitial], unless the cool-down (c_2.b seconds) since the last one still runs. */
    fun showCappedInterstitial(activity: Activity, loadFirst: Boolean, adUnitId: String, onResult: (String) -> Any?) {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastShownTime)
        if (seconds < c_2.b) {
            Log.i("inter_ad_log", "capping: ${seconds}s of ${c_2.b}s")
            onResult("inter_capping_not_completed")
            return
        }
        showInterstitial(activity, loadFirst, adUnitId, onResult)
    }

    private fun show(activity: Activity, ad: InterstitialAd, onResult: (String) -> Any?) {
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
