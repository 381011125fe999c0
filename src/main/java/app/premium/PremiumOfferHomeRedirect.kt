/*
 * Swaps the current premiumOfferFragment for homeFragment by popping it before navigating, so the
 * offer does not stay beneath home.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment

suspend fun PremiumOfferFragment.PremiumOfferHomeRedirect() {
    // Any navigation exception is swallowed here.
    try {
        if (findNavController().currentDestination?.id == R.id.premiumOfferFragment) {
            findNavController().popBackStack()
            findNavController().navigate(R.id.homeFragment)
        }
    } catch (e: Exception) {}
}
