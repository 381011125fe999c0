package app.billing2

import com.android.billingclient.api.Purchase

class SubsPurchaseScan(
    private val purchases: List<Purchase>,
    private val handler : AdPreferences
) {
    fun run() {
        // Acknowledges every listed subscription purchase; first() throws if a purchase has no
        // products.
        purchases.forEach { purchaseItem ->
            val prodKey = purchaseItem.products.first()
            handler.logMessage("SUBS item already buy founded item:$prodKey")
            val billingLib = AdPreferences.billingClient
            AdPreferences.acknowledgePurchase(handler, purchaseItem)
        }
    }
}
