/*
 * Calls hideAdViews on the fragment's main activity at once and then every 200 ms until two
 * seconds have passed, about ten calls in all, suspending between calls.
 */
package app.premium

import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment
import kotlinx.coroutines.delay

suspend fun runPremiumWeeklyTrialTimer(fragment: PremiumWeeklyTrialFragment) {
    val totalTime = 2000L // 2 seconds
    val tickInterval = 200L // 200 milliseconds
    val startTime = System.currentTimeMillis()

    while (System.currentTimeMillis() - startTime < totalTime) {
        fragment.mainActivity?.hideAdViews()
        delay(tickInterval)
    }

}
