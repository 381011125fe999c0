/*
 * Handles one callback value for the second premium screen. Modes 0 and 1 read it as an
 * interstitial ad event and may navigate home. Other modes read it as the premium flag, log a
 * purchase event for the selected plan and, once, show a full-screen dialog over the view model's
 * root, wired to a shared countdown.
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
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import kotlin.jvm.internal.Lambda

class PremiumSecondHandler(private val fragment: PremiumSecondFragment,private val mode:Int):
    Lambda<Any>(1),
    (Any?) -> Any {

    /**
     * Always returns Unit; a value of the wrong type for the mode fails the cast with
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        when(mode)
        {
            0->{
                navigateHomeOnAdEvent(p1 as String)
            }
            1->{
                navigateHomeOnAdEvent(p1 as String)
            }
            else -> {
                // A false value does nothing and leaves isNavigationBarVisible unset, so a later
                // true call can still show the dialog.
                val isPremium = p1 as Boolean
                if (isPremium) {
                    Log.d("AUDIO EDITOR TAG", "setupViews: isPremium ${fragment.isNavigationBarVisible}")

                    // Logs e.g. home_lifetime_purchased when lastScreen is "home" and the plan is
                    // "lifetime_premium"; unknown plan ids log nothing.
                    when (fragment.selectedPlan) {
                        "lifetime_premium" -> {
                            fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_lifetime_purchased")
                        }
                        "monthly-pro-package" -> {
                            fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_monthly_purchased")
                        }
                        "weekly-pro-package" -> {
                            fragment.mainActivity?.logAnalyticsEvent("${fragment.lastScreen}_weekly_purchased")
                        }
                    }

                    // isNavigationBarVisible works as the show-once guard here: it is set after
                    // this block even when no context let the dialog be built.
                    if (!fragment.isNavigationBarVisible) {
                        val builder = fragment.context?.let {
                            AlertDialog.Builder(it, R.style.FullScreenAlertDialogStyle)
                        }

                        // Clean up previous parent
                        (fragment.getViewModel().root.parent as? ViewGroup)?.removeView(
                            fragment.getViewModel().root
                        )
                        // Reused across calls, so it must be detached from any earlier parent
                        // before becoming the dialog's content.
                        val dialogView = fragment.getViewModel().root

                        builder?.setView(dialogView)?.a()
                        fragment.billingHelper = builder?.create()

                        fragment.rootLayout = dialogView

                        fragment.billingHelper?.window?.let { dialogWindow ->
                            dialogWindow.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
                        }

                        val t = kotlin.jvm.internal.y()
                        val mainHandler = Handler(Looper.getMainLooper())

                        // The countdown starts right away on the main looper; the dismiss listener
                        // and the close action get the same handler and runnable.
                        val runnable = CountdownRunnable(t, fragment, mainHandler, 8)
                        mainHandler.post(runnable)

                        fragment.billingHelper?.setOnDismissListener(
                            FragmentDismissListener(15, mainHandler, runnable, fragment)
                        )

                        AudioUtils.setSafeOnClickListener(
                            fragment.getViewModel().ivCross,
                            NavigationAction(12, mainHandler, runnable, fragment)
                        )

                        fragment.billingHelper?.show()
                    }

                    fragment.isNavigationBarVisible = true
                }
            }
        }
        return Unit
    }
    private fun navigateHomeOnAdEvent(event: String) {
        // Only these ad outcomes lead home; any other event string is ignored.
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
                    // Checking the current destination keeps a late or repeated event from firing
                    // the action from another screen; navigation errors are swallowed.
                    if (currentDest?.id == R.id.premiumSecondFragment) {
                        val action = R.id.action_premiumSecondFragment_to_homeFragment
                        navController.navigate(action)
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

}
