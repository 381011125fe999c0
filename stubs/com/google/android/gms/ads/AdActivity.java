// Stand-in for the Google Mobile Ads SDK (not served here): ads never load.
package com.google.android.gms.ads;

import android.app.Activity;

/** The activity full-screen ads would run in; it is never started here. */
public final class AdActivity extends Activity {
}
