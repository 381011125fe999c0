// Stand-in for the User Messaging Platform SDK (not served here): consent is not required.
package com.google.android.ump;

/** No form exists here; only the dismissal listener is used. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
