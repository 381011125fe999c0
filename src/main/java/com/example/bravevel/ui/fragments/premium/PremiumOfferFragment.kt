/*
 * Shows a full-screen lifetime-premium offer. When the view is created, it counts the visit in
 * shared preferences, logs analytics, fills in the price, title and terms text, and sets up a
 * five-page review pager that scrolls by itself while the close button starts hidden. The fields
 * currentPage, scrollDirection and hideRunnable are public, as is scrollPremiumOfferPage, so code
 * outside the class can read and drive the scroll state. The buy button invokes a
 * PremiumOfferAction, and an observer on the premium status leaves the screen once it turns true.
 * Window flags added in onCreateView are cleared in onDestroyView, which also cancels the
 * coroutines of lifecycleScope.
 */
package com.example.bravevel.ui.fragments.premium

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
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
import app.velvara.binding.PremiumOfferBinding
import app.billing.PremiumState
import storage.AppDataHolder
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
import app.premium.PremiumOfferAction
import app.premium.PremiumOfferClickListener
import app.premium.PremiumOfferPollLoop
import app.premium.revealAfterDelay
import app.premium.scrollPages
import utils.AudioUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PremiumOfferFragment : Fragment() {
    var mainActivity: MainActivity? = null
    var dialog: AlertDialog? = null
    var rootLayout: ConstraintLayout? = null
    var selectedPosition: Int = DEFAULT_VALUE
    var isAdapterReady = false
    lateinit var adapter: PremiumPagerAdapter
    var reviewCount = 0

    /** The review page the auto scroll shows, and its step (1 forward, -1 back). */
    var currentPage = 0
    var scrollDirection = 1
    /**
     * This sets a view property, so it must be called on the main thread. The pager holds the five
     * pages added in onViewCreated, with indexes 0 to 4.
     */
    fun scrollPremiumOfferPage() { binding.viewPager.currentItem = currentPage }
    var hideRunnable: Runnable? = null

    /**
     * Inflated once, on first use, with the fragment's own inflater. Every run of onCreateView
     * returns this same root and ignores its inflater and container arguments.
     */
    val binding by lazy { PremiumOfferBinding.inflate(layoutInflater) }
    var price = ""
    var toFragment = "library"
    /** Where the exits lead (recorder or library): the "toFrag" argument. */
    val source: String get() = toFragment
    val footerBinding by lazy { PremiumBadgeDialogBinding.inflate(layoutInflater) }

    private val pageCount = 5
    private var startPage = 1
    /**
     * Built lazily on first access, which happens in onViewCreated while a context exists. It
     * would be null if first touched while detached.
     */
    private val appData by lazy { context?.let { AppDataHolder(it) } }
    private val handler = Handler(Looper.getMainLooper())
    private var lastScreen: String? = "nil"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets the layout run under the system bars and hides the status bar. onDestroyView clears
        // both flags, so the two methods must stay paired or the host window stays full-screen
        // after this screen.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The host must be a MainActivity. The nullable cast still throws if another activity type
        // hosts this fragment.
        mainActivity = activity as MainActivity?
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending hide task if one was set. While hideRunnable is null, this does nothing.
        hideRunnable?.let { handler.removeCallbacks(it) }
        mainActivity?.loadBannerAd(false)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Cancels the pager-scroll and close-button coroutines launched in onViewCreated through
        // lifecycleScope.
        lifecycleScope.coroutineContext.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, not only the first.
        AdShowFlags.premiumScreenShown = true
        // This scope is separate from lifecycleScope, so the cancel in onDestroyView does not stop
        // this coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            PremiumOfferPollLoop()
            delay(6000)
            withContext(Dispatchers.Main) {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the argument is missing, the value is "nil" and the logged event becomes
        // last_screen_nil.
        lastScreen = arguments?.getString("lastScreen") ?: "nil"

        mainActivity?.logAnalyticsEvent("last_screen_$lastScreen")

        // Reads the visit counter from the private "app_data" preferences. It falls back to
        // DEFAULT_VALUE (0) when nothing is stored or when appData or its context is null, so the
        // first visit stores 1.
        val count = appData?.context?.getSharedPreferences("app_data", 0)?.getInt(
            "premium_count", DEFAULT_VALUE
        ) ?: DEFAULT_VALUE

        appData?.context?.getSharedPreferences("app_data", 0)?.let { preferences ->
            with(preferences.edit()) {
                putInt("premium_count", count + 1).apply()
                apply()
            }
        }
        // The source property returns this value. It falls back to "library" when no "toFrag"
        // argument was passed.
        toFragment = arguments?.getString("toFrag") ?: "library"


        mainActivity?.logScreenView("premium_offer_30")
        mainActivity?.logAnalyticsEvent("30%_premium_landed")
        // Kept in price for the price line. The terms text below asks PremiumState again with the
        // same argument.
        price = PremiumState.lifetimePrice(true)
        binding.priceText.text = "$price ${(getString(R.string.for_lifetime))}"

        adapter = PremiumPagerAdapter(childFragmentManager, lifecycle)
        // Page numbers 1 to 5 match the cases that ReviewLayoutFragment fills in. Any other number
        // would give a page with no review set.
        for (page in 1..pageCount) {
            adapter.addFragment(ReviewLayoutFragment(page), "$page Fragment")
        }
        binding.viewPager.adapter = adapter
        binding.indicator.setViewPager2(binding.viewPager)
        // One page every 3 s, turning back at the first and last page.
        lifecycleScope.launch(Dispatchers.IO) { scrollPages() }
        // Starts hidden. The reveal coroutine launched next runs in lifecycleScope, so it is
        // cancelled along with the view.
        binding.closeButton.visibility = View.GONE
        lifecycleScope.launch { revealAfterDelay() }


        // getString needs an attached context, so the title is set only when one exists. The font
        // tags colour the first string white and the "pro" string #FF8D37.
        if (context != null) {
            val text =
                "<font color=#FFFFFF>" + getString(R.string.audio_editor_small) + "</font> <font color=#FF8D37>" + getString(
                    R.string.pro
                ) + "</font>"
            binding.titleText.text = Html.fromHtml(text)
        }


        // Locale.ENGLISH keeps the month abbreviation in English whatever the device language. The
        // pattern gives a two-digit day, a short month and a four-digit year.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val currentDate = Calendar.getInstance().time

        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        startDate.time = currentDate
        endDate.time = currentDate

        // Adding 0 days keeps today. The clock is then reset to 00:00:00.000, so startStr is
        // today's date.
        startDate.add(Calendar.DATE, 0)
        startDate.set(Calendar.HOUR_OF_DAY, 0)
        startDate.set(Calendar.MINUTE, 0)
        startDate.set(Calendar.SECOND, 0)
        startDate.set(Calendar.MILLISECOND, 0)
        val startStr = dateFormat.format(startDate.time)

        // Six days ahead at 23:59:59.999, a span of seven calendar days from startDate. endStr
        // only goes to the log; the terms text uses startStr.
        endDate.add(Calendar.DATE, 6)
        endDate.set(Calendar.HOUR_OF_DAY, 23)
        endDate.set(Calendar.MINUTE, 59)
        endDate.set(Calendar.SECOND, 59)
        endDate.set(Calendar.MILLISECOND, 999)
        val endStr = dateFormat.format(endDate.time)
        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startStr ... $endStr")
        // Joins string resources with spaces: the charge sentence, the lifetime price, "on",
        // today's date, and the one-time charge wording.
        binding.descriptionText.text =
            "${getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged)} ${
                PremiumState.lifetimePrice(true)
            } ${getString(R.string.on)} $startStr ${getString(R.string.and_will_be_charged)} ${
                getString(R.string.only_one_time)
            }"


        try {
            CoroutineScope(Dispatchers.Main).launch {
            }
        } catch (e: Exception){
        }

        // The scroll task of the RunnableTask hub (its branch 12) is never posted here, so
        // hideRunnable stays null until that hub builds.

        activity?.let { activity ->
            val resourceId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the platform has no navigation_bar_height dimen, and
            // then no bottom padding is added. Otherwise the content is lifted by the bar height,
            // because the window may draw under the bar.
            val actualBottom = if (resourceId > 0) {
                activity.resources.getDimensionPixelSize(resourceId)
            } else 0
            if (actualBottom != null) {
                binding.contentLayout.setPadding(0, 0, 0, actualBottom)
            }
        }

        AudioUtils.setSafeOnClickListener(binding.btnStart) {
            mainActivity?.logAnalyticsEvent("premium_buy_click")
            // Builds the action with this fragment and 2, then invokes it straight away.
            PremiumOfferAction(this, 2)()
        }

        // Tied to viewLifecycleOwner, so it stops with the view. A true status logs the purchase
        // and pops this screen through the back dispatcher.
        PremiumState.premiumStatus.observe(viewLifecycleOwner) {
            if (it){
                mainActivity?.logAnalyticsEvent("premium_user_bought_success")
                mainActivity?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
        }

        // Both exits use the same listener class, told apart by 0 for the close button and 1 for
        // the later button.
        binding.closeButton.setOnClickListener(PremiumOfferClickListener(this, 0))

        binding.laterButton.setOnClickListener(PremiumOfferClickListener(this, 1))

    }

    companion object {
        /**
         * Initial value of selectedPosition and the fallback for the premium_count read.
         */
        const val DEFAULT_VALUE = 0
    }
}
