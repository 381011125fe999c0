package app.billing2

import com.android.billingclient.api.Purchase

class PurchaseAcknowledgeRoutine(
    private val handler : AdPreferences,
    private val purchase: Purchase
) {
    fun run() {
        // Acknowledges one purchase when run is called.
        AdPreferences.acknowledgePurchase(handler, purchase)
    }
}
