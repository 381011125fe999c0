/*
 * Shows a premium purchase screen with a five-page review pager, three plan tiles (weekly,
 * monthly, lifetime) and a billing description that changes with the selected plan. onCreateView
 * binds the layout and adds full-screen window flags, and onDestroyView clears them again.
 * onViewCreated counts visits in shared preferences, builds the pager, fills prices from
 * PremiumState and attaches click listeners, a premium-status observer and a back-press callback.
 * Its call to updatePlanSelection("lifetime") sets the first description and selectedProduct.
 * onResume marks the premium screen as shown and starts a refresh loop on the main thread.
 */
package com.example.bravevel.ui.fragments.premium

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ads.AdEventHandler
import flags.AdShowFlags
import ads.InterstitialAdManager
import app.billing.PremiumState
import callbacks.BackPressCallback
import utils.AudioUtils
import utils.setSafeOnClickListener
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import app.velvara.binding.FragmentPremiumSecondBinding
import app.velvara.binding.PremiumBadgeDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import listeners.PremiumLayoutListener
import app.navigation.ObserverWrapper
import app.premium.PremiumABTestAction
import app.premium.PremiumABTestAutoScroll
import app.premium.PremiumABTestClickListener
import app.premium.PremiumABTestPlanObserver
import app.premium.premiumABTestRefreshLoop
import app.premium.revealTask
import storage.AppDataHolder
import unnamed.PremiumPagerAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PremiumABTestFragment : Fragment() {
    var mainActivity: MainActivity? = null
    /**
     * Built only on first access, by inflating the badge dialog layout with this fragment's
     * layoutInflater.
     */
    private val billingViewModel: PremiumBadgeDialogBinding by lazy {
        PremiumBadgeDialogBinding.inflate(layoutInflater)
    }
    lateinit var adapter: PremiumPagerAdapter
    var isAnimating: Boolean = false

    /**
     * Starts as "pop" and is replaced in onViewCreated by the "from" argument when one is given.
     */
    var source = "pop"
    /**
     * Filled from the "lastScreen" argument, falling back to "nil", and used to name an analytics
     * event such as last_screen_nil.
     */
    var lastScreen: String = "nil"
    /**
     * Number of ReviewLayoutFragment pages; the loop in onViewCreated runs 1..pageCount, so the
     * pages get indices 1 to 5.
     */
    private val pageCount: Int = 5
    private var activeBinding: PremiumBadgeDialogBinding? = null
    var currentIndex: Int = DEFAULT_INDEX

    /**
     * Starts on the lifetime product id, the same one that the updatePlanSelection("lifetime")
     * call in onViewCreated writes.
     */
    var selectedProduct = "lifetime_premium"
    var selectedPlan = 1
    /**
     * Uses requireContext, which throws if the fragment is not attached, so it must first be read
     * while attached, as in onViewCreated.
     */
    private val appDataHolder: AppDataHolder? by lazy { AppDataHolder(requireContext()) }
    /**
     * Bound to the main looper; onDestroyView removes any pending hideRunnable from this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    var rootLayout: ConstraintLayout? = null
    var dialog: androidx.appcompat.app.AlertDialog? = null
    var retryCount = 0
    private var hideRunnable: Runnable? = null

    /**
     * Set in onCreateView and read with !! throughout, so any method that touches it must run
     * while the view exists.
     */
    var binding: FragmentPremiumSecondBinding? = null

    /**
     * Lowercases the plan and matches it against "monthly", "weekly" or "lifetime"; any other
     * value changes nothing. A null binding throws before the try. Inside it, exceptions are
     * caught and dropped.
     */
    fun updatePlanSelection(plan: String) {
        val binding = this.binding!!
        try {
            // Lowercasing lets "Monthly" or "WEEKLY" select the same branch as the lowercase
            // names.
            val anim = plan.lowercase()
            if (anim == "monthly") {
                binding.tvWeekly.setBackgroundResource(R.drawable.premium_offer_unselected_bg_straight_bottom)
                binding.tvMonthly.setBackgroundResource(R.drawable.premium_offer_selected_bg_straight_bottom)
                binding.tvLifetime.setBackgroundResource(R.drawable.premium_offer_unselected_bg_straight_bottom)
                selectedProduct = "monthly-pro-package"
                // Monthly subscription
                val dates = getTodayToMonthEndDates()
                // Joins the intro text, the monthly price, "on", the start date, "and will be
                // charged", the price again, "auto renew on" and the end date, then ends with the
                // unsubscribe note and a period.
                val priceText =
                    getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged) + " " + PremiumState.monthlyPrice() + " " + getString(
                        R.string.on
                    ) + " " +
                            dates.first + " " + getString(R.string.and_will_be_charged) + " " +
                            PremiumState.monthlyPrice() + " " + getString(R.string.against_auto_renew_on) + " " +
                            dates.second + ", " + getString(R.string.unless_you_unsubscribe) + "."
                binding.tvBillingDescription.text = priceText
                // The cancel-subscription group is shown only for the two recurring plans; the
                // lifetime branch hides it.
                setCancelSubVisible(true)
            }
            if (anim == "weekly") {
                binding.tvWeekly.setBackgroundResource(R.drawable.premium_offer_selected_bg_straight_bottom)
                binding.tvMonthly.setBackgroundResource(R.drawable.premium_offer_unselected_bg_straight_bottom)
                binding.tvLifetime.setBackgroundResource(R.drawable.premium_offer_unselected_bg_straight_bottom)
                selectedProduct = "weekly-pro-package"
                // Weekly subscription
                val dates = getWeeklyTrialDates()
                val priceText =
                    getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged) + " " + PremiumState.weeklyPrice() + " " + getString(
                        R.string.on
                    ) + " " +
                            dates.first + " " + getString(R.string.and_will_be_charged) + " " +
                            PremiumState.weeklyPrice() + " " + getString(R.string.against_auto_renew_on) + " " +
                            dates.second + ", " + getString(R.string.unless_you_unsubscribe) + "."
                binding.tvBillingDescription.text = priceText
                setCancelSubVisible(true)
            }
            if (anim == "lifetime") {
                binding.tvWeekly.setBackgroundResource(R.drawable.premium_offer_unselected_bg_straight_bottom)
                binding.tvMonthly.setBackgroundResource(R.drawable.premium_offer_unselected_bg_straight_bottom)
                binding.tvLifetime.setBackgroundResource(R.drawable.premium_offer_selected_bg_straight_bottom)
                selectedProduct = "lifetime_premium"
                // Lifetime subscription
                val dates = getTodayToWeekDates()
                // The lifetime text gives one price and the start date only, then ends with the
                // one-time note, so dates.second goes unused.
                val priceText =
                    getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged) + " " + PremiumState.lifetimePrice(
                        false
                    ) + " " + getString(R.string.on) + " " +
                            dates.first + " " + getString(R.string.and_will_be_charged) + " " +
                            getString(R.string.only_one_time)
                binding.tvBillingDescription.text = priceText
                setCancelSubVisible(false)
            }
        } catch (e: Exception) {
        }
    }


    // Get dates for next monthly subscription cycle (month length minus one day ahead)
    private fun getTodayToMonthEndDates(): Pair<String, String> {
        // The end date is today plus the length of the current month minus one day. In a 30-day
        // month, starting on the 1st gives the 30th, and starting on the 10th gives the 9th of the
        // next month. The English locale keeps month abbreviations the same on every device.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val today = Calendar.getInstance().time
        val startCal = Calendar.getInstance().apply { time = today }
        val endCal = Calendar.getInstance().apply { time = today }

        // Start: Today from midnight
        startCal.apply {
            add(Calendar.DAY_OF_MONTH, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // End: days in the current month minus one ahead, at the end of that day
        val maxDays = startCal.getActualMaximum(Calendar.DAY_OF_MONTH)
        // maxDays comes from startCal, which holds today's date, so it is the length of the
        // current month and not the next one.
        endCal.apply {
            // Calendar.add carries the overflow into the month and year fields, so an end date
            // past month end or year end rolls over correctly.
            add(Calendar.DAY_OF_MONTH, maxDays - 1)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        // The pattern keeps only day, month and year, so the midnight and 23:59:59.999 times set
        // above never appear in the text.
        val startDate = dateFormat.format(startCal.time)
        val endDate = dateFormat.format(endCal.time)
        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startDate ... $endDate")

        return Pair(startDate, endDate)
    }

    // Get dates for next weekly subscription cycle (today through six days ahead)
    private fun getWeeklyTrialDates(): Pair<String, String> {
        // Gives an inclusive seven-day span: a start on the 10th gives an end on the 16th.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val today = Calendar.getInstance().time
        val startCal = Calendar.getInstance().apply { time = today }
        val endCal = Calendar.getInstance().apply { time = today }

        // Start: Today from midnight (no delay)
        startCal.apply {
            add(Calendar.DAY_OF_MONTH, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // End: 6 days ahead, at the end of that day
        endCal.apply {
            add(Calendar.DAY_OF_MONTH, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val startDate = dateFormat.format(startCal.time)
        val endDate = dateFormat.format(endCal.time)
        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startDate ... $endDate")

        return Pair(startDate, endDate)
    }

    // Get dates from today through six days ahead
    private fun getTodayToWeekDates(): Pair<String, String> {
        // Computes the same seven-day span as the weekly method; only its first date is used, in
        // the lifetime text.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val today = Calendar.getInstance().time
        val startCal = Calendar.getInstance().apply { time = today }
        val endCal = Calendar.getInstance().apply { time = today }

        // Start: Today from midnight (no delay)
        startCal.apply {
            add(Calendar.DAY_OF_MONTH, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // End: 6 days ahead, at the end of that day
        endCal.apply {
            add(Calendar.DAY_OF_MONTH, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val startDate = dateFormat.format(startCal.time)
        val endDate = dateFormat.format(endCal.time)
        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startDate ... $endDate")

        return Pair(startDate, endDate)
    }


    /**
     * Returns without running callback when the fragment has no activity. Otherwise the callback
     * goes to AdEventHandler along with the interstitial request. If showInterstitial throws, the
     * exception is dropped and the callback is not reached through this call.
     */
    fun exitWith(callback: () -> Unit) {
        try {
            val act = activity ?: return
            InterstitialAdManager.showInterstitial(
                act,
                false,
                c_2.G,
                AdEventHandler(callback, 6)
            )
        } catch (e: Exception) {
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment_premium_a_b_test layout is inflated and then bound through
        // FragmentPremiumSecondBinding.
        val view = inflater.inflate(R.layout.fragment_premium_a_b_test, container, false)

        binding = FragmentPremiumSecondBinding.bind(view)
        // These flags go on the host activity's window, so they stay after this fragment leaves
        // unless onDestroyView clears them.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // A null activity gives a null mainActivity; a host of another type makes the cast throw.
        mainActivity = activity as MainActivity?

        return binding!!.root
    }


    /**
     * Undoes this view's side effects on the host: removes the pending hide task, reloads the
     * banner with false, clears both window flags, and cancels lifecycleScope, which stops the
     * auto-scroll coroutine.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideRunnable?.let { mainHandler.removeCallbacks(it) }
        mainActivity?.loadBannerAd(false)


        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        lifecycleScope.coroutineContext.cancel()
    }

    override fun onResume() {
        super.onResume()
        AdShowFlags.premiumScreenShown = true
        // This scope is not tied to a lifecycle, so the lifecycleScope cancel in onDestroyView
        // does not stop it, and each resume launches another loop.
        CoroutineScope(Dispatchers.Main).launch { premiumABTestRefreshLoop(this@PremiumABTestFragment) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("premium_fragment_new")
        mainActivity?.logAnalyticsEvent("premium_fragment_new_screen")
        lastScreen = arguments?.getString("lastScreen") ?: "nil"
        mainActivity?.logAnalyticsEvent("last_screen_$lastScreen")
        // Increment 'premium' count and store in SharedPreferences
        val currentCount = appDataHolder?.let {
            it.context.getSharedPreferences("app_data", 0).getInt("premium_count", 0)
        } ?: 0
        appDataHolder?.let {
            val editor = it.context.getSharedPreferences("app_data", 0).edit()
            editor.putInt("premium_count", currentCount + 1).apply()
            editor.apply()
        }
        adapter =
            PremiumPagerAdapter(this.childFragmentManager, this.lifecycle)

        // Adds pages titled "1 Fragment" through "5 Fragment", each given its own index.
        for (i in 1..pageCount) {
            adapter.addFragment(
                ReviewLayoutFragment(i),
                "$i Fragment"
            )
        }


        // The adapter must be set before the dots indicator attaches, so the indicator sees five
        // pages.
        binding!!.viewPager.setAdapter(adapter)
        binding!!.dotsIndicator.setViewPager2(binding!!.viewPager)
        // The auto-scroller runs on the IO dispatcher under lifecycleScope, so the cancel in
        // onDestroyView ends it.
        lifecycleScope.launch(Dispatchers.IO) { PremiumABTestAutoScroll(this@PremiumABTestFragment).scroll() }

        binding!!.ivCross.visibility = View.GONE

        // Builds HTML with the app name in white and "pro" in orange, then renders it through
        // Html.fromHtml.
        if (context != null) { // Ensure context is not null
            val a: String =
                "<font color=#FFFFFF>" + getString(R.string.audio_editor_small) + "</font> <font color=#FF8D37>" + getString(
                    R.string.pro
                ) +
                        "</font>"
            binding!!.tvBraveVelPro.text = Html.fromHtml(a)
        }

        try {

            CoroutineScope(Dispatchers.Main).launch { revealTask() }


        } catch (ignored: Exception) {
        }

        // Selects the lifetime plan first; this must run after binding is set because
        // updatePlanSelection dereferences it.
        updatePlanSelection("lifetime")
        binding!!.priceWeekly.text = PremiumState.weeklyPrice()
        binding!!.priceLifetime.text = PremiumState.lifetimePrice(false)
        binding!!.priceMonthly.text = PremiumState.monthlyPrice()
        // Initialize the hide runnable

        // The scroll task of the RunnableTask hub (its branch 10) is never posted here, so
        // hideRunnable stays null until that hub builds.
        binding!!.root.viewTreeObserver.addOnGlobalLayoutListener(PremiumLayoutListener(this, 5))
        val context: Context? = activity
        // Looks up the system dimension "navigation_bar_height" and uses 0 when it is missing. It
        // is null with no activity, and the padding is then left unchanged.
        val navBarHeight: Int? = if (context != null) {
            val resources = context.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        } else {
            null
        }

        source = arguments?.getString("from") ?: "pop"

        if (navBarHeight != null) {
            // Bottom padding equal to the navigation bar height keeps content clear of the bar
            // while the window draws under it.
            binding!!.mainLayout.setPadding(
                0,
                0,
                0,
                navBarHeight
            )
        }
        // Close button click listener
        binding!!.ivCross.setOnClickListener(PremiumABTestClickListener(this, 0))

        // Continue with ads button
        binding!!.tvContinueWithAds.setOnClickListener(PremiumABTestClickListener(this, 1))

        // Registered against viewLifecycleOwner, so updates stop once the view is destroyed.
        PremiumState.premiumStatus.observe(
            viewLifecycleOwner,
            ObserverWrapper(13, PremiumABTestPlanObserver(this, 2))
        )

        binding!!.llWeekly.setOnClickListener(PremiumABTestClickListener(this, 2))

        binding!!.llMonthly.setOnClickListener(PremiumABTestClickListener(this, 3))
        binding!!.llLifetime.setOnClickListener(PremiumABTestClickListener(this, 4))

        binding!!.btnStart.setSafeOnClickListener { PremiumABTestAction(this, 7)() }


        val backPressedCallback = BackPressCallback(1)
        // Tied to viewLifecycleOwner, so the callback is removed together with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * GONE removes the group from layout entirely, rather than leaving an empty gap as INVISIBLE
     * would.
     */
    private fun setCancelSubVisible(toShow: Boolean) {
        val visibility = if (toShow) View.VISIBLE else View.GONE
        binding!!.cancelSubGroup.visibility = visibility
    }


    companion object {

        /**
         * Starting page index assigned to currentIndex.
         */
        const val DEFAULT_INDEX = 0
    }
}
