/*
 * Mirrors the 50%-off action for the standard premium offer: kind picks what invoke returns or
 * does. Kinds 0 and 1 inflate bindings. Kind 2 logs one analytics event and starts the
 * lifetime_offer purchase. Kinds 3 and 4 navigate according to the fragment's source. Any other
 * kind yields an AppDataHolder, or null without a context. Unlike the 50%-off version, navigation
 * is launched straight away in the fragment's own lifecycleScope, with no ad-hiding wait.
 */
package app.premium

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.velvara.binding.PremiumBadgeDialogBinding
import app.velvara.binding.PremiumOfferBinding
import app.billing.PremiumState
import storage.AppDataHolder
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment
import kotlinx.coroutines.launch

/**
 * PremiumOfferClickListener builds kind 3 for its close path and kind 4 for continue-with-ads,
 * passing each into an AdEventHandler.
 */
class PremiumOfferAction(
    private val fragment: PremiumOfferFragment,
    private val kind: Int
) : Function0<Any?> {
    /**
     * Callers cast the Any? result by kind: a PremiumOfferBinding for 0, a
     * PremiumBadgeDialogBinding for 1, and Unit for 2 to 4.
     */
    override fun invoke(): Any? {
        val fragment = this.fragment
        when (kind) {
            0 -> {
                val binding: PremiumOfferBinding = PremiumOfferBinding.inflate(fragment.getLayoutInflater())
                return binding
            }

            1 -> {
                val binding: PremiumBadgeDialogBinding = PremiumBadgeDialogBinding.inflate(fragment.getLayoutInflater())
                return binding
            }

            2 -> {
                runAction()
                return Unit
            }

            3 -> {
                runAction()
                return Unit
            }

            4 -> {
                runAction()
                return Unit
            }

            else -> {
                // A detached fragment has no context, so null is returned instead of a holder.
                val context: Context? = fragment.getContext()
                if (context != null) {
                    return AppDataHolder(
                        context
                    )
                } else {
                    return null
                }
            }
        }
    }

    private fun runAction() {
        val fragment = this.fragment
        when (kind) {
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("30%_purchase_btn")
                // The purchase only starts while an activity is attached; unlike the 50%-off flow,
                // only one analytics event is logged before it.
                if (fragment.getActivity() != null) {
                    try {
                        val activity: FragmentActivity? = fragment.getActivity()
                        if (activity != null) {
                            // Any exception is swallowed, so a tap never crashes.
                            PremiumState.launchPurchase(activity, "lifetime_offer")
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            3 -> {
                if (fragment.source == "recorder") {
                    // The fragment's lifecycleScope is tied to the fragment rather than its view,
                    // and navigation starts without delay; an exception from findNavController or
                    // navigate is ignored.
                    fragment.lifecycleScope.launch {
                        try {
                            fragment.findNavController().navigate(R.id.mainRecorderFragment)
                        } catch (e: Exception) {
                        }
                    }
                } else if (fragment.source == "home") {
                    fragment.lifecycleScope.launch {
                        try {
                            fragment.findNavController().navigate(R.id.mainRecorderFragment)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // Any source other than recorder or home leads to the library screen.
                    fragment.lifecycleScope.launch {
                        try {
                            fragment.findNavController().navigate(R.id.libraryFragment)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            else -> {
                // Kind 4 mirrors kind 3 line for line, so a change to one must be copied to the
                // other.
                if (fragment.source == "recorder") {
                    fragment.lifecycleScope.launch {
                        try {
                            fragment.findNavController().navigate(R.id.mainRecorderFragment)
                        } catch (e: Exception) {
                        }
                    }
                } else if (fragment.source == "home") {
                    fragment.lifecycleScope.launch {
                        try {
                            fragment.findNavController().navigate(R.id.mainRecorderFragment)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    fragment.lifecycleScope.launch {
                        try {
                            fragment.findNavController().navigate(R.id.libraryFragment)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }
}
