/*
 * Suspends while the handler restores purchases, so run needs a coroutine.
 */
package app.billing2

import app.billing.PremiumState

class PurchaseRestoreRoutine(
    private val handler : PremiumState,
) {
    suspend fun run() {
        handler.restorePurchases()
    }
}
