// Stand-in for the User Messaging Platform SDK (not served here): consent is not required.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    /** Calls onSuccess on the main looper; onFailure is never called. */
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    /** Always ConsentStatus.NOT_REQUIRED. */
    int getConsentStatus();

    /** Always true. */
    boolean canRequestAds();

    /** Always false. */
    boolean isConsentFormAvailable();

    interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
