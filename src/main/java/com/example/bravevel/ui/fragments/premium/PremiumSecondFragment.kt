/*
 * Shows a fullscreen premium purchase screen with an auto-scrolling review pager, three plan cards
 * and a start button that buys the highlighted plan through PremiumState. onCreateView inflates
 * the binding and sets window flags. onViewCreated wires the pager, the animations, the prices,
 * the listeners and the purchase observer, and onDestroyView undoes the flags, the layout listener
 * and the lifecycleScope coroutines. selectOffer is the one path that changes the highlighted
 * card, selectedPlan and the billing text, and it reads the three date helpers. When premiumStatus
 * turns true, the screen logs events and leaves through two back presses that the back callback
 * lets through.
 */
package com.example.bravevel.ui.fragments.premium

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ads.InterstitialAdManager
import app.billing.PremiumState
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import app.velvara.binding.FragmentPremiumSecondBinding
import app.velvara.binding.PremiumBadgeDialogBinding
import flags.AdShowFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.AppDataHolder
import unnamed.PremiumPagerAdapter
import utils.setSafeOnClickListener
import utils.AudioUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.min
import app.premium.PremiumSecondAction
import app.premium.PremiumSecondClickListener
import app.premium.PremiumSecondAutoScroll
import app.premium.PremiumSecondImageReveal
import app.premium.premiumSecondRefreshLoop

/**
 * Needs a MainActivity host. onCreateView casts the activity, and onDestroyView and the analytics
 * calls go through that reference.
 */
class PremiumSecondFragment : Fragment() {
    var rootLayout: ConstraintLayout? = null
    /**
     * Set in onCreateView. Every binding!! below throws if it runs before then.
     */
    var binding: FragmentPremiumSecondBinding? = null
    lateinit var adapter: PremiumPagerAdapter
    /**
     * Inflated with the fragment's layoutInflater only on the first getViewModel call, so that
     * first call needs the fragment attached.
     */
    private val viewModel = lazy { PremiumBadgeDialogBinding.inflate(layoutInflater) }

    var dialog: AlertDialog? = null

    /**
     * Product id passed to PremiumState.launchPurchase and used in analytics event names. selectOffer
     * keeps it in step with the highlighted card. The initial lifetime value matches the
     * selectOffer("lifetime") call in onViewCreated.
     */
    var selectedPlan: String = "lifetime_premium"

    /**
     * Number of ReviewLayoutFragment pages added to the pager, numbered 1 to 5.
     */
    private val pageCount = 5

    var mainActivity: MainActivity? = null

    var selectedOffer: Int = 1

    /**
     * Cached by lazy, so if it is first read while context is null it stays null. The
     * premium_count update is then skipped for good.
     */
    private val preferences by lazy {
        context?.let { AppDataHolder(it) }
    }
    /**
     * Replaced in onViewCreated by the lastScreen argument and sent as the suffix of a
     * last_screen_ analytics event.
     */
    var lastScreen = "nil"

    /**
     * Main-thread handler shared by the reveal runnable and hideRunnable, so both run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    var currentPage = 0
    private var isNavigationBarVisible = false
    private var statusBarFlag: Int = 0
    /**
     * Replaced in onViewCreated by the from argument, with "pop" as the fallback.
     */
    var source = "pop"
    /**
     * Both are kept in fields so that onDestroyView can remove the same instances it registered.
     */
    private var hideRunnable: Runnable? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

