// Stand-in for the Google Mobile Ads SDK (not served here): ads never load.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load reports here: code 3, no fill. */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill: ads are not available here", "com.google.android.gms.ads");
    }
}
