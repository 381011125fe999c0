/*
 * When premiumWeeklyTrialFragment is the current destination, pops it off the back stack and then
 * navigates to libraryFragment.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment

suspend fun PremiumWeeklyTrialFragment.PremiumWeeklyTrialLibraryRedirect() {
    // Any exception from the navigation calls is caught and dropped.
    try {
        if (findNavController().currentDestination?.id == R.id.premiumWeeklyTrialFragment) {
            findNavController().popBackStack()
            findNavController().navigate(R.id.libraryFragment)
        }
    } catch (e: Exception) {}
}
