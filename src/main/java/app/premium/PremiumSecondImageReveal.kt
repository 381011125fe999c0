/*
 * Runs delayTask on the IO dispatcher, then shows revealImageView; any exception from the wait,
 * cancellation included, returns without showing, and a missing binding is ignored.
 */
package app.premium

import androidx.core.view.isVisible
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PremiumSecondImageReveal(private val fragment: PremiumSecondFragment) {
    suspend fun reveal() {
        try {
            withContext(Dispatchers.IO) { delayTask() }
        } catch (_: Exception) {
            return
        }
        try {
            fragment.binding!!.revealImageView.isVisible = true
        } catch (_: Exception) {
        }
    }
}
