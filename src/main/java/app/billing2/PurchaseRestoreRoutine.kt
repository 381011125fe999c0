package app.billing2

class PurchaseRestoreRoutine(
    private val handler : AdPreferences,
) {
    /**
     * Suspends until restorePurchases returns, so it must be called from a coroutine.
     */
    suspend fun run() {
        handler.restorePurchases()
    }
}
