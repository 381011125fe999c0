/*
 * Swaps the weekly trial screen for the main recorder screen, but only while the weekly trial
 * fragment is the current destination; any exception thrown along the way is ignored.
 */
package app.premium

import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment

class WeeklyTrialMainNavigator(private val fragment: PremiumWeeklyTrialFragment) {
    suspend fun navigate() {
        try {
            val destination: NavDestination? = fragment.findNavController().currentDestination
            if (destination != null && destination.id == R.id.premiumWeeklyTrialFragment) {
                // Popping first takes the trial screen off the back stack, so Back from the
                // recorder does not return to it.
                fragment.findNavController().popBackStack()
                fragment.findNavController().navigate(
                    R.id.mainRecorderFragment,
                    null,
                    null
                )
            }
        } catch (e: Exception) {
        }
    }
}
