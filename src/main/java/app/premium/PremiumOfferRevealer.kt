/*
 * Waits in delayTask on the IO dispatcher, then makes delayedView visible; a failed or cancelled
 * wait returns early and leaves the view hidden.
 */
package app.premium

import android.view.View
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PremiumOfferFragment.revealAfterDelay() {
    try {
        withContext(Dispatchers.IO) {
            delayTask()
        }
    } catch (e: Exception) {
        return
    }
    try {
        binding.delayedView.visibility = View.VISIBLE
    } catch (e: Exception) {
    }
}
