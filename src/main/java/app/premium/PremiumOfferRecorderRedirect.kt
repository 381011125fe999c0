/*
 * Pops premiumOfferFragment when it is the current destination, then navigates to
 * mainRecorderFragment.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment

suspend fun PremiumOfferFragment.PremiumOfferRecorderRedirect() {
    try {
        if (findNavController().currentDestination?.id == R.id.premiumOfferFragment) {
            // Popping first keeps the offer screen out of the back stack under the recorder
            // screen.
            findNavController().popBackStack()
            findNavController().navigate(R.id.mainRecorderFragment)
        }
    } catch (e: Exception) {}
}