  /**
   * Returns the start date and the end date as "dd MMM yyyy" strings with English month names. The
   * start is midnight today and the end is 23:59:59.999 six days later, so day 10 gives day 16.
   * Only the start date appears in the lifetime description.
   */
  private  fun getLifetimeDates(): Pair<String, String> {
        val formatterP = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

        val currentTime = Calendar.getInstance().time

        val start = Calendar.getInstance().apply {
            time = currentTime
            add(Calendar.DAY_OF_MONTH, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

        }

        val end = Calendar.getInstance().apply {
            time = currentTime
            add(Calendar.DAY_OF_MONTH, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val startDate = formatterP.format(start.time)
        val endDate = formatterP.format(end.time)

        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startDate ... $endDate")
        return Pair(startDate, endDate)
    }




    /**
     * The end date is today plus (days in the current month minus 1). In a 30-day month, day 10
     * gives 29 days later, day 9 of the next month, at 23:59:59.999. Both strings use the "dd MMM
     * yyyy" English format.
     */
    private  fun getMonthlyDates(): Pair<String, String> {
        val formatterP = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

        val currentTime = Calendar.getInstance().time

        val start = Calendar.getInstance().apply {
            time = currentTime
            add(Calendar.DAY_OF_MONTH, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

        }

        val end = Calendar.getInstance().apply {
            time = currentTime
            // Get maximum day of the month
            add(Calendar.DAY_OF_MONTH, start.getActualMaximum(Calendar.DAY_OF_MONTH) - 1)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val startDate = formatterP.format(start.time)
        val endDate = formatterP.format(end.time)
        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startDate ... $endDate")
        return Pair(startDate, endDate)
    }

    /**
     * Covers seven calendar days inclusive, from midnight today to 23:59:59.999 six days later,
     * which matches a weekly renewal.
     */
    private  fun getWeeklyDates(): Pair<String, String> {
        val formatterP = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

        val currentTime = Calendar.getInstance().time

        val start = Calendar.getInstance().apply {
            time = currentTime
            add(Calendar.DAY_OF_MONTH, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

        }

        val end = Calendar.getInstance().apply {
            time = currentTime
            add(Calendar.DAY_OF_MONTH, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val startDate = formatterP.format(start.time)
        val endDate = formatterP.format(end.time)
        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startDate ... $endDate")
        return Pair(startDate, endDate)
    }

    /**
     * Runs action only from the callback passed to InterstitialAdManager. If there is no activity,
     * or the call throws, the exception is dropped and action never runs.
     */
    fun showInterstitialAd(action: () -> Any?) {
        try {
            val activity = activity
            if (activity != null) {
                InterstitialAdManager.showInterstitial(
                    activity,
                    false,
                    c_2.G
                ) { action() }
            }
        } catch (_: Exception) {
        }
    }




    /**
     * Requires binding, since binding!! throws before the try. The input is lowercased, so
     * "Weekly" matches. Null or any other string matches no branch and changes nothing. An
     * exception inside a branch is swallowed, which can leave the backgrounds updated while the
     * text is not.
     */
    fun selectOffer(string: String?) {
        val binding = binding!!
        val description = binding.tvBillingDescription
        val layoutLifeTime = binding.llLifetime
        val layoutMonthly = binding.llMonthly
        val layoutWeekly = binding.llWeekly

        try {
            when (string?.lowercase()) {
                "weekly" -> {

                    // Exactly one card gets the selected background in each branch, so the cards
                    // never show two selections.
                    layoutWeekly.setBackgroundResource(R.drawable.premium_offer_selected_bg)
                    layoutMonthly.setBackgroundResource(R.drawable.premium_offer_unselected_bg)
                    layoutLifeTime.setBackgroundResource(R.drawable.premium_offer_unselected_bg)


                    // Must match the product id that the purchase action passes to billing. It
                    // also becomes part of analytics event names.
                    selectedPlan = "weekly-pro-package"


                    val weeklyDates: Pair<String, String> = getWeeklyDates()

                    // Reads as: intro, price, "on", start date, "and will be charged", price,
                    // "against auto renew on", end date, "unless you unsubscribe". The price
                    // appears twice because the first charge and the renewal charge are the same
                    // amount.
                    description.text =
                        "${getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged)} ${PremiumState.weeklyPrice()} ${getString(R.string.on)} ${weeklyDates.first} ${
                            getString(
                                R.string.and_will_be_charged
                            )
                        } ${PremiumState.weeklyPrice()} ${getString(R.string.against_auto_renew_on)} ${weeklyDates.second}, ${
                            getString(
                                R.string.unless_you_unsubscribe
                            )
                        }."

                    // Subscription plans show the cancel-subscription group, and only the lifetime
                    // branch hides it.
                    setCancelSubVisible(true)

                }

                "monthly" -> {
                    layoutWeekly.setBackgroundResource(R.drawable.premium_offer_unselected_bg)
                    layoutMonthly.setBackgroundResource(R.drawable.premium_offer_selected_bg)
                    layoutLifeTime.setBackgroundResource(R.drawable.premium_offer_unselected_bg)

                    selectedPlan = "monthly-pro-package"

                    val billingDate = getMonthlyDates()

                    description.text =
                        "${getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged)} ${PremiumState.monthlyPrice()} ${getString(R.string.on)} ${billingDate.first} ${
                            getString(R.string.and_will_be_charged)
                        } ${PremiumState.monthlyPrice()} ${getString(R.string.against_auto_renew_on)} ${billingDate.second}, ${
                            getString(
                                R.string.unless_you_unsubscribe
                            )
                        }."

                    setCancelSubVisible(true)

                }

                "lifetime" -> {
                    layoutWeekly.setBackgroundResource(R.drawable.premium_offer_unselected_bg)
                    layoutMonthly.setBackgroundResource(R.drawable.premium_offer_unselected_bg)
                    layoutLifeTime.setBackgroundResource(R.drawable.premium_offer_selected_bg)


                    selectedPlan = "lifetime_premium"

                    val billingDate = getLifetimeDates()

                    // A one-time charge, so the text uses the start date alone, ends with the
                    // "only one time" string and has no renewal date.
                    description.text =
                        "${getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged)} ${PremiumState.lifetimePrice(false)} ${getString(R.string.on)} ${billingDate.first} ${getString(R.string.and_will_be_charged)} ${getString(R.string.only_one_time)}"


                    setCancelSubVisible(false)

                }
            }
        } catch (_: Exception) {
         }
    }

    /**
     * Forces the lazy inflation on the first call, and later calls return the same binding.
     */
    fun getViewModel(): PremiumBadgeDialogBinding = viewModel.value

    private fun setCancelSubVisible(isVisible: Boolean){
        binding!!.cancelSubGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.fragment_premium_second, viewGroup, false)

        binding = FragmentPremiumSecondBinding.bind(view)

        // Both flags are cleared again in onDestroyView so that other screens get the normal
        // window back.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The cast throws if the host is not a MainActivity, and it gives null when no activity is
        // attached.
        mainActivity = activity as MainActivity?

        return binding!!.root

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops a pending hideRunnable so it cannot change system UI flags after the view is gone.
        hideRunnable?.let { handler.removeCallbacks(it) }
        layoutListener?.let {
            // The check skips removal when the observer is no longer alive, because
            // ViewTreeObserver throws on a dead observer.
            activity?.window?.decorView?.viewTreeObserver?.takeIf { o -> o.isAlive }?.removeOnGlobalLayoutListener(it)
        }
        layoutListener = null

        // Reloads the banner, which onResume had hidden by setting adContainer to GONE.
        mainActivity?.loadBannerAd(false)

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Cancels the auto-scroll and reveal coroutines started in onViewCreated so they stop
        // touching the destroyed view. The scope itself stays usable.
        lifecycleScope.coroutineContext.cancelChildren()

    }

    override fun onResume() {
        super.onResume()
        // Sets a shared flag that other ad code can read to know the premium screen has been
        // shown.
        AdShowFlags.premiumScreenShown = true
        CoroutineScope(Dispatchers.Main).launch {
            mainActivity?.binding?.adContainer?.visibility = View.GONE
            // Runs on Main, right after hiding the banner container, in a scope that is not tied
            // to this fragment's lifecycle.
            premiumSecondRefreshLoop(this@PremiumSecondFragment)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // Read before the analytics call below, so the event name carries the caller's screen, or
        // "nil" when no argument is given.
        lastScreen = arguments?.getString("lastScreen") ?: "nil"

        mainActivity?.logAnalyticsEvent("last_screen_$lastScreen")
        mainActivity?.logScreenView("premium_fragment_old")
        mainActivity?.logAnalyticsEvent("premium_fragment_old_screen")



        // Count how often the premium screen has been opened
        val countPre = preferences?.let { sh ->
            sh.context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                .getInt("premium_count", 0)
        } ?: 0
        // Writes the read count plus one back to the same "app_data" file, so the first opening
        // stores 1.
        preferences?.let { sh ->
            val editor = sh.context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
            editor.putInt("premium_count", countPre + 1).apply()
            editor.apply()
        }





        // Uses childFragmentManager and the fragment's lifecycle, so the page fragments live
        // inside this fragment.
        adapter = PremiumPagerAdapter(childFragmentManager, lifecycle)


        for (i in 1..pageCount) {
            adapter.addFragment(ReviewLayoutFragment(i), "$i Fragment")
        }

        val binding = binding!!

        binding.viewPager.adapter = adapter
        // Attached after the adapter is set, so the indicator shows one dot per page.
        binding.dotsIndicator.setViewPager2(binding.viewPager)


        // Tied to lifecycleScope, so the loop ends when the fragment is destroyed. Every 3 s it
        // moves one page, turning back at the first and last page. Page changes are made on Main.
        lifecycleScope.launch(Dispatchers.IO) { PremiumSecondAutoScroll(this@PremiumSecondFragment).scroll() }
        // The close cross appears after the wait.
        lifecycleScope.launch { PremiumSecondImageReveal(this@PremiumSecondFragment).reveal() }



        binding.ivCross.visibility = View.GONE




        // getString needs an attached context, so the white and orange title is only built when
        // one exists.
        if (context != null) {
            val firstPart = getString(R.string.audio_editor_small)

            val secondPart = getString(R.string.pro)

            val text =
                "<font color=#FFFFFF>$firstPart</font> <font color=#FF8D37>$secondPart</font>"

            binding.tvBraveVelPro.text = Html.fromHtml(text)
        }

        try {
            // Reveal loop. Each step adds 10 pixels up to 1080, so it takes 108 steps about 30 ms
            // apart, roughly 3.2 s in all.
            CoroutineScope(Dispatchers.Main).launch {

                val imageView4 = binding.imageView12

                val imageView5 = binding.imageView46

                val revealStep = 10 // Number of new visible pixels per reveal step
                val revealInterval = 30 // Interval between reveal steps (ms)
                var revealedPixels = 0 // Current number of revealed pixels


                val revealRunnable = object : Runnable {
                    override fun run() {
                        revealedPixels += revealStep
                        // Caps the count so the last step lands exactly on 1080 and the loop stops
                        // posting.
                        revealedPixels = min(revealedPixels, 1080)

                        RevealUtil.revealFromBottomRightGroupedOptimized(imageView4, revealedPixels, 3)
                        RevealUtil.revealFromBottomRightStyleOptimized(imageView5, revealedPixels)
                        // Keep revealing until the full width is shown
                        if (revealedPixels < 1080) {
                            handler.postDelayed(this, revealInterval.toLong())
                        }
                    }
                }

                // The first post starts the loop at once. After 100 ms, removeCallbacks drops the
                // pending delayed step and the next post runs a step immediately. revealedPixels
                // is not reset, so the loop carries on from its current value.
                handler.post(revealRunnable)

                delay(100)

                handler.removeCallbacks(revealRunnable)
                handler.post(revealRunnable)
            }
        } catch (_: Exception) {
        }




        // Runs before the prices are written, so the description and the highlight are ready as
        // soon as the view shows.
        selectOffer("lifetime")

        binding.priceWeekly.text = PremiumState.weeklyPrice()
        binding.priceLifetime.text = PremiumState.lifetimePrice(false)
        binding.priceMonthly.text = PremiumState.monthlyPrice()



        // When run while isNavigationBarVisible is false, it ORs statusBarFlag with flags that
        // hide the status and navigation bars. IMMERSIVE_STICKY lets a swipe show them briefly
        // without clearing the flags.
        hideRunnable = Runnable {
            if (!isNavigationBarVisible) {
                activity?.window?.decorView?.systemUiVisibility =
                    statusBarFlag or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }



        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)
            val screenHeight = binding.root.rootView.height
            // The distance from the visible frame's bottom to the root view's bottom. For example,
            // a 2400 px root with the frame bottom at 1500 gives 900 when the keyboard is open.
            val keypadHeight = screenHeight - rect.bottom

            // Subtracts the platform navigation_bar_height dimension, or 0 if it is absent. With a
            // 126 px bar, 900 becomes 774.
            val adjValue = keypadHeight.minus((binding.root.resources.getIdentifier("navigation_bar_height", "dimen", "android").let { resId ->
                if (resId > 0) {
                    binding.root.resources.getDimensionPixelSize(resId)
                } else {
                    0
                }
            }))

            // Recomputed on every layout pass, so the bottom padding follows the keyboard as it
            // opens and closes.
            binding.scroll.setPadding(0, 0, 0, adjValue )

        }
        layoutListener = globalLayoutListener
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // Null only when there is no activity. In that case the initial padding below is not set.
        val navigationBarHeight: Int? = activity?.let { act ->
            val identifier = act.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (identifier > 0) act.resources.getDimensionPixelSize(identifier) else 0
        }

        source = arguments?.getString("from") ?: "pop"

        if (navigationBarHeight != null) {
            // Initial bottom padding before the layout listener above runs and replaces it.
            binding.scroll.setPadding(0, 0, 0, navigationBarHeight)
        }

        // Close and continue with ads leave by the source: home after onboarding (through an
        // interstitial), else the recorder, the library or the screen below.
        binding.ivCross.setOnClickListener(PremiumSecondClickListener(this, 0))



        binding.tvContinueWithAds.setOnClickListener(PremiumSecondClickListener(this, 1))
        // Observed with viewLifecycleOwner, so the observer is removed with the view. Only a true
        // value acts, and false is ignored.
        PremiumState.premiumStatus
            .observe(viewLifecycleOwner) {
                    if (it){
                        mainActivity?.logAnalyticsEvent("premium_fragment_old_purchase_success")
                        mainActivity?.logAnalyticsEvent("purchase_success")
                        // The event name includes the plan highlighted when the status changed.
                        mainActivity?.logAnalyticsEvent("subscription_${selectedPlan}")
                        activity?.onBackPressedDispatcher?.onBackPressed()
                        // The second back press is posted 300 ms later on the main looper, after
                        // the back callback has had the first press.
                        Handler(requireActivity().mainLooper).postDelayed({
                            activity?.onBackPressedDispatcher?.onBackPressed()

                        }, 300)
                    }
            }



        // The three card listeners just call selectOffer with their plan name, so the card tapped
        // last decides selectedPlan.
        binding.llWeekly.setOnClickListener {
            selectOffer("weekly")

        }

        binding.llMonthly.setOnClickListener {
            selectOffer("monthly")



        }

        binding.llLifetime.setOnClickListener {
            selectOffer("lifetime")

        }





        // With billing ready, the purchase for selectedPlan is anchored to main_layout, and
        // nothing happens if that view is missing. Otherwise only PremiumState.init is
        // called and no purchase starts on that tap.
        binding.btnStart.setSafeOnClickListener {

            if (PremiumState.isBillingReady()) {
                activity?.findViewById<View>(R.id.main_layout)?.let { it1 ->
                    PremiumSecondAction(this, 7)()
                    // Logged only after the purchase action has run with main_layout present.
                    mainActivity?.logAnalyticsEvent("pop_plan_${selectedPlan}")
                }



            } else {

                // Needs an attached fragment, because requireContext throws otherwise. The user
                // has to tap again once billing is ready.
                PremiumState.init(requireContext())
            }
        }

        // Registered with viewLifecycleOwner, so it is removed with the view. While enabled, it
        // consumes back presses; after a purchase it takes the observer's first and lets the
        // second leave the screen.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back navigation is disabled on this screen
                if (PremiumState.premiumStatus.value == true) isEnabled = false
            }
        }
        // Added through the activity's dispatcher, so it takes back presses ahead of callbacks
        // registered earlier.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner, callback
        )


    }

    companion object {
        const val DEFAULT_SCREEN_INDEX = 0
    }

}
