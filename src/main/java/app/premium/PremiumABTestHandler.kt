/*
 * Handles one callback value for the AB-test premium screen. Modes 0 and 1 read it as an
 * interstitial ad event and may navigate home. Other modes read it as the premium flag, log a
 * purchase event for the selected product and, once, show a full-screen dialog over the billing
 * view, wired to a shared countdown.
 */
package app.premium

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import app.audioselection.FragmentDismissListener
import app.countdown.CountdownRunnable
import app.navigation.NavigationAction
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment
import kotlin.jvm.internal.Lambda

class PremiumABTestHandler(private val fragment: PremiumABTestFragment,private val mode:Int):
    Lambda<Any>(1),
    (Any?) -> Any {
    /**
     * Always returns Unit; a value of the wrong type for the mode fails the cast with
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        when(mode)
        {
            0 -> {
                navigateHomeOnAdEvent(p1 as String)
            }
            1 ->{
                navigateHomeOnAdEvent(p1 as String)
            }
            else -> {
                // A false value does nothing and leaves isAnimating unset, so a later true call
                // can still show the dialog.
                val isPremium = p1 as Boolean
                if (isPremium) {
                    Log.d("AUDIO EDITOR TAG", "setupViews: isPremium ${fragment.isAnimating}")
                    // The event name joins lastScreen and the plan, e.g. lastScreen "settings"
                    // with "weekly-pro-package" logs settings_weekly_purchased; other product ids
                    // log nothing.
                    when (fragment.selectedProduct) {
                        "lifetime_premium" -> {
                            fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_lifetime_purchased")
                        }
                        "monthly-pro-package" -> {
                            fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_monthly_purchased")
                        }
                        "weekly-pro-package"-> {
                            fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_weekly_purchased")
                        }
                    }
                    // Guard so repeated true callbacks open the dialog once; the flag is set below
                    // whether or not the dialog was built.
                    if (!fragment.isAnimating) {
                        val builder = fragment.context?.let {
                            AlertDialog.Builder(it,R.style.FullScreenAlertDialogStyle)
                        }


                        (fragment.billingViewModel.root.parent as? ViewGroup)?.removeView(
                            fragment.billingViewModel.root
                        )
                        // The root was detached just above because a view can have only one
                        // parent, and this same root is reused each time a dialog is built.
                        val dialogView = fragment.billingViewModel.root


                        builder?.setView(dialogView)?.a()
                        fragment.activeBinding = builder?.create()
                        fragment.rootLayout = dialogView
                        fragment.activeBinding?.window?.let { dialogWindow ->
                            dialogWindow.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
                        }

                        val t = kotlin.jvm.internal.y()
                        val mainHandler = Handler(Looper.getMainLooper())

                        // The countdown starts right away on the main looper; the same handler and
                        // runnable go to the dismiss listener and the close action.
                        val runnable = CountdownRunnable(t, fragment, mainHandler, 6)
                        mainHandler.post(runnable)
                        fragment.activeBinding?.setOnDismissListener(
                            FragmentDismissListener(
                                13,
                                mainHandler,
                                runnable,
                                fragment
                            )
                        )

                        AudioUtils.setSafeOnClickListener(
                            fragment.billingViewModel.ivCross,
                            NavigationAction(
                                10,
                                mainHandler,
                                runnable,
                                fragment
                            )
                        )

                        fragment.activeBinding?.show()
                    }
                    fragment.isAnimating = true
                }
            }
        }
        return Unit
    }

    /**
     * Only the listed ad outcomes move to home; any other event string is ignored.
     */
    private fun navigateHomeOnAdEvent(event: String) {
        when (event) {
            "inter_fail_to_show",
            "inter_premium_user",
            "inter_capping_not_completed",
            "inter_no_internet",
            "inter_impression",
            "inter_ad_not_available" -> {
                try {
                    val navController = fragment.findNavController()
                    val currentDest = navController.currentDestination
                    // Navigating only while this fragment is current stops a late or repeated
                    // event from firing the action from another screen; errors such as a missing
                    // NavController are swallowed.
                    if (currentDest?.id == R.id.premiumABTestFragment) {
                        navController.navigate(R.id.action_premiumABTestFragment_to_homeFragment)
                    }
                } catch (_: Exception) {
                }
            }
        }
    }
}
