/*
 * Shows a full-screen weekly-subscription offer. When the view is created, it counts the visit in
 * shared preferences, logs analytics, picks the plan price, writes terms text with a first-charge
 * date and a renewal date, and sets up a five-page review pager that scrolls by itself. The fields
 * currentPage, scrollDirection and hideRunnable are public, as is scrollWeeklyPage, so code
 * outside the class can reach the scroll state. The buy button starts a purchase of
 * PremiumState.WEEKLY, both exit buttons log the same event and go back, and an observer on the
 * premium status leaves the screen once it turns true. onCreateView sets full-screen window flags,
 * and onDestroyView clears them.
 */
package com.example.bravevel.ui.fragments.premium

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.velvara.binding.PremiumBadgeDialogBinding
import app.velvara.binding.PremiumWeeklyTrialBinding
import storage.AppDataHolder
import app.billing.PremiumState
import flags.AdShowFlags
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PremiumPagerAdapter
import app.premium.PremiumWeeklyTrialShowView
import app.premium.runPremiumWeeklyTrialTimer
import app.premium.scrollWeeklyPages
import utils.AudioUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PremiumWeeklyTrialFragment : Fragment() {
    var mainActivity: MainActivity? = null
    var dialog: AlertDialog? = null
    var rootLayout: ConstraintLayout? = null
    var selectedPosition: Int = DEFAULT_VALUE
    var isAdapterReady = false
    lateinit var adapter: PremiumPagerAdapter
    /**
     * Removed from the main-thread handler in onDestroyView when it is set.
     */
    var hideRunnable: Runnable? = null

    /**
     * Inflated once per fragment instance, so each run of onCreateView returns the same root.
     */
    val binding by lazy { PremiumWeeklyTrialBinding.inflate(layoutInflater) }
    var price = ""
    var toFragment = "library"
    val footerBinding by lazy { PremiumBadgeDialogBinding.inflate(layoutInflater) }

    private val pageCount = 5
    /**
     * Lazy, so it is first built in onViewCreated while the fragment has a context.
     */
    private val appData by lazy { context?.let { AppDataHolder(it) } }
    private var startPage = 1
    private val handler = Handler(Looper.getMainLooper())
    private var lastScreen: String? = "nil"
    var reviewCount = 0

    /** The review page the auto scroll shows, and its step (1 forward, -1 back). */
    var currentPage = 0
    var scrollDirection = 1
    /**
     * Moves the pager to currentPage. This touches a view, so it belongs on the main thread, and
     * the valid indexes are 0 to 4.
     */
    fun scrollWeeklyPage() { binding.viewPager.currentItem = currentPage }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the clearFlags calls in onDestroyView. If either side is removed, the host
        // window is left full-screen.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Throws if the host is not a MainActivity, even though the cast is nullable.
        mainActivity = activity as MainActivity?

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A no-op while hideRunnable is still null.
        hideRunnable?.let { handler.removeCallbacks(it) }
        mainActivity?.loadBannerAd(false)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Stops the scroll and close-button coroutines started in onViewCreated through
        // lifecycleScope.
        lifecycleScope.coroutineContext.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume.
        AdShowFlags.premiumScreenShown = true
        // Runs in a scope of its own, not lifecycleScope, so the cancel in onDestroyView does not
        // reach it. The fragment itself is passed to the timer.
        CoroutineScope(Dispatchers.Main).launch {
            runPremiumWeeklyTrialTimer(this@PremiumWeeklyTrialFragment)
            delay(6000)
            withContext(Dispatchers.Main) {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to "nil", which gives the event last_screen_nil.
        lastScreen = arguments?.getString("lastScreen") ?: "nil"

        mainActivity?.logAnalyticsEvent("last_screen_$lastScreen")

        // Loads the visit counter from the private "app_data" preferences. It uses 0 when nothing
        // is stored or appData is unavailable, so the first visit writes 1.
        val count = appData?.context?.getSharedPreferences("app_data", 0)?.getInt(
            "premium_count", DEFAULT_VALUE
        ) ?: DEFAULT_VALUE

        appData?.context?.getSharedPreferences("app_data", 0)?.let { preferences ->
            with(preferences.edit()) {
                putInt("premium_count", count + 1).apply()
                apply()
            }
        }
        // Falls back to "library" when the caller passed no "toFrag".
        toFragment = arguments?.getString("toFrag") ?: "library"


        mainActivity?.logScreenView("premium_weekly_trial_fragment")
        mainActivity?.logAnalyticsEvent("premium_weekly_trial_screen")
        mainActivity?.logAnalyticsEvent("trail_screen_landed")
        // Uses the current plan, or defaultPlan when the current plan is empty or equals "Free".
        // For example, a current plan of "Free" puts defaultPlan's text on the price line.
        price = PremiumState.currentPlan()
        Log.d("AUDIO EDITOR TAG", "onViewCreated: $price")
        if(PremiumState.currentPlan().isEmpty() || PremiumState.currentPlan() == "Free"){
            Log.d("AUDIO EDITOR TAG", "onViewCreated: sdfsfsfsf")
            price =  PremiumState.defaultPlan()
        }
        binding.priceText.text = "$price ${(getString(R.string.per_week_after_3_day_trial))}"

        adapter = PremiumPagerAdapter(childFragmentManager, lifecycle)
        // Numbers 1 to 5 select the five reviews in ReviewLayoutFragment.
        for (page in 1..pageCount) {
            adapter.addFragment(ReviewLayoutFragment(page), "$page Fragment")
        }
        binding.viewPager.adapter = adapter
        binding.indicator.setViewPager2(binding.viewPager)
        // One page every 3 s, turning back at the first and last page.
        lifecycleScope.launch(Dispatchers.IO) { scrollWeeklyPages() }
        // Hidden at start; laterButton is the visible way out until it shows after the wait.
        binding.closeButton.visibility = View.GONE
        // Launched in lifecycleScope, so it is cancelled with the view in onDestroyView.
        lifecycleScope.launch { PremiumWeeklyTrialShowView() }

        // An English locale fixes the month abbreviation regardless of device language.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val currentDate = Calendar.getInstance().time

        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        startDate.time = currentDate
        endDate.time = currentDate
        // Three days ahead, at 00:00:00.000. The terms text gives this as the date of the first
        // charge.
        startDate.add(Calendar.DATE, 3)
        startDate.set(Calendar.HOUR_OF_DAY, 0)
        startDate.set(Calendar.MINUTE, 0)
        startDate.set(Calendar.SECOND, 0)
        startDate.set(Calendar.MILLISECOND, 0)
        val startStr = dateFormat.format(startDate.time)
        // Nine days ahead at 23:59:59.999, which is six days after startDate, given as the
        // auto-renew date. For example, opened on day 0 gives the charge on day 3 and renewal on
        // day 9.
        endDate.add(Calendar.DATE, 9)
        endDate.set(Calendar.HOUR_OF_DAY, 23)
        endDate.set(Calendar.MINUTE, 59)
        endDate.set(Calendar.SECOND, 59)
        endDate.set(Calendar.MILLISECOND, 999)
        val endStr = dateFormat.format(endDate.time)

        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startStr ... $endStr")
        // Shadows the price field and repeats the same fallback, so the price line and the terms
        // text agree.
        var price = PremiumState.currentPlan()
        if(PremiumState.currentPlan().isEmpty() || PremiumState.currentPlan() == "Free"){
            price =  PremiumState.defaultPlan()
        }
        // Joins the charge sentence, the price, the start date, the price again, the renewal
        // wording, endStr and the unsubscribe clause, then ends with a full stop.
        binding.descriptionText.text =
            "${getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged)} ${ price 
            } ${getString(R.string.on)} $startStr ${getString(R.string.and_will_be_charged)} ${ price 
            } ${getString(R.string.against_auto_renew_on)} $endStr, ${ getString(R.string.unless_you_unsubscribe) }."


        try {
            // Not tied to lifecycleScope. Six seconds after view creation, it logs
            // trail_screen_ad_show from the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                delay(6000)
                withContext(Dispatchers.Main) {
                    mainActivity?.logAnalyticsEvent("trail_screen_ad_show")
                }
            }
        } catch (e: Exception){}

        // The scroll task of the RunnableTask hub (its branch 14) is never posted here, so
        // hideRunnable stays null until that hub builds.

        activity?.let { activity ->
            val resourceId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // A resource id of 0 means the platform dimen is missing, and then the padding is 0.
            // Otherwise the bar height keeps the content above a bar that the window may now draw
            // under.
            val actualBottom = if (resourceId > 0) {
                activity.resources.getDimensionPixelSize(resourceId)
            } else 0
            if (actualBottom != null) {
                binding.contentLayout.setPadding(0, 0, 0, actualBottom)
            }
        }

        AudioUtils.setSafeOnClickListener(binding.btnStart) {
            mainActivity?.logAnalyticsEvent("trail_screen_buy_click")
            // requireActivity throws if the fragment is detached. Clicks only arrive while the
            // view is shown.
            PremiumState.launchPurchase(requireActivity(), PremiumState.WEEKLY)
        }

        // Stops with the view. A true status logs the purchase and goes back through the
        // dispatcher.
        PremiumState.premiumStatus.observe(viewLifecycleOwner) {
            if (it){
                mainActivity?.logAnalyticsEvent("premium_user_bought_success")
                mainActivity?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
        }

        // The close and later buttons both log trail_screen_close_click, so analytics cannot tell
        // the two exits apart.
        binding.closeButton.setOnClickListener {
            mainActivity?.logAnalyticsEvent("trail_screen_close_click")
            mainActivity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.laterButton.setOnClickListener {
            mainActivity?.logAnalyticsEvent("trail_screen_close_click")
            mainActivity?.onBackPressedDispatcher?.onBackPressed()
        }

    }

    companion object {
        /**
         * Initial value of selectedPosition and the fallback for the premium_count read.
         */
        const val DEFAULT_VALUE = 0
    }
}
