/*
 * Wraps one action of the 50%-off premium offer screen as a zero-argument function, chosen by an
 * integer kind. Kinds 0 and 1 inflate and return a view binding. Kind 2 logs analytics events and
 * starts the lifetime50off purchase. Kinds 3 and 4 wait out ActivityReadyPoller's two seconds in
 * the view's lifecycle scope, then navigate away according to the fragment's source. Any other
 * kind returns an AppDataHolder for the fragment's context, or null when there is none.
 */
package app.premium

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import app.velvara.binding.Premium50OfferBinding
import app.velvara.binding.PremiumBadgeDialogBinding
import app.billing.PremiumState
import storage.AppDataHolder
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind is fixed at construction and picks the branch in both invoke and runAction, so one instance
 * always does the same thing.
 */
class Premium50OfferAction(
    private val fragment: Premium50OfferFragment,
    private val kind: Int
) : Function0<Any?> {
    /**
     * Callers must cast the Any? result to what their kind produces; for example, kind 0 yields a
     * Premium50OfferBinding inflated from the fragment's layout inflater with no parent view.
     */
    override fun invoke(): Any? {
        val fragment = this.fragment
        when (kind) {
            0 -> {
                val binding: Premium50OfferBinding = Premium50OfferBinding.inflate(fragment.getLayoutInflater())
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
                // getContext is null when the fragment is not attached, and then no holder is
                // built.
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

    /**
     * Side-effect path for kinds 2 to 4; kinds 3 and 4 run identical navigation code.
     */
    private fun runAction() {
        val fragment = this.fragment
        when (kind) {
            2 -> {
                val mainActivity: MainActivity? = fragment.mainActivity
                if (mainActivity != null) {
                    mainActivity.logAnalyticsEvent("50%_purchase")
                }
                // The purchase only starts while the fragment has an activity; the second
                // getActivity check guards the value actually passed to launchPurchase.
                if (fragment.getActivity() != null) {
                    try {
                        fragment.mainActivity
                            ?.logAnalyticsEvent("premium_50_buy_btn_click")
                        val activity: FragmentActivity? = fragment.getActivity()
                        if (activity != null) {
                            // Any exception is swallowed, so a buy tap never crashes the screen.
                            PremiumState.launchPurchase(activity, "lifetime50off")
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            3 -> {
                // Sources recorder and home both lead to the main recorder screen; any other
                // source value goes to the library.
                if (fragment.source == "recorder") {
                    // The scope is the view's lifecycleScope, so it ends when the view is destroyed.
                    // Navigation waits for the poller's full 2 s, and a failed navigate is
                    // swallowed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        ActivityReadyPoller(fragment).poll()
                        try {
                            // findNavController throws when no NavController is found, and
                            // navigate throws when the destination is not reachable from the
                            // current one; both are ignored, so the user simply stays on the
                            // offer.
                            fragment.findNavController().navigate(R.id.mainRecorderFragment)
                        } catch (e: Exception) {
                        }
                    }
                } else if (fragment.source == "home") {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        ActivityReadyPoller(fragment).poll()
                        try {
                            fragment.findNavController().navigate(R.id.mainRecorderFragment)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // Fallback for any other source: the same two-second wait, then the library
                    // screen.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        ActivityReadyPoller(fragment).poll()
                        try {
                            fragment.findNavController().navigate(R.id.libraryFragment)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            else -> {
                // Kind 4 repeats kind 3 exactly, so a change to one navigation path must be copied
                // to the other.
                if (fragment.source == "recorder") {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        ActivityReadyPoller(fragment).poll()
                        try {
                            fragment.findNavController().navigate(R.id.mainRecorderFragment)
                        } catch (e: Exception) {
                        }
                    }
                } else if (fragment.source == "home") {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        ActivityReadyPoller(fragment).poll()
                        try {
                            fragment.findNavController().navigate(R.id.mainRecorderFragment)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        ActivityReadyPoller(fragment).poll()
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
