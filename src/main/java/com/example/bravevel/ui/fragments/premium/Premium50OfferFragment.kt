/*
 * Shows a half-price lifetime offer screen with price and terms text, a five-page review pager
 * that scrolls by itself, a close button that appears after a delay, and a preview dialog that
 * starts the discounted purchase. All setup happens in onViewCreated, which reads the toFrag and
 * lastScreen arguments that later decide where the close button leads. The window goes full screen
 * in onCreateView, and onDestroyView clears those flags again. The banner ad is turned on in
 * onResume and turned off when the view is destroyed. A true premium status from PremiumState
 * fires the same close handler, so a finished purchase leaves the screen by the same route the
 * user would take.
 */
package com.example.bravevel.ui.fragments.premium

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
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
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import flags.AdShowFlags

import unnamed.PremiumPagerAdapter

import app.billing.PremiumState

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity

import app.velvara.binding.Premium50OfferBinding
import app.velvara.binding.PremiumBadgeDialogBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import storage.AppDataHolder
import utils.setSafeOnClickListener
import utils.AudioUtils
import androidx.navigation.fragment.findNavController
import app.premium.Premium50OfferAction
import app.premium.scrollPages
class Premium50OfferFragment : Fragment() {
    /**
     * Inflated on first use and kept for the fragment's lifetime, so each call to onCreateView
     * returns this same root.
     */
    private val binding: Premium50OfferBinding by lazy { Premium50OfferBinding.inflate(layoutInflater) }
    /**
     * Content of the preview dialog; there is a single instance, which is why the dialog built
     * from it is reused.
     */
    private val previewBinding: PremiumBadgeDialogBinding by lazy { PremiumBadgeDialogBinding.inflate(layoutInflater) }
    /**
     * Defaults to "library"; the value "otherPremium" sends close to premiumSecondFragment, and
     * any other value sends it to premiumFragment.
     */
    private var targetFragment = "library"
    /** Where the exits lead (recorder or library): the "toFrag" argument. */
    val source: String get() = targetFragment
    var mainActivity: MainActivity? = null
    private var price = ""
    /**
     * Number of review pages added to the pager, numbered 1 through this value.
     */
    private val pageCount: Int = 5
    /**
     * Built from the attached context on first access; yields null when the fragment has no
     * context at that moment.
     */
    private val appContextLazy = lazy { context?.let { AppDataHolder(it) } }
    lateinit var adapter: PremiumPagerAdapter
    /**
     * Replaced by the "lastScreen" argument; the values "splash" and "on_boarding" make close
     * restart the app.
     */
    private var lastScreen = "nil"
    private var currentPage = 1

