package app.billing2

import com.android.billingclient.api.Purchase

class InAppPurchaseScan(
    private val purchases: List<Purchase>,
    private val handler : AdPreferences
) {
    fun run() {
        // Acknowledges every listed in-app purchase; first() throws if a purchase has no products.
        purchases.forEach { purchaseItem ->
            val prodKey = purchaseItem.products.first()
            handler.logMessage("IN-APP item already buy founded item:$prodKey")
            val billingLib = AdPreferences.billingClient
            AdPreferences.acknowledgePurchase(handler, purchaseItem)
        }
    }
}
