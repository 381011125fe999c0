/*
 * Pops premium50OfferFragment when it is the current destination, then navigates to
 * mainRecorderFragment.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment

suspend fun Premium50OfferFragment.Premium50OfferRecorderNavigation() {
    try {
        if (findNavController().currentDestination?.id == R.id.premium50OfferFragment) {
            // Popping before navigating keeps the offer screen out of the back stack below the
            // recorder screen.
            findNavController().popBackStack()
            findNavController().navigate(R.id.mainRecorderFragment)
        }
    } catch (e: Exception) {}
}
