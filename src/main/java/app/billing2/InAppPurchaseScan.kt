/*
 * Walks the in-app purchases in list order, logs each one's first product id through the handler,
 * then hands it to PremiumState for acknowledgement; an empty list does nothing.
 */
package app.billing2

import app.billing.PremiumState

import com.android.billingclient.api.Purchase

class InAppPurchaseScan(
    private val purchases: List<Purchase>,
    private val handler : PremiumState
) {
    fun run() {
        purchases.forEach { purchaseItem ->
            val prodKey = purchaseItem.products.first()
            handler.logMessage("IN-APP item already buy founded item:$prodKey")
            val billingLib = PremiumState.billingClient
            PremiumState.acknowledgePurchase(purchaseItem)
        }
    }
}
