// Stand-in for the Play Billing Library (not served here): nothing is ever bought.
package com.android.billingclient.api;

/** Never made here: product queries answer with an empty list. */
public final class ProductDetails {
    private ProductDetails() {
    }
}
