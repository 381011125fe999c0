/*
 * Passes its one stored purchase to PremiumState.acknowledgePurchase each time run is called.
 */
package app.billing2

import app.billing.PremiumState

import com.android.billingclient.api.Purchase

class PurchaseAcknowledgeRoutine(
    private val handler : PremiumState,
    private val purchase: Purchase
) {
    fun run() {
        PremiumState.acknowledgePurchase(purchase)
    }
}
