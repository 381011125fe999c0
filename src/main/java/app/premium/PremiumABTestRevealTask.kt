/*
 * Waits 1.5 seconds, then shows the close cross. Cancellation during the wait skips this step. A
 * null binding after view teardown throws, and the exception is swallowed.
 */
package app.premium

import android.view.View
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PremiumABTestFragment.revealTask() {
    try {
        withContext(Dispatchers.IO) { delayTask() }
    } catch (e: Exception) {
       return
    }
    try {

            binding!!.ivCross.visibility = View.VISIBLE

    } catch (e: Exception) {
    }
}
