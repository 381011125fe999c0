/*
 * Replaces the 50-offer screen with the library on the back stack, and ignores any navigation
 * exception.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment

private fun Premium50OfferFragment.navigateLibrary() {
    try {
        val navController = findNavController()
        val currentDest = navController.currentDestination
        // A repeat call after the offer screen has been left sees another destination and skips
        // both steps.
        if (currentDest?.id == R.id.premium50OfferFragment) {
            navController.popBackStack()
            navController.navigate(R.id.libraryFragment, null, null)
        }
    } catch (e: Exception) {
    }
}
