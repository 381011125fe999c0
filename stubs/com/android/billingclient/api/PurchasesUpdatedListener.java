// Stand-in for the Play Billing Library (not served here): nothing is ever bought.
package com.android.billingclient.api;

import java.util.List;

/** Never called here: no purchase is ever made. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
