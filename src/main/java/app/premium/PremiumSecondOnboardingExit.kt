package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment

/**
 * The onboarding exit of the second paywall, run with the interstitial's result (PremiumSecondHandler's
 * ad-result modes): while the paywall is current, it takes the declared action to home.
 */
class PremiumSecondOnboardingExit(private val fragment: PremiumSecondFragment) : (String) -> Unit {
    override fun invoke(result: String) {
        val navController = fragment.findNavController()
        if (navController.currentDestination?.id == R.id.premiumSecondFragment) {
            navController.navigate(R.id.action_premiumSecondFragment_to_homeFragment)
        }
    }
}
