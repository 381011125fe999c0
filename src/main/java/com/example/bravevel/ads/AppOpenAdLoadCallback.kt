/*
 * Receives the result of an app open ad request. A loaded ad and the current time in milliseconds
 * are stored on the given AppOpenAdManager. A failure is only logged with its message and code.
 */
package com.example.bravevel.ads

import ads.AppOpenAdManager
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdLoadCallback(private val holder: AppOpenAdManager): AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        holder.appOpenAd = appOpenAd
        holder.loadTimeMillis = System.currentTimeMillis()
        Log.i("app_open_ad_log", "onAdLoaded: ")
    }
    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        Log.i("app_open_ad_log", "App Open onAdFailedToLoad: message: ${p0.message}  Code: ${p0.code}")
    }
}
