/*
 * Pops premiumOfferFragment and opens homeFragment, but only while that offer screen is the
 * current destination.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment

suspend fun PremiumOfferFragment.PremiumOfferHomeNavigation() {
    try {
        // A call made after the screen has already been left matches nothing here and does
        // nothing.
        if (findNavController().currentDestination?.id == R.id.premiumOfferFragment) {
            findNavController().popBackStack()
            findNavController().navigate(R.id.homeFragment)
        }
    } catch (e: Exception) {}
}
