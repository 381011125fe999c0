/*
 * Builds views and runs actions for the weekly trial premium screen, chosen by the type given at
 * construction. Type 0 inflates fragment_premium_weekly_trial and returns a
 * PremiumWeeklyTrialBinding, or throws when a required child is absent. Type 1 returns a
 * PremiumBadgeDialogBinding, and type 2 logs an event and constructs a PremiumActivityMain for the
 * weekly package. Types 3 and 4 navigate away from premiumWeeklyTrialFragment inside a coroutine.
 * Any other type returns an AppDataHolder for the fragment's context, or null without one.
 */
package app.premium

import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.velvara.binding.PremiumWeeklyTrialBinding
import app.velvara.binding.PremiumBadgeDialogBinding
import billing.PremiumActivityMain
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment
import com.google.android.material.card.MaterialCardView
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.AppDataHolder

class PremiumWeeklyTrialViewLambda(private val fragment: PremiumWeeklyTrialFragment,
    private val type:Int): Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // The layout is inflated without a parent, so the returned root is not attached
                // anywhere and becomes the binding's root.
                val view = fragment.layoutInflater.inflate(R.layout.fragment_premium_weekly_trial, null, false)
                // id is updated before each lookup, so after return@run it still holds the absent
                // view's id. For example, a null viewPager lookup leaves R.id.viewPager for the
                // error message.
                var id = R.id.btnStart
                // Looks up every required child view; stops at the first one that is missing
                run {
                    // Each result is cast with as to a nullable type: null falls to return@run,
                    // but a present view of another class throws ClassCastException instead of the
                    // missing-view error.
                    val btnStart = uh.a_2.r(id, view) as MaterialCardView? ?: return@run
                    id = R.id.cl
                    uh.a_2.r(id, view) as ConstraintLayout? ?: return@run
                    id = R.id.dots_indicator
                    val dotsIndicator = uh.a_2.r(id, view) as DotsIndicator? ?: return@run
                    id = R.id.ic_premium_btn
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    // Lookups whose results are not stored still act as presence checks, and any
                    // null one stops construction.
                    id = R.id.imageView435466654
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.imageView43566354
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.imageView4356654
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.imageView466
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.imageView4664554
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.imageView46654
                    uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.ivCross
                    val ivCross = uh.a_2.r(id, view) as ImageView? ?: return@run
                    id = R.id.materialCardView2
                    uh.a_2.r(id, view) as MaterialCardView? ?: return@run
                    id = R.id.scroll
                    val scroll = uh.a_2.r(id, view) as ScrollView? ?: return@run
                    // The root is cast without a null fallback, so a root that is not a
                    // ConstraintLayout throws ClassCastException here.
                    val root = view as ConstraintLayout
                    id = R.id.textView67276
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv4535
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv45535
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv455535
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv455635
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv4556735
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv4r55fh535
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv4r567fh535
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv4r56fh535
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv4r5fh535
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tv4rfh535
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvBillingDescription
                    val tvBillingDescription = uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub1
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub2
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub3
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvCancelSub4
                    uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvPrice
                    val tvPrice = uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.tvTryLimited
                    val tvTryLimited = uh.a_2.r(id, view) as TextView? ?: return@run
                    id = R.id.viewPager
                    val viewPager = uh.a_2.r(id, view) as ViewPager2? ?: return@run
                    // This return exits invoke itself, not just run, so the throw below is skipped
                    // on success; root is passed in both the first and sixth positions.
                    return PremiumWeeklyTrialBinding(root, btnStart, dotsIndicator,
                        ivCross, scroll, root, tvBillingDescription, tvPrice,
                        tvTryLimited, viewPager)
                }
                // Reached only after a null lookup; getResourceName expands the saved id into its
                // package-qualified name.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // Inflation and any view checks for the dialog are left to
            // PremiumBadgeDialogBinding.inflate.
            1 -> return PremiumBadgeDialogBinding.inflate(fragment.layoutInflater)
            2 -> {
                fragment?.mainActivity?.logAnalyticsEvent("start_trial_btn")
                // The event is logged even when the fragment is detached; only the
                // PremiumActivityMain step needs an activity.
                if (fragment.activity != null) {
                    try {
                        fragment.activity?.let {
                            // The new PremiumActivityMain is not kept, so whatever it does must
                            // start in its constructor; exceptions from it are caught and dropped.
                            PremiumActivityMain(it,"weekly-pro-package","weeklytrial")
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            3 -> {
                // toFragment "recorder" leads to dashBoardFragment, while any other value, null
                // included, leads to recorderFragment.
                if (fragment.toFragment == "recorder") {
                    // A fresh scope is made per call and is not tied to the fragment's lifecycle.
                    // invoke therefore returns Unit before navigation runs, and the isAdded check
                    // inside is what stops navigation once the fragment has been removed.
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.IO){
                            if (fragment.isAdded) {
                                try {
                                    // Popping first keeps the weekly trial screen off the back
                                    // stack beneath the dashboard. The bundle marks the arrival as
                                    // coming from the weekly premium screen with premium_close set
                                    // to cross, and any navigation exception is ignored.
                                    fragment.findNavController().popBackStack()
                                    fragment.findNavController().navigate(
                                        R.id.action_premiumWeeklyTrialFragment_to_dashBoardFragment,
                                        bundleOf(
                                            "fromPremiumScreenWeekly" to true,
                                            "screenName" to "premium weekly screen",
                                            "premium_close" to "cross"
                                        )
                                    )
                                } catch (_: Exception) {
                                }
                            }
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.IO){
                            if (fragment.isAdded) {
                                try {
                                    // This is the same pop-then-navigate as the recorder case,
                                    // with the same bundle, but it goes to recorderFragment.
                                    fragment.findNavController().popBackStack()
                                    fragment.findNavController().navigate(
                                        R.id.action_premiumWeeklyTrialFragment_to_recorderFragment,
                                        bundleOf(
                                            "fromPremiumScreenWeekly" to true,
                                            "screenName" to "premium weekly screen",
                                            "premium_close" to "cross"
                                        )
                                    )
                                } catch (_: Exception) {
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                // Both branches are the same: whatever toFragment holds, the user goes to
                // newSubscriptionFragment with toFragment set to dashboardFragment.
                if (fragment.toFragment == "recorder") {
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.IO){
                            if (fragment.isAdded) {
                                try {
                                    // There is no popBackStack here, so the weekly trial screen
                                    // stays under the subscription screen on the back stack.
                                    fragment.findNavController().navigate(
                                        R.id.action_premiumWeeklyTrialFragment_to_newSubscriptionFragment,
                                        bundleOf(
                                            "toFragment" to "dashboardFragment",
                                            "screenName" to "premium weekly screen"
                                        )
                                    )
                                } catch (_: Exception) {
                                }
                            }
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        withContext(Dispatchers.IO){
                            if (fragment.isAdded) {
                                try {
                                    fragment.findNavController().navigate(
                                        R.id.action_premiumWeeklyTrialFragment_to_newSubscriptionFragment,
                                        bundleOf(
                                            "toFragment" to "dashboardFragment",
                                            "screenName" to "premium weekly screen"
                                        )
                                    )
                                } catch (_: Exception) {
                                }
                            }
                        }
                    }
                }
            }

            else -> {return fragment.context?.let { AppDataHolder(it) } }
        }
        // Types 2, 3 and 4 fall through to here and return Unit.
        return Unit
    }
}
