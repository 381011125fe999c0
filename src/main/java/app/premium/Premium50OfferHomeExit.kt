/*
 * When premium50OfferFragment is the current destination, removes it from the back stack and then
 * opens homeFragment.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment

suspend fun Premium50OfferFragment.Premium50OfferHomeExit() {
    // Any exception thrown by the navigation calls is caught and dropped.
    try {
        if (findNavController().currentDestination?.id == R.id.premium50OfferFragment) {
            findNavController().popBackStack()
            findNavController().navigate(R.id.homeFragment)
        }
    } catch (e: Exception) {}
}
