// Stand-in for the Google Mobile Ads SDK (not served here): ads never load.
package com.google.ads.mediation.admob;

/** Only its class object is used, as the key for network extras. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
