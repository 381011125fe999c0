package app.premium

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment

/**
 * The onboarding exit of the A/B paywall, run with the interstitial's result: while the paywall is
 * current, it takes the declared action to home.
 */
class PremiumABTestOnboardingExit(private val fragment: PremiumABTestFragment) : (String) -> Unit {
    override fun invoke(result: String) {
        val navController = fragment.findNavController()
        if (navController.currentDestination?.id == R.id.premiumABTestFragment) {
            navController.navigate(R.id.action_premiumABTestFragment_to_homeFragment)
        }
    }
}
