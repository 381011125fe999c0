// Stand-in for the Play Billing Library (not served here): nothing is ever bought (only a test may set a purchase).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList);
}
