// Stand-in for the Google Mobile Ads SDK (not served here): ads never load.
package com.google.android.gms.ads.nativead;

/** No native ad is ever made here. */
public abstract class NativeAd {
    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
