/*
 * Waits 1.5 seconds on the IO dispatcher, then makes binding.delayedView visible.
 */
package app.premium

import android.view.View
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun PremiumWeeklyTrialFragment.PremiumWeeklyTrialShowView() {
    try {
        // If the wait throws, for example when the coroutine is cancelled, the function returns
        // and the view stays hidden.
        withContext(Dispatchers.IO) { delay(1500.toDuration(DurationUnit.MILLISECONDS)) }
    } catch (e: Exception) { return }
    try { binding.delayedView.visibility = View.VISIBLE }
    catch (e: Exception) {}
}
