// Stand-in for the Play Billing Library (not served here): nothing is ever bought (only a test may set a purchase).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects at once and answers as for a user who bought nothing: the products below are listed
 * with their prices, purchase queries are empty, and a purchase flow never completes (the user
 * backs out). Only a test's own call to {@link #setTestPurchase} makes a purchase. Listeners run
 * on the main looper.
 */
public final class BillingClient {
    /** The products the store lists: id to {type, price}. */
    private static final Map<String, String[]> PRODUCTS = new LinkedHashMap<>();
    static {
        PRODUCTS.put("weekly-pro-package", new String[] {ProductType.SUBS, "$2.99"});
        PRODUCTS.put("monthly-pro-package", new String[] {ProductType.SUBS, "$6.99"});
        PRODUCTS.put("lifetime_premium", new String[] {ProductType.INAPP, "$29.99"});
        PRODUCTS.put("lifetime_offer", new String[] {ProductType.INAPP, "$20.99"});
        PRODUCTS.put("lifetime50off", new String[] {ProductType.INAPP, "$14.99"});
    }

    /** Purchases set by a test through {@link #setTestPurchase}; empty otherwise. */
    private static final List<Purchase> TEST_PURCHASES = new ArrayList<>();
    private static final List<BillingClient> CLIENTS = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: records a completed purchase of productId and reports it to every connected
     * client's listener, as the store does when a user pays. Nothing in the app calls this.
     */
    public static void setTestPurchase(String productId) {
        try {
            Purchase purchase = new Purchase("{\"productId\":\"" + productId
                    + "\",\"purchaseToken\":\"test-" + productId + "\"}", "");
            TEST_PURCHASES.add(purchase);
            for (BillingClient client : new ArrayList<>(CLIENTS)) {
                if (client.ready && client.listener != null) {
                    post(() -> client.listener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
                }
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** For tests only: forgets the purchases set by {@link #setTestPurchase}. */
    public static void clearTestPurchases() {
        TEST_PURCHASES.clear();
    }

    private static String typeOf(String productId) {
        String[] entry = PRODUCTS.get(productId);
        return entry == null ? null : entry[0];
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        if (!CLIENTS.contains(this)) CLIENTS.add(this);
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        CLIENTS.remove(this);
    }

    public boolean isReady() {
        return ready;
    }

    /** Empty, unless a test has set a purchase of this type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : TEST_PURCHASES) {
            if (params.productType == null || params.productType.equals(typeOf(purchase.getProducts().get(0)))) {
                owned.add(purchase);
            }
        }
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    /** Lists the asked products that the store knows, with their prices. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            String[] entry = PRODUCTS.get(product.productId);
            if (entry != null && entry[0].equals(product.productType)) {
                found.add(new ProductDetails(product.productId, entry[0], entry[1]));
            }
        }
        post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * The purchase sheet opens and the user backs out: returns OK, then reports USER_CANCELED to
     * the listener with no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        if (listener != null) {
            post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "Canceled"), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** OK for a purchase a test has set; ITEM_NOT_OWNED otherwise. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = false;
        for (Purchase purchase : TEST_PURCHASES) {
            owned |= purchase.getPurchaseToken().equals(params.purchaseToken);
        }
        int code = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code, "")));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
