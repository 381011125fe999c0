// Stand-in for the Play Billing Library (not served here): nothing is ever bought (only a test may set a purchase).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
