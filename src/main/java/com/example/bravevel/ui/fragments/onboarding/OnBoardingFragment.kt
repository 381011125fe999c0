package com.example.bravevel.ui.fragments.onboarding

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import ads.PromoAd
import app.billing.PremiumState
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import databinding.FragmentOnBoardingBinding
import prefs.PreferenceStore
import unnamed.PremiumPagerAdapter
import utils.doOnClick
import utils.logDebug

/**
 * Three-page onboarding pager. The button steps through the pages and then opens the interest
 * screen.
 */
class OnBoardingFragment : Fragment() {
    private val binding by lazy { FragmentOnBoardingBinding.inflate(layoutInflater) }
    private val preferenceStore: PreferenceStore? by lazy { context?.let { PreferenceStore(it) } }

    private val sdkVersion = Build.VERSION.SDK_INT
    private var mainActivity: MainActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainActivity.startFragmentId = R.id.onBoardingFragment

        try {
            PromoAd.state.observe(this) { isPremium ->
                if (isPremium == true) {
                    findNavController().navigate(OnBoardingFragmentDirections.actionOnBoardingFragmentToHomeFragment())
                }
            }
        } catch (e: Exception) {
            logDebug("testing tag Dead Exception $e")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainActivity = activity as MainActivity?
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Colours both bars with onboarding_blue and asks for dark bar icons. Drawing bar backgrounds
     * must be on and translucent status off, or the colours are not applied.
     */
    private fun setupSystemBars() {
        requireActivity().window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this@OnBoardingFragment.context?.let {
                @Suppress("DEPRECATION")
                statusBarColor = ContextCompat.getColor(it, R.color.onboarding_blue)
                @Suppress("DEPRECATION")
                navigationBarColor = ContextCompat.getColor(it, R.color.onboarding_blue)
            }
            // Plain assignment replaces every other system UI flag set on the decor view.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("onboarding_fragment")
        val params =
            binding.dotsIndicator.layoutParams as ViewGroup.MarginLayoutParams?
        // Get the navigation bar height
        val navBarHeight = activity?.let { act ->
            val resourceId =
                act.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                act.resources.getDimensionPixelSize(resourceId)
            } else {
                0 // fallback if not found
            }
        }

        navBarHeight?.let { height ->
            params?.setMargins(0, 0, 0, height) // left, top, right, bottom
        }

        // Reassigning the params makes the indicator re-layout with the new margin.
        binding.dotsIndicator.layoutParams = params


        setupSystemBars()

        if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
            // The native ad is shown only when no premium flag is stored in the app preferences
            val isFreeUser = preferenceStore?.let { store ->
                !store.context.getSharedPreferences("app_data", 0).getBoolean("premium_user", false)
            } ?: false
            if (isFreeUser) {
                MainActivity.loadNativeAd(
                    mainActivity = activity as MainActivity,
                    container = binding.adPlacementLayout.nativeAdContainer,
                    frameLayout = binding.adPlacementLayout.admobNativeContainer,
                    nativeID = c_2.q,
                    is_p_Native= c_2.g,
                    is_high_p_Native= c_2.K,
                    screenName = c_2.D,
                    trackImpression = {
                        binding.adPlacementLayout.nativeAdContainer.visibility = View.VISIBLE
                    }
                )
            }
        }

        PremiumState.premiumStatus.observe(activity as MainActivity) { isPremium ->
            if (isPremium == true) {
                binding.adPlacementLayout.nativeAdContainer.visibility = View.GONE
            }
        }

        // Initialize ViewPager2 and Adapter
        val adapter =
            PremiumPagerAdapter(childFragmentManager, lifecycle).apply {
                // Insertion order fixes the page positions 0, 1 and 2 that the button logic relies
                // on.
                addFragment(OnBoardingScreenFragment1(), "1st")
                addFragment(OnBoardingScreenFragment2(), "2nd")
                addFragment(OnBoardingScreenFragment3(), "3rd")
            }
        // Blocks a second navigate when the last page's button is tapped repeatedly. It resets
        // whenever the view is created again.
        var isNavigating = false
        binding.viewPager.adapter = adapter
        binding.dotsIndicator.setViewPager2(binding.viewPager)
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {

                // Skip on the first two pages, Next on the last. Any other position leaves the
                // text unchanged.
                when (position) {
                    0 -> {
                        binding.btnDone.text = "Skip"
                    }

                    1 -> {
                        binding.btnDone.text = "Skip"
                    }

                    2 -> {
                        binding.btnDone.text = "Next"
                    }
                }
            }
        })
        binding.btnDone.doOnClick {
            // 2 is the last page index and must match the number of added pages.
            if (binding.viewPager.currentItem < 2) {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            } else if (!isNavigating) {
                isNavigating = true
                this.findNavController()
                    .navigate(OnBoardingFragmentDirections.actionOnBoardingFragmentToChooseInterestFragment())
            }
        }
    }

}
