/*
 * Reports each interstitial event to the caller's callback as a string key and keeps
 * AdShowFlags.isShowingInterstitial true while the ad is on screen. It then runs the follow-up
 * activity action on the main thread. resumeFlow picks the branch: true leads to PromoAd or
 * ErrorEvent, while false leads to DismissedEvent or FailedEvent and also stamps lastShownTime.
 */
package ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import flags.AdShowFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class InterstitialAdCallback(
    private val callback: (String) -> Unit,
    private val resumeFlow: Boolean,
    private val activity: Activity,
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // The shared ad is cleared so it cannot be shown again.
        if (InterstitialAdManager.interstitialAd != null) {
            InterstitialAdManager.interstitialAd = null
        }
        Log.i("interstitial_ad_log", "onAdDismissedFullScreenContent: ")

        callback.invoke("inter_dismissed")
        // This is set on every dismissal, whatever resumeFlow is.
        InterstitialAdManager.premiumStatus.value = true
        AdShowFlags.isShowingInterstitial = false
        if (!resumeFlow) {
            // Only dismissals outside the resume flow update the shared last-shown timestamp.
            InterstitialAdManager.lastShownTime = Calendar.getInstance().timeInMillis
        }
        // Each launch uses a fresh scope on Dispatchers.Main that is not tied to the activity's
        // lifecycle.
        if (resumeFlow) CoroutineScope(Dispatchers.Main).launch {
            activity.PromoAd()
        } else CoroutineScope(Dispatchers.Main).launch {
            activity.DismissedEvent()
        }
    }

    override fun onAdImpression() {
        super.onAdImpression()
        Log.i("interstitial_ad_log", "onAdImpression: ")
        // The flag is raised at impression and lowered on dismissal or failure to show.
        AdShowFlags.isShowingInterstitial = true

        callback.invoke("inter_impression")
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        Log.i("interstitial_ad_log", "onAdFailedToShowFullScreenContent: ")
        callback.invoke("inter_fail_to_show")

        AdShowFlags.isShowingInterstitial = false

        if (resumeFlow) CoroutineScope(Dispatchers.Main).launch {
            activity.ErrorEvent()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                activity.FailedEvent()
            }
        }
    }


}
