package com.example.bravevel.ui.fragments.settings.language

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ads.PromoAd
import app.billing.PremiumState
import callbacks.BackPressedCallback
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.bravevel.MainActivity
import databinding.FragmentLanguageBinding
import app.bravevel.tasks.LanguageAdapter
import language.LanguageFragmentAction
import app.bravevel.tasks.LanguageFragmentCallback
import app.bravevel.tasks.LanguageModel
import app.bravevel.tasks.MultiComparator
import app.bravevel.tasks.UiTaskRunnable
import app.navigation.internal.NavController
import app.navigation.ObserverWrapper
import storage.AppDataHolder
import utils.log
import utils.setSafeOnClickListener
import java.util.Locale

/**
 * Lets the user pick the app language from a fixed list of 23 entries. When opened from splash,
 * back navigation out of it is blocked.
 */
class LanguageFragment : Fragment() {

    private lateinit var binding: FragmentLanguageBinding

    private var mainActivity: MainActivity? = null

    /**
     * The cast assumes LanguageFragmentAction with code 5 returns an AppDataHolder or null. Any
     * other type throws ClassCastException on first access.
     */
    private val viewModel: AppDataHolder? by lazy {
        LanguageFragmentAction(
            this,
            5
        ).invoke() as AppDataHolder?
    }

    /**
     * Holds every listed language except the current one, in sorted order.
     */
    private val otherLanguages = ArrayList<LanguageModel>()

    private val adapter: LanguageAdapter by lazy {
        LanguageFragmentAction(
            this,
            0
        ).invoke() as LanguageAdapter

    }

    /**
     * Acts only while languageFragment2 is current. Popping it inclusively first means going back
     * from onboarding does not return here.
     */
    fun redirectToOnBoarding(navController: NavController) {

        val currentDestinationId = navController.currentDestination?.id
        if (currentDestinationId == R.id.languageFragment2) {

            navController.popBackStack(R.id.languageFragment2, true)
            navController.navigate(R.id.onBoardingFragment, null, null)
        }

    }

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private val handler = Handler()
    private val refreshRunnable = UiTaskRunnable(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {

        // Registered before super.onCreate. Any exception is logged and swallowed so that fragment
        // creation still goes on.
        try {

            PromoAd.liveData.observe(
                this,
                ObserverWrapper(
                    18,
                    LanguageFragmentCallback(
                        this,
                        1
                    )
                )
            )
        } catch (e: Exception) {
            log("testing tag Dead Exception $e")

        }





        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the custom layout with binding
        binding = FragmentLanguageBinding.inflate(layoutInflater, container, false)

        val window = activity?.window
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        // Clearing no-limits and fullscreen keeps the content laid out inside the system bars.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Null when the fragment has no activity. A host of another type throws ClassCastException
        // here.
        mainActivity = activity as MainActivity?

        return binding.root

    }

    override fun onPause() {
        super.onPause()
        // Stops any queued refresh so it never runs while the fragment is paused.
        handler.removeCallbacks(refreshRunnable)
    };

    override fun onResume() {
        super.onResume()
        // A zero delay still queues the runnable for a later loop pass instead of running it
        // inline.
        handler.postDelayed(refreshRunnable, 0)


    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedPreferences = viewModel?.let {
            it.context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                .getBoolean("language_called_from_splash", false)
        }
        // The flag is Boolean? and is null when viewModel is null, so only a stored true hides the
        // back arrow. The back-press callback is bound to viewLifecycleOwner, so it is removed
        // with the view.
        if (sharedPreferences == true) {
            binding.ivBack.visibility = View.GONE

            val callback =
                BackPressedCallback(4)

            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)

        }

        // Both checks must pass: a null LiveData value, meaning no value posted yet, also skips
        // the ad.
        if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
            (activity as MainActivity).loadNativeAd(

                nativeAdContainer = binding.nativeAdContainer3.nativeAdContainer,
                admobNativeContainer = binding.nativeAdContainer3.admobNativeContainer,
                nativeIdActiveWhenFlurryEnabled = com.bumptech.glide.c_2.z,
                nativeIdActiveWhenFlurryDisabled = com.bumptech.glide.c_2.p,
                callBackName = com.bumptech.glide.c_2.L,
                admobIsToLoad = com.bumptech.glide.c_2.C,
                callback =  LanguageFragmentCallback(
                    this,
                    2
                )
            )
        }

        // The owner is the activity, not this fragment, so the observer stays registered until the
        // activity is destroyed.
        PremiumState.premiumStatus.observe(activity as MainActivity, ObserverWrapper(18, LanguageFragmentCallback(this,3)))

