/*
 * Listens for the load of the secondary native ad and updates the given views to match. On failure
 * the whole container is hidden. On load, the loading label is hidden, the container and frame are
 * shown, and the ad held in NativeAdsHelper.secondNativeAd is rendered into the frame through
 * populateNativeAd. Either way the callback reports the outcome.
 */
package com.example.bravevel.ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import admanager.NativeAdsHelper
import com.app.resort.audio.cutter.music.editor.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdsHelperShowNativeAdLoader2(
    private val adContainer: ConstraintLayout,
    callback: (Boolean) -> Unit,
    private val adFrame: FrameLayout,
    private val nativeAdManager: NativeAdsHelper,
    private val placement: String,
    private val toDisplay: Int,
    private val style: Int
): AdListener() {

    private val callback: (Boolean) -> Unit = callback

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        this.adContainer.visibility = View.GONE
        Log.i("native_ad_log", "onAdFailedToLoad: Message-> ${loadAdError.message}\nCode-> ${loadAdError.code}")
        this.callback.invoke(false)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("native_ad_log", "onAdLoaded: ")
        // The label is looked up by id inside the container, and the safe call skips it when the
        // layout has no such view.
        this.adContainer.findViewById<TextView>(R.id.loading_ad)?.visibility = View.GONE
        val nativeAdSecondary = NativeAdsHelper.secondNativeAd
        this.adContainer.visibility = View.VISIBLE
        this.adFrame.visibility = View.VISIBLE
        // The ad is read from the shared companion field rather than passed in. If that field is
        // null nothing is drawn, yet the views stay visible and the callback still receives true.
        nativeAdSecondary?.let { nativeAdManager.populateNativeAd(it, adFrame, placement, toDisplay, style, adContainer, false) }
        this.callback.invoke(true)
    }


}
