/*
 * Swaps the offer screen for home: it pops the screen and navigates only while it is current, and
 * ignores exceptions.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment

private fun PremiumOfferFragment.navigateHome() {
    try {
        // A null current destination skips the whole block.
        findNavController().currentDestination?.id?.let {
            if (it == R.id.premiumOfferFragment) {
                findNavController().popBackStack()
                findNavController().navigate(R.id.homeFragment, null, null)
            }
        }
    } catch (e: Exception) {
    }
}
