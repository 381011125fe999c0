/*
 * Runs the same loop as premiumABTestRefreshLoop for PremiumSecondFragment: it calls hideAdViews
 * every 200 ms for two seconds and ends early if the coroutine is cancelled.
 */
package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import kotlinx.coroutines.delay

internal suspend fun premiumSecondRefreshLoop(fragment: PremiumSecondFragment) {
    val refreshInterval = 200L
    val refreshDuration = 2000L // 2 seconds
    val startTime = System.currentTimeMillis()

    while (System.currentTimeMillis() - startTime < refreshDuration) {
        fragment.mainActivity?.hideAdViews()
        delay(refreshInterval)
    }
}
