/*
 * Handles the outcome of an interstitial load by writing into the shared InterstitialAdManager
 * state and reporting true or false through the callback. Both paths clear loadingInProgress. Only
 * failure drops any held ad and sets lastShownTime to the current time.
 */
package com.example.bravevel.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.InterstitialAdManager
import java.util.Calendar

class InterstatialHelperLoadInnerAdCallback(private val callback: (Boolean) -> Unit): InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        if (InterstitialAdManager.interstitialAd != null){
            InterstitialAdManager.interstitialAd = null
        }
        Log.i("interstitial_ad_log", "onAdFailedToLoad: Code: ${loadAdError.code}\nMessage: ${loadAdError.message}")
        // The callback runs before loadingInProgress is cleared, so code inside it still sees the
        // load as in progress; on success the flag is cleared first.
        callback.invoke(false)
        InterstitialAdManager.loadingInProgress = false
        InterstitialAdManager.lastShownTime = Calendar.getInstance().timeInMillis
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        InterstitialAdManager.interstitialAd = interstitialAd
        InterstitialAdManager.loadingInProgress = false
        Log.i("interstitial_ad_log", "onAdLoaded: ")
        callback.invoke(true)
    }
}
