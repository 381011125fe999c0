/*
 * Suspends for about two seconds, calling hideAdViews on the fragment's main activity on each
 * pass; a pass with no main activity does nothing but wait.
 */
package app.premium

import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment
import kotlinx.coroutines.delay

class ActivityReadyPoller(private val fragment: Premium50OfferFragment) {
    suspend fun poll() {
        val startTime: Long = System.currentTimeMillis()
        val timeout = 2000L
        // Repeats every 200 ms until the timeout has passed.
        while (System.currentTimeMillis() - startTime < timeout) {
            fragment.mainActivity?.hideAdViews()
            delay(200L)
        }
    }
}
