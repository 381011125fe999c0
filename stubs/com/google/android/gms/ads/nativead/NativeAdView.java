// Stand-in for the Google Mobile Ads SDK (not served here): ads never load.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain container, so layouts naming it inflate. */
public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private android.view.View callToActionView;

    public android.view.View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(android.view.View view) {
        callToActionView = view;
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
