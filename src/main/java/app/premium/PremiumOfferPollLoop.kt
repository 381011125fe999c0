/*
 * Calls hideAdViews on mainActivity, skipping the call while it is null, every 200 ms for two
 * seconds, about ten calls in all.
 */
package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment
import kotlinx.coroutines.delay

suspend fun PremiumOfferFragment.PremiumOfferPollLoop() {
    val startTime = System.currentTimeMillis()
    while (System.currentTimeMillis() - startTime < 2000L) {
        mainActivity?.hideAdViews()
        delay(200L)
    }
}
