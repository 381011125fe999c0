/*
 * Mirrors the primary listener for the ad kept in NativeAdsHelper.onChangeNativeAd. A load shows
 * the views unless hShowed is set and, away from the start screen, hides the loading label and
 * passes the ad to populateNativeAd. A failure hides the container. The callback reports true or
 * false, and the onChange fields are the only shared state touched, so this listener runs beside
 * the primary one without resetting its flag or ad.
 */
package com.example.bravevel.ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import admanager.NativeAdsHelper
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Listener for the tertiary native ad; clears NativeAdsHelper.isOnChangeRequested once loading ends
 * either way.
 */
class NativeAdsHelperShowNativeAdLoader6(
    private val adContainer: ConstraintLayout,
    callback: (Boolean) -> Unit,
    private val hShowed: Boolean,
    private val adFrame: FrameLayout,
    private val nativeAdManager: NativeAdsHelper,
    private val placement: String,
    private val toDisplay: Int,
    private val style: Int,
    ): AdListener() {

    private val callback: (Boolean) -> Unit = callback


    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Log.i("native_ad_log", "onAdFailedToLoad: OnChange Message-> ${loadAdError.message}\nCode-> ${loadAdError.code}")
        this.adContainer.visibility = View.GONE
        this.callback.invoke(false)
        NativeAdsHelper.isOnChangeRequested = false
    }

    override fun onAdImpression() {
        super.onAdImpression()
        // Setting the shared field to null after an impression means a repeated onAdLoaded renders
        // nothing until another ad is stored there.
        NativeAdsHelper.onChangeNativeAd = null
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("native_ad_log", "onAdLoaded: OnChange ")
        val preLoadLoadingAd = this.adContainer.findViewById<TextView>(R.id.loading_ad)
        val nativeAdTertiary = NativeAdsHelper.onChangeNativeAd
        // When hShowed is true this listener leaves visibility to whoever set it, and
        // populateNativeAd receives the same flag.
        if (!hShowed){
            this.adContainer.visibility = View.VISIBLE
            this.adFrame.visibility = View.VISIBLE
        }
        // The ad is not rendered while the start screen is shown
        if (MainActivity.startFragmentId != R.id.startFragment){
            preLoadLoadingAd?.visibility = View.GONE
            nativeAdTertiary?.let { nativeAdManager.populateNativeAd(it, adFrame, placement, toDisplay, style, adContainer, hShowed) }
        }
        this.callback.invoke(true)
        // The callback sees isOnChangeRequested still true, because the reset comes after it, just
        // as in the failure path.
        NativeAdsHelper.isOnChangeRequested = false
    }

    override fun onAdOpened() {
        super.onAdOpened()
        Log.i("native_ad_log", "AdOpened: OnChange ")
    }
}
