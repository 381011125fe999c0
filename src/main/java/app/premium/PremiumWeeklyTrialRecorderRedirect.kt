/*
 * Pops premiumWeeklyTrialFragment and opens mainRecorderFragment, but only while the trial screen
 * is the current destination.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment

suspend fun PremiumWeeklyTrialFragment.PremiumWeeklyTrialRecorderRedirect() {
    try {
        // With any other destination current, the block is skipped, so a repeated call changes
        // nothing.
        if (findNavController().currentDestination?.id == R.id.premiumWeeklyTrialFragment) {
            findNavController().popBackStack()
            findNavController().navigate(R.id.mainRecorderFragment)
        }
    } catch (e: Exception) {}
}
