/*
 * Runs delayTask on the IO dispatcher, then shows delayedView; a failed or cancelled wait returns
 * early and leaves the view hidden.
 */
package app.premium

import android.view.View
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun Premium50OfferFragment.revealAfterStartup() {
    try {
        withContext(Dispatchers.IO) { delayTask() }
    } catch (e: Exception) {
        return
    }
    try {
        binding.delayedView.visibility = View.VISIBLE
    } catch (e: Exception) {
    }
}
