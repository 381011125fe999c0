/*
 * Uses the same index-to-step mapping as PremiumABTestAction, for PremiumSecondFragment. Index 0
 * inflates the badge dialog binding, 1 to 6 leave the premium screen, and 7 launches a purchase of
 * selectedPlan. Any other index returns a new AppDataHolder, imported as ContextHelper, or null
 * when the fragment has no context. Indices 1 to 7 return Unit.
 */
package app.premium

import androidx.navigation.fragment.findNavController
import app.velvara.binding.PremiumBadgeDialogBinding
import storage.AppDataHolder as ContextHelper
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import app.billing.PremiumState

class PremiumSecondAction(private val fragment: PremiumSecondFragment, private val index: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                return PremiumBadgeDialogBinding.inflate(fragment.layoutInflater)
            }

            1 -> {
                try {
                    // The current-destination guard means only a premium screen still on top is
                    // popped. Popping before navigating replaces it with the recorder. A failure,
                    // such as a detached fragment, is ignored.
                    if (fragment.findNavController().currentDestination?.id == R.id.premiumSecondFragment) {
                        fragment.findNavController().popBackStack()
                        fragment.findNavController().navigate(R.id.mainRecorderFragment)
                    }
                } catch (e: Exception) {
                }

            }

            2 -> {
                try {
                    if (fragment.findNavController().currentDestination?.id == R.id.premiumSecondFragment) {
                        fragment.findNavController().popBackStack()
                        fragment.findNavController().navigate(R.id.libraryFragment)
                    }
                } catch (e: Exception) {
                }
            }

            3 -> {
                // This path only pops back. Unlike 1, 2, 4 and 5, exceptions from the navigation
                // lookup propagate to the caller.
                if (fragment.findNavController().currentDestination?.id == R.id.premiumSecondFragment) {
                    fragment.findNavController().popBackStack()
                }
            }

            // The continue-with-ads click uses indices 4 to 6, and they act like 1 to 3.
            4 -> {
                try {
                    if (fragment.findNavController().currentDestination?.id == R.id.premiumSecondFragment) {
                        fragment.findNavController().popBackStack()
                        fragment.findNavController().navigate(R.id.mainRecorderFragment)
                    }
                } catch (e: Exception) {
                }
            }

            5 -> {
                try {
                    if (fragment.findNavController().currentDestination?.id == R.id.premiumSecondFragment) {
                        fragment.findNavController().popBackStack()
                        fragment.findNavController().navigate(R.id.libraryFragment)
                    }
                } catch (e: Exception) {
                }
            }

            6 -> {
                if (fragment.findNavController().currentDestination?.id == R.id.premiumSecondFragment) {
                    fragment.findNavController().popBackStack()
                }
            }

            // The click is logged with lastScreen as prefix, so lastScreen "home" gives
            // "home_premium_purchase_click". Both branches then launch selectedPlan, and the
            // launch is skipped when no activity is attached.
            7 -> {
                // Purchase button clicked
                fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_premium_purchase_click")
                if (fragment.selectedPlan == "lifetime_premium") {
                    fragment.activity?.let { PremiumState.launchPurchase(it, "lifetime_premium", "") }
                } else {
                    fragment.activity?.let {
                        PremiumState.launchPurchase(it, fragment.selectedPlan, "")
                    }
                }
            }

            else -> {
                return fragment.context?.let { ContextHelper(it) }
            }
        }
        return Unit
    }


}
