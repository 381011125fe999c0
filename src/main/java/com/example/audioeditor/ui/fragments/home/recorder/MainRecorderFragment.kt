package com.example.audioeditor.ui.fragments.home.recorder

import app.recorder.ui.RecorderViewFactory
import app.recorder.ui.refreshRecorderRecordings
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import adapters.RecorderPagerAdapter
import ads.PromoAd
import app.billing.PremiumState
import app.velvara.binding.MainRecorderBinding
import app.velvara.binding.QuitDialogBinding

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import storage.AppDataHolder
import repository.AppRepository

import utils.AudioUtils

import app.audio.recorder.AppViewModelFactory
import app.audio.recorder.RecordingsViewModel

class MainRecorderFragment : Fragment() {

    /**
     * The binding is inflated on first access and kept for the fragment's whole life, so every
     * onCreateView returns the same root.
     */
    val binding: MainRecorderBinding by lazy { RecorderViewFactory(this, 0)() as MainRecorderBinding }
    var viewModel: RecordingsViewModel? = null
    private lateinit var appRepo: AppRepository

    private val dialogShowing = MutableLiveData(false)
    var mainActivity: MainActivity? = null
    private var position = INITIAL_POSITION
    private val prefsHolder: AppDataHolder? by lazy { RecorderViewFactory(this, 3)() as AppDataHolder? }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // This observer is tied to the fragment's lifecycle rather than the view's, so it
            // lasts until the fragment is destroyed. Any exception from registering it is logged
            // and ignored.
            PromoAd.adState
                .observe(this) {
                    AudioUtils.logDebug("testing tag Got a Dead Mandown L ${it}")
                    setChildVisibility(it)


                }
        } catch (e: Exception) {
            AudioUtils.logDebug(e)

        }
        super.onCreate(savedInstanceState)

    }


    @SuppressLint("MissingInflatedId", "SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainActivity = activity as MainActivity?
        Log.d("AUDIO EDITOR TAG", "onCreateView: ${mainActivity?.isAdRequested}")
        // Tab 1 (Listen) opens only when the activity flagged an ad request; otherwise tab 0
        // (Recorder) opens.
        position = if (mainActivity?.isAdRequested == true) {
            1
        } else {
            0
        }
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                RecorderViewFactory(this@MainRecorderFragment, 1)()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("recorder_fragment")
        context?.let { appRepo = AppRepository(it) }
        // A context is required here. Without one, appRepo stays unassigned and reading it throws.
        viewModel = ViewModelProvider(
            viewModelStore,
            AppViewModelFactory(appRepo),
            defaultViewModelCreationExtras
        )[RecordingsViewModel::class.java]
        lifecycleScope.launch(Dispatchers.IO) { refreshRecorderRecordings(this@MainRecorderFragment) }
        // Collection switches straight to Main because it changes the tab text.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                // Null values are ignored. True titles tab 1 "Saved", and false titles it
                // "Listen".
                viewModel?.buttonStartState?.collectLatest {
                    it?.let {
                        if (it) {
                            if (context == null) {
                                binding.tabs.getTabAt(1)?.text = "for unique Id" + " " + "Saved"
                            } else {
                                binding.tabs.getTabAt(1)?.text =
                                    getString(R.string.Saved) ?: "Saved"
                            }
                        } else {
                            if (context == null) {
                                binding.tabs.getTabAt(1)?.text = "for unique Id Listen"
                            } else {
                                binding.tabs.getTabAt(1)?.text = getString(R.string.listen)
                            }
                        }
                    }
                }
            }
        }
        // The ad loads only when neither the in-memory flag nor the live status marks the user
        // premium, and the stored "premium_user" flag is false. A null status value skips the ad.
        if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
            // The ad is only loaded when the stored premium flag is not set
            val showAd = prefsHolder?.let {
                !it.context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                    .getBoolean("premium_user", false)
            } ?: false
            if (showAd) {
                (activity as MainActivity).loadNativeAd(
                    binding.includedAd.nativeAdContainer,
                    binding.includedAd.admobNativeContainer,
                    com.bumptech.glide.c_2.u,
                    com.bumptech.glide.c_2.k,
                    com.bumptech.glide.c_2.J,
                    false,
                    true
                ) {
                    // The banner is shown only when the load callback reports true.
                    if (it) showBanner()
                }
            }

        }


        // This observer is bound to the activity, so it keeps running after this view is
        // destroyed. It only ever hides the ad layout.
        PremiumState.premiumStatus.observe(activity as MainActivity) { isPremium ->
            if (isPremium == true) AudioUtils.hideView(binding.includedAd.root)
        }
        // The flag is cleared after it has been read, so a later view creation starts on tab 0
        // unless the activity sets it again.
        mainActivity?.isAdRequested = false
        val recorderPagerAdapter =
            RecorderPagerAdapter(
                childFragmentManager,
                0
            )
        val recorderFragment = RecorderFragment()
        val recorderTitle = if (context==null)"Recorder" else getString(R.string.recorder)?:"Recorder"
        recorderPagerAdapter.addFragment(recorderFragment, recorderTitle)

        val listenFragment = ListenFragment()
        val listenTitle = if (context==null)"Listen" else getString(R.string.listen)?:"Listen"
        recorderPagerAdapter.addFragment(listenFragment, listenTitle)

        binding.viewPager.adapter = recorderPagerAdapter
        Log.d("AUDIO EDITOR TAG", "onViewCreated: position $position")
        // The page is selected before the tabs are attached, so the tab layout opens on the same
        // page.
        binding.viewPager.currentItem = position
        binding.tabs.setupWithViewPager(binding.viewPager)
        AudioUtils.logDebug("333333 position $position")
        setupNativeAd()
        AudioUtils.setSafeOnClickListener(binding.btnBack) {
            showExitDialog(this@MainRecorderFragment)
        }
        binding.viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Any page change clears the ad-request flag.
            override fun onPageSelected(position: Int) {
                mainActivity?.isAdRequested = false
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun setChildVisibility(it: Boolean) {
        AudioUtils.logDebug("testing tag hello hideeeee")
        AudioUtils.logDebug("childcalling = ${it} position = ${position}")
        // True hides the ad layout only on tab 1, and false always hides it. This method never
        // shows it; only showBanner does.
        when (it) {
            true -> if (position == 1) {
                AudioUtils.hideView(binding.includedAd.root)
            }

            else -> {

                AudioUtils.hideView(binding.includedAd.root)

            }
        }

    }

    private fun setupNativeAd() {
        AudioUtils.logDebug("testing tag set native called")
        try {
            // On tab 0, the ad state is observed directly. On other tabs, it is observed through
            // launchCollector, and only while a view exists.
            if (position == INITIAL_POSITION) {
                PromoAd.adState
                    .observe(viewLifecycleOwner) {
                        AudioUtils.logDebug("testing tag Got a Dead Mandown ${it}")

                        setChildVisibility(it)
                    }
            } else {
                if (view != null) {
                    launchCollector()
                }
            }
        } catch (e: Exception) {
            AudioUtils.logDebug("testing tag Dead Exception ${e}")
        }
    }

    private fun launchCollector() {
        try {
            lifecycleScope.launch {
                PromoAd.adState
                    .observe(viewLifecycleOwner) {
                        AudioUtils.logDebug("testing tag Got a Dead Mandown L ${it}")

                        setChildVisibility(it)
                    }
            }
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }

    fun showBanner() {

        AudioUtils.logDebug("postion show = $position")
        AudioUtils.logDebug("testing tag showwwwwww")

        AudioUtils.showView(binding.includedAd.root)
    }

    companion object {
        const val INITIAL_POSITION = 0

        /**
         * This code is responsible for displaying a confirmation dialog
         *  before the application starts closing.
         * */
        fun showExitDialog(fragment: MainRecorderFragment) {
            var dialog: AlertDialog? = null
            val binding: QuitDialogBinding by lazy { QuitDialogBinding.inflate(fragment.layoutInflater) }
            var dialogView: ConstraintLayout? = null
            val builder = fragment.context?.let {
                AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
            }
            val root = binding.root
            builder?.setView(root)
            dialog = builder?.create()
            dialogView = root

            if (fragment.context != null) {
                binding.tvText.text =
                    fragment.getString(R.string.are_you_sure_you_want_to_quit)
            }

            binding.tvYes.setOnClickListener {
                dialog?.dismiss()
                // Confirming closes the whole activity, not just this fragment.
                fragment.activity?.finish()
            }

            binding.tvNo.setOnClickListener {
                dialog?.dismiss()
            }

            // On dismissal, the showing flag is reset and the dialog view is detached from its
            // parent.
            dialog?.setOnDismissListener {
                fragment.dialogShowing.value = false
                (dialogView?.parent as? ViewGroup)?.removeView(dialogView)
            }
            fragment.dialogShowing.value = true
            // This throws when the fragment has no context, because builder and dialog are then
            // null.
            dialog!!.show()
        }
    }

}
