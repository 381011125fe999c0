/*
 * Swaps the offer screen for the library: it pops the screen and navigates only while it is
 * current, and ignores exceptions.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment

private fun PremiumOfferFragment.navigateLibrary() {
    try {
        // A null current destination skips both the pop and the navigate.
        findNavController().currentDestination?.id?.let {
            if (it == R.id.premiumOfferFragment) {
                findNavController().popBackStack()
                findNavController().navigate(R.id.libraryFragment, null, null)
            }
        }
    } catch (e: Exception) {
    }
}