    /** The review page the auto scroll shows, and its step (1 forward, -1 back). */
    var currentScrollIndex = 0
    var scrollDirection = 1
    /**
     * Moves the pager to currentScrollIndex; because it touches a view, callers must be on the
     * main thread.
     */
    fun scrollPremium50Page() { binding.viewPager.currentItem = currentScrollIndex }
    private var previewDialog: AlertDialog? = null

    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null
    var rootLayout: ConstraintLayout? = null
    var dialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = activity
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mainActivity = activity as MainActivity?

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any still-queued runnable so it cannot run against a destroyed view.
        pendingRunnable?.let { handler.removeCallbacks(it) }
        // Turns the banner ad back off after onResume turned it on.
        mainActivity?.loadBannerAd(false)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        lifecycleScope.coroutineContext.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Global flag that is set on every resume and never cleared in this class.
        AdShowFlags.premiumScreenShown = true
        CoroutineScope(Dispatchers.Main).launch {
            mainActivity?.loadBannerAd(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appContext = appContextLazy.value
        // Reads the visit count (0 when absent or when there is no context) and writes it back
        // plus one, so 3 becomes 4.
        var count = appContext?.context?.getSharedPreferences("app_data", 0)
            ?.getInt("premium_count", 0) ?: 0
        appContextLazy.value?.let {
            val editor = it.context.getSharedPreferences("app_data", 0).edit()
            editor.putInt("premium_count", ++count).apply()
            editor.apply()
        }
        // The defaults keep the close routing valid when the fragment opens without arguments.
        targetFragment = arguments?.getString("toFrag") ?:  "library"
        lastScreen = arguments?.getString("lastScreen") ?:  "nil"
        mainActivity?.logAnalyticsEvent("last_screen_$lastScreen")

        mainActivity?.logScreenView("premium_50_offer")
        mainActivity?.logAnalyticsEvent("premium_50_offer_screen")
        mainActivity?.logAnalyticsEvent("50%_premium_landed")

        // Discounted lifetime price string; the terms text and the preview dialog also pass true
        // when they look up the price.
        price = PremiumState.lifetimePrice(true)

        binding.priceText.text = "$price ${getString(R.string.for_lifetime)}"
        val fragmentManager = childFragmentManager
        val lifecycle = lifecycle
        adapter = PremiumPagerAdapter(fragmentManager, lifecycle)

        for (i in 1..pageCount) {
            adapter.addFragment(
                ReviewLayoutFragment(i),
                "$i Fragment"
            )
        }

        binding.viewPager.adapter = adapter

        binding.indicator.setViewPager2(binding.viewPager)

        // Fires 3000 ms after setup; the GONE below runs first because the coroutine suspends in
        // delay, so the close button starts hidden and appears three seconds later.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(3000)
            withContext(Dispatchers.Main) {
                binding.closeButton.visibility = View.VISIBLE
            }
        }

        binding.closeButton.visibility = View.GONE

        // A fixed English locale keeps the month abbreviations the same whatever the device
        // language is.
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val currentDate = Calendar.getInstance().time

        // Start is today at 00:00:00.000; adding zero days leaves the date unchanged.
        val startCalendar = Calendar.getInstance().apply {
            time = currentDate
            add(Calendar.DAY_OF_MONTH, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // End is six days later at 23:59:59.999, a seven-day span; only the log line uses it,
        // while the terms text shows startDate.
        val endCalendar = Calendar.getInstance().apply {
            time = currentDate
            add(Calendar.DAY_OF_MONTH, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }

        val startDate = sdf.format(startCalendar.time)
        val endDate = sdf.format(endCalendar.time)

        Log.d("AUDIO EDITOR TAG", "calculateTrialDates: $startDate ... $endDate")


        binding.termsText.text =
            "${getString(R.string.this_subscription_gives_you_all_premium_content_and_ads_free_version_you_will_be_charged)} ${PremiumState.lifetimePrice(true)} ${getString(R.string.on)} $startDate ${getString(R.string.and_will_be_charged)} ${getString(R.string.only_one_time)}"


        // Auto-scrolls the reviews pager: one page every 3 s, turning back at the first and last
        // page; lifecycleScope ends it with the view.
        lifecycleScope.launch(Dispatchers.IO) { scrollPages() }

        // Looks up the system navigation bar height; returns 0 if the resource is missing, or null
        // when detached, in which case the padding is left alone.
        fun getNavigationBarHeight(): Int? {
            val activity = this.activity ?: return null
            val resourceId =
                activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
        }

        // Bottom padding keeps the buttons above the navigation bar, which the no-limits window
        // flag lets content draw under.
        getNavigationBarHeight()?.let { extraPadding ->
            binding.bottomLayout.setPadding(
                0,
                0,
                0,
                extraPadding
            )
        }

        binding.btnStart.setSafeOnClickListener {
            Premium50OfferAction(this, 2)()
        }


        // Once premium turns true, reuses the close handler so the screen leaves by its normal
        // route.
        PremiumState.premiumStatus.observe(viewLifecycleOwner) {
            if (it == true) binding.closeButton.performClick()
        }

        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)
        }



        binding.closeButton.setOnClickListener {
            // Arrivals from splash or onboarding restart the app instead of going to another
            // premium screen.
            if (lastScreen == "splash" || lastScreen == "on_boarding"){
                mainActivity?.restartApp()
            }else {
                if (targetFragment == "otherPremium") {
                    findNavController().navigate(R.id.premiumSecondFragment)
                } else {
                    findNavController().navigate(R.id.premiumFragment)
                }
            }
        }

        binding.previewOfferButton.setOnClickListener {
            mainActivity?.logAnalyticsEvent(getString(R.string._50_preview_offer))
            // Listeners are reassigned on every tap, replacing the previous ones on the same
            // views.
            previewBinding.apply {
                bestValue.visibility = View.VISIBLE
                price.text = "${PremiumState.lifetimePrice(true)} / ${getString(R.string.ff_lifetime)}"
                close.setOnClickListener {
                    previewDialog?.dismiss()
                }
                constraintLayoutOffer.setSafeOnClickListener {
                    previewDialog?.dismiss()
                    // Dismisses the dialog first, then starts the 50%-off lifetime purchase on the
                    // hosting activity.
                    PremiumState.launchPurchase(requireActivity(), PremiumState.LIFETIME_50_OFF)
                }
            }
            // The dialog is created once because its view can only have one parent
            if (previewDialog == null) {
                previewDialog = AlertDialog.Builder(requireContext()).setView(previewBinding.root)
                    .create()
            }
            // The dialog is never null after the block above; the return only satisfies the
            // nullable type.
            val dialog = previewDialog ?: return@setOnClickListener
            // Sets a transparent background and hides the system bars, which a swipe shows
            // briefly; before Android R the fullscreen flag is used instead.
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    window.decorView.windowInsetsController?.let {
                        it.hide(android.view.WindowInsets.Type.systemBars())
                        it.systemBarsBehavior =
                            android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                } else {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }
            }

            // Runs the same styling again once the dialog is shown, this time through the window's
            // own insets controller, and stretches the window to fill the screen.
            dialog.setOnShowListener {
                dialog.window?.let { window ->
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowCompat.setDecorFitsSystemWindows(window, false)
                        window.insetsController?.let {
                            it.hide(android.view.WindowInsets.Type.systemBars())
                            it.systemBarsBehavior =
                                android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                    } else {
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                    }

                    window.setLayout(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                }
            }
            dialog.show()
        }

    }

}
