/*
 * Shows the full-price lifetime purchase screen, where Continue starts the lifetime purchase and
 * close leaves according to the "from" argument. Like the half-price screen, each visit bumps the
 * shared premium_count and logs analytics events. The window goes full screen when the view is
 * created, a true premium status fires the close path, and back presses do nothing while the view
 * exists.
 */
package com.example.bravevel.ui.fragments.premium

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import app.billing.PremiumState

import com.example.bravevel.MainActivity

import app.velvara.binding.PremiumBinding

import storage.AppDataHolder
import app.premium.PremiumFragmentClickListener
class PremiumFragment : Fragment() {
    /**
     * Inflated once and reused for each view the fragment creates.
     */
    private val binding: PremiumBinding by lazy { PremiumBinding.inflate(layoutInflater) }
    var mainActivity: MainActivity? = null
    private var bindingCallback: Runnable? = null
    /**
     * The default "pop" pops the back stack, "onboarding" goes through the click listener, and any
     * other value restarts the app.
     */
    var fromScreen = "pop"
    /**
     * Null when the fragment is not attached at first access.
     */
    private val appContextLazy = lazy { context?.let { AppDataHolder(it) } }
    private val handler = Handler(Looper.getMainLooper())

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
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appContext = appContextLazy.value
        // Same counter as the offer screen: reads premium_count with a default of 0 and stores it
        // plus one.
        var count = appContext?.context?.getSharedPreferences("app_data", 0)
            ?.getInt("premium_count", 0) ?: 0
        appContextLazy.value?.let {
            val editor = it.context.getSharedPreferences("app_data", 0).edit()
            editor.putInt("premium_count", ++count).apply()
            editor.apply()
        }
        mainActivity?.logScreenView("premium_fragment")
        mainActivity?.logAnalyticsEvent("premium_fragment_screen")
        val lastScreen = arguments?.getString("lastScreen") ?: "nil"
        mainActivity?.logAnalyticsEvent("last_screen_$lastScreen")


        // Runnable that makes the close button visible when run.
        bindingCallback = Runnable {
            binding.closeButton.visibility = View.VISIBLE
        }

        // Returns 0 when the system has no navigation bar dimension, and null when detached, which
        // skips the padding.
        fun getNavigationBarHeight(): Int? {
            val activity = this.activity ?: return null
            val resourceId =
                activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
        }
        fromScreen = arguments?.getString("from") ?: "pop"
        // Lifts the bottom buttons clear of the navigation bar.
        getNavigationBarHeight()?.let { extraPadding ->
            binding.bottomLayout.setPadding(
                0,
                0,
                0,
                extraPadding
            )
        }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)
        }
        binding.apply {
            // Swallows taps on the background
            backgroundLayout.setOnClickListener {
            }

            closeButton.setOnClickListener {
                if (fromScreen == "pop") {
                    findNavController().popBackStack()
                } else if (fromScreen == "onboarding") {
                    // From onboarding the exit goes home through an interstitial.
                    PremiumFragmentClickListener(this@PremiumFragment, 0).onClick(it)
                } else {
                    mainActivity?.restartApp()
                }
            }

            continueButton.setOnClickListener {
                // Starts the full-price lifetime product, unlike LIFETIME_50_OFF on the offer
                // screen.
                PremiumState.launchPurchase(requireActivity(), PremiumState.LIFETIME)
            }
        }

        // After a purchase succeeds, leaves through the close handler's fromScreen routing.
        PremiumState.premiumStatus.observe(viewLifecycleOwner) {
            if (it == true) binding.closeButton.performClick()
        }
        // Enabled from the start and tied to viewLifecycleOwner, so it is removed with the view
        // and back works again afterward.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back navigation is consumed on this screen
            }
        }
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            callback
        )
    }


}
