/*
 * If premiumOfferFragment is the current destination, pops it and then navigates to
 * libraryFragment.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment

suspend fun PremiumOfferFragment.PremiumOfferLibraryRedirect() {
    try {
        // Checking the id first keeps the pop from removing a different screen.
        if (findNavController().currentDestination?.id == R.id.premiumOfferFragment) {
            findNavController().popBackStack()
            findNavController().navigate(R.id.libraryFragment)
        }
    } catch (e: Exception) {}
}
