/*
 * Fills a screen's ad frame with a native ad. populateNativeAd inflates the given layout, wires
 * its call-to-action button and the ad into a NativeAdView, swaps that into the container and
 * makes the ad layout visible. The companion fields hold ads and request flags that every instance
 * shares.
 */
package admanager

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import storage.AppDataHolder

/** Shows loaded native ads in the screens' ad areas and keeps the process-wide ad slots. */
class NativeAdsHelper(val context: Context) {
    val appPrefs = AppDataHolder(context)

    /** Inflates the native layout for [ad] into [container] and shows the ad area. */
    fun populateNativeAd(
        ad: NativeAd, container: FrameLayout, ctaColor: String, nativeType: Int,
        layoutRes: Int, adLayout: ConstraintLayout, isSmall: Boolean
    ) {
        val adView = LayoutInflater.from(container.context).inflate(layoutRes, container, false)
        // The button is found by its "cta" tag; a layout without one gets no colour or text and no
        // call-to-action view.
        val cta = adView.findViewWithTag<Button>("cta")
        // ctaColor must be a string that Color.parseColor accepts, such as "#FF0000", or this
        // throws.
        cta?.setBackgroundColor(Color.parseColor(ctaColor))
        cta?.text = ad.callToAction
        // A layout whose root is already a NativeAdView is used as is; any other root is wrapped
        // in a new one.
        val nativeAdView = adView as? NativeAdView
            ?: NativeAdView(container.context).apply { addView(adView) }
        nativeAdView.callToActionView = cta
        nativeAdView.setNativeAd(ad)
        // Old views are cleared first, so the frame holds one ad at a time.
        container.removeAllViews()
        container.addView(nativeAdView)
        adLayout.visibility = View.VISIBLE
    }

    companion object {
        var nativeAd: NativeAd? = null
        var secondNativeAd: NativeAd? = null
        var onChangeNativeAd: NativeAd? = null
        var isNativeRequested = false
        var isOnChangeRequested = false
    }
}
