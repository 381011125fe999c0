package com.example.bravevel.ui.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import adapters.FeatureAdapter
import adapters.FeatureItem
import ads.PromoAd
import app.billing.PremiumState
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import databinding.FragmentChooseInterestBinding
import prefs.PreferenceStore
import utils.doOnClick
import utils.logDebug

/**
 * Onboarding step that shows the feature list as a two-column grid. Save leads to home for premium
 * users and to the subscription screen for everyone else.
 */
class ChooseInterestFragment : Fragment() {
    /**
     * Built once per fragment instance, so every later onCreateView call returns the same root
     * view.
     */
    private val binding by lazy { FragmentChooseInterestBinding.inflate(layoutInflater) }

    /**
     * Null when no context is attached at first access. The free-user check then falls back to
     * false and no ad is loaded.
     */
    private val preferenceStore: PreferenceStore? by lazy { context?.let { PreferenceStore(it) } }
    private var mainActivity: MainActivity? = null

    private lateinit var featureAdapter: FeatureAdapter
    /**
     * Position of the last tapped item, 0 until the user taps one.
     */
    private var selectedInterest: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records this screen in MainActivity's shared static start id.
        MainActivity.startFragmentId = R.id.chooseInterestFragment


        try {
            // Observed with the fragment's own lifecycle, so this can leave for home before any
            // view exists. A thrown exception is only logged.
            PromoAd.state.observe(this){
                isPremium->
                if (isPremium == true) {
                    findNavController().navigate(ChooseInterestFragmentDirections.actionChooseInterestFragmentToHomeFragment())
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
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Undoes the window flags that onboarding adds, so this screen lays out inside the system
        // bars.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mainActivity?.logScreenView("choose_interest_fragment")
        mainActivity?.logAnalyticsEvent("prefer_on_boarding_screen_landed")


        // Enabled from the start and consumes every back press. It is removed when the view
        // lifecycle ends.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back navigation is disabled on this screen
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)


        // Initialize feature adapter
        val featureList = listOf(
            FeatureItem(R.drawable.ic_interest_trim, "Trim Audio"),
            FeatureItem(R.drawable.ic_interest_insert, "Insert Audio"),
            FeatureItem(R.drawable.ic_interest_split, "Split Audio"),
            FeatureItem(R.drawable.ic_interest_merge, "Merge Audios"),
            FeatureItem(R.drawable.ic_interest_vta, "Video to Audio"),
            FeatureItem(R.drawable.ic_interest_convert, "Convert Audio"),
            FeatureItem(R.drawable.ic_interest_att, "Audio to Text"),
            FeatureItem(R.drawable.ic_interest_atv, "Audio to Video"),
            FeatureItem(R.drawable.ic_interest_tta, "Text to Audio"),
            FeatureItem(R.drawable.ic_interest_compress, "Compress Audio"),
            FeatureItem(R.drawable.ic_interest_reverse, "Reverse Audio"),
            FeatureItem(R.drawable.ic_interest_blank, "Blank Audio"),
            FeatureItem(R.drawable.ic_interest_record, "Record"),
            FeatureItem(R.drawable.ic_interest_lr_splitter, "L/R Splitter"),
            FeatureItem(R.drawable.ic_interest_noise_remover, "Noise Remover"),
            FeatureItem(R.drawable.ic_interest_speed, "Audio Speed"),
            FeatureItem(R.drawable.ic_interest_booster, "Volume Booster"),
            FeatureItem(R.drawable.ic_interest_equalizer, "Equalizer"),
            FeatureItem(R.drawable.ic_interest_silence_remover, "Silence Remover")
        )

        // Both billing sources must report non-premium. A null premiumUser value is not false, so
        // no ad is loaded then.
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
                    nativeID = c_2.r,
                    is_p_Native= c_2.h,
                    is_high_p_Native= c_2.K,
                    screenName = c_2.D,
                    trackImpression = {
                        binding.adPlacementLayout.nativeAdContainer.visibility = View.VISIBLE
                    }
                )
            }
        }

        // Hides the ad container once premium becomes true, even after an ad was shown.
        PremiumState.premiumStatus.observe(activity as MainActivity) { isPremium ->
            if (isPremium == true) {
                binding.adPlacementLayout.nativeAdContainer.visibility = View.GONE
            }
        }

        // Only records the tapped position; nothing happens until Save is pressed.
        featureAdapter = FeatureAdapter(featureList) { position ->
            selectedInterest = position
        }


        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@ChooseInterestFragment.context, 2)
            adapter = featureAdapter
            // The feature list is fixed, and a null animator skips change animations when a
            // selection redraws.
            setHasFixedSize(true)
            itemAnimator = null
        }

        // Save button click handler
        binding.btnSave.doOnClick {
            mainActivity?.logAnalyticsEvent("choose_interest_btn_clicked")
            (activity as? MainActivity)?.let {
                // Premium status is read at tap time, not when the screen opened.
                if (it.isPremiumUser()) {
                    mainActivity?.logAnalyticsEvent("prefer_screen_landed")
                    findNavController().navigate(ChooseInterestFragmentDirections.actionChooseInterestFragmentToHomeFragment())
                } else {
                    findNavController().navigate(ChooseInterestFragmentDirections.actionChooseInterestFragmentToSubscriptionFragment2())
                }
            }
        }
    }
}