        context?.let {

            val languageList = arrayListOf(


                LanguageModel(
                    it.getString(R.string.english),
                    "en",
                    ContextCompat.getDrawable(it, R.drawable.flag_usa)
                ),

                LanguageModel(
                    it.getString(R.string.arabic),
                    "ar",
                    ContextCompat.getDrawable(it, R.drawable.flag_saudia)
                ),
                LanguageModel(
                    it.getString(R.string.bengali),
                    "bn",
                    ContextCompat.getDrawable(it, R.drawable.flag_bangli)
                ),
                LanguageModel(
                    it.getString(R.string.chinese),
                    "zh",
                    ContextCompat.getDrawable(it, R.drawable.flag_china)
                ),
                LanguageModel(
                    it.getString(R.string.dutch),
                    "nl",
                    ContextCompat.getDrawable(it, R.drawable.flag_dutch)
                ),
                LanguageModel(
                    it.getString(R.string.french),
                    "fr",
                    ContextCompat.getDrawable(it, R.drawable.flag_french)
                ),
                LanguageModel(
                    it.getString(R.string.german),
                    "de",
                    ContextCompat.getDrawable(it, R.drawable.flag_german)
                ),
                LanguageModel(
                    it.getString(R.string.hindi),
                    "hi",
                    ContextCompat.getDrawable(it, R.drawable.flag_india)
                ),
                LanguageModel(
                    it.getString(R.string.indonesian),
                    "in",
                    ContextCompat.getDrawable(it, R.drawable.flag_indonesia)
                ),
                LanguageModel(
                    it.getString(R.string.italian),
                    "it",
                    ContextCompat.getDrawable(it, R.drawable.flog_itlay)
                ),
                LanguageModel(
                    it.getString(R.string.japanese),
                    "ja",
                    ContextCompat.getDrawable(it, R.drawable.flag_japan)
                ),

                LanguageModel(
                    it.getString(R.string.korean),
                    "ko",
                    ContextCompat.getDrawable(it, R.drawable.flag_korea)
                ),
                LanguageModel(
                    it.getString(R.string.malay),
                    "ms",
                    ContextCompat.getDrawable(it, R.drawable.flag_malay)
                ),

                LanguageModel(
                    it.getString(R.string.persian),
                    "fa",
                    ContextCompat.getDrawable(it, R.drawable.flag_persian)
                ),
                LanguageModel(
                    it.getString(R.string.polish),
                    "pl",
                    ContextCompat.getDrawable(it, R.drawable.flag_polish)
                ),
                LanguageModel(
                    it.getString(R.string.portuguese),
                    "pt",
                    ContextCompat.getDrawable(it, R.drawable.flag_portgues)
                ),
                LanguageModel(
                    it.getString(R.string.romanian),
                    "ro",
                    ContextCompat.getDrawable(it, R.drawable.flag_vietnam)
                ),
                LanguageModel(
                    it.getString(R.string.russian),
                    "ru",
                    ContextCompat.getDrawable(it, R.drawable.flag_russia)
                ),
                LanguageModel(
                    it.getString(R.string.spanish),
                    "es",
                    ContextCompat.getDrawable(it, R.drawable.flag_spain)
                ),
                LanguageModel(
                    it.getString(R.string.tamil),
                    "ta",
                    ContextCompat.getDrawable(it, R.drawable.flag_tamil)
                ),

                LanguageModel(
                    it.getString(R.string.thai),
                    "th",
                    ContextCompat.getDrawable(it, R.drawable.flag_thai)
                ),

                LanguageModel(
                    it.getString(R.string.turkish),
                    "tr",
                    ContextCompat.getDrawable(it, R.drawable.flag_turkey)
                ),

                LanguageModel(
                    it.getString(R.string.urdu),
                    "ur",
                    ContextCompat.getDrawable(it, R.drawable.flag_pakistan)
                ),
            )

            // Sorting before the split keeps otherLanguages, and so the adapter list, in the order
            // MultiComparator(0) defines.
            languageList.sortWith(MultiComparator(0))

            // Exactly one entry matches the saved code and fills the header; every other entry
            // goes to otherLanguages. With "de" saved, German is shown and the other 22 are
            // listed. If nothing matches, the header keeps its layout defaults and all 23 are
            // listed.
            for (i in languageList) {
                // Saved language, falling back to the device language
                val shared = viewModel?.let { holder ->
                    val language = Locale.getDefault().language
                    holder.context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                        .getString("change_language", language)
                }
                if (shared != i.code) {
                    otherLanguages.add(i)
                } else {
                    binding.tvLanguage.text = i.name
                    Glide.with(binding.ivFlag)
                        .load(i.drawable)
                        .apply(RequestOptions().diskCacheStrategy(h6.o_2.a))
                        .into(binding.ivFlag)
                }
            }
        }

        binding.recycler.adapter = adapter

        binding.ivBack.setSafeOnClickListener(LanguageFragmentAction(this, 1))
        binding.tvLanguage.setSafeOnClickListener(LanguageFragmentAction(this, 2))
        binding.selectedImage.setSafeOnClickListener(LanguageFragmentAction(this, 3))
        binding.btnApply.setSafeOnClickListener(LanguageFragmentAction(this, 4))

        // The selected state lets state-list drawables and colors render the button in its
        // selected look.
        binding.btnApply.isSelected = true
    }

    companion object {
        const val defaultFlag = 0

    }
}
