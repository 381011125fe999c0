package com.example.audioeditor.ui.fragments.home

import ads.InterstitialAdManager
import adsconfig.AdsConfig
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.billing.PremiumState
import app.home.CheckboxSaveAction
import app.home.DialogDismissListener
import app.home.FeedbackDialogAction
import app.home.HomeLazyProvider
import app.home.HomeStartupCallback
import app.home.PermissionCallbacks
import app.home.RateUsRatingListener
import app.home.SettingsCheckboxDismissListener
import app.home.SuggestionToggleClickListener
import app.velvara.binding.BottomSheetBinding
import app.velvara.binding.FragmentHomeBinding
import app.velvara.binding.RateUsDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.permissionx.guolindev.PermissionX
import databinding.SuggestionBinding
import kotlin.jvm.internal.Ref
import storage.AppDataHolder
import utils.AudioUtils

/**
 * The home screen: one tile per tool, the upgrade banner for free users, the record and media
 * permission sheets, the notification request, the rate dialog and the suggestion sheet. The
 * arguments "feature" (a feature code, -1 for none) and "suggestion" open what they name.
 */
class HomeFragment : Fragment() {

    var mainActivity: MainActivity? = null
    private val binding by lazy { FragmentHomeBinding.inflate(layoutInflater) }
    private val appData by lazy { HomeLazyProvider(this, 0).invoke() as AppDataHolder? }

    /** "checked" when the user ticked "don't ask again" on the record sheet (BraveVelPrefs recorderCheckbox). */
    var microphonePermissionState: String? = null

    /** "checked" when the user ticked "don't ask again" on the media sheet (BraveVelPrefs storageCheckbox). */
    var storagePermissionState: String? = null

    /** The feature code of the tile last tapped, opened once its permissions are granted. */
    var selectedFeature = -1

    /** The "Loading ad" dialog shown before an interstitial, and its layout. */
    var loadingDialog: AlertDialog? = null
    var loadingLayout: ConstraintLayout? = null
    private val handler = Handler(Looper.getMainLooper())
    private var ratingChecked = false

    fun getHomeBinding(): FragmentHomeBinding = binding

    fun getPremiumHelper(): AppDataHolder? = appData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
        microphonePermissionState = prefs?.getString("recorderCheckbox", "unchecked")
        storagePermissionState = prefs?.getString("storageCheckbox", "unchecked")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as? MainActivity
        // The binding lives as long as the fragment, so a view made before is taken out of its old parent.
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("home_fragment")
        mainActivity?.binding?.bottomNavigationView?.visibility = View.VISIBLE

        binding.apply {
            setTile(trimAudio, TRIM)
            setTile(mergeAudios, MERGE)
            setTile(mixAudios, MIX)
            setTile(insertAudio, INSERT)
            setTile(splitAudio, SPLIT)
            setTile(convertAudio, CONVERT)
            setTile(compressAudio, COMPRESS)
            setTile(videoToAudio, VIDEO_TO_AUDIO)
            setTile(audioToVideo, AUDIO_TO_VIDEO)
            setTile(textToAudio, TEXT_TO_AUDIO)
            setTile(speechToText, SPEECH_TO_TEXT)
            setTile(blankAudio, BLANK_AUDIO)
            setTile(recordAudio, RECORDER)
            setTile(equalizer, EQUALIZER)
            setTile(volumeBooster, VOLUME)
            setTile(audioSpeed, SPEED)
            setTile(reverseAudio, REVERSE)
            setTile(lrSplitter, LEFT_RIGHT)
            setTile(noiseRemover, NOISE)
            setTile(silenceRemover, SILENCE)
            upgradeBanner.btnUpgrade.setOnClickListener {
                mainActivity?.logAnalyticsEvent("home_upgrade_banner_clicked")
                try {
                    findNavController().navigate(R.id.premiumFragment, bundleOf("lastScreen" to "home"))
                } catch (e: Exception) {
                    AudioUtils.logDebug("home: premium screen not reachable: ${e.message}")
                }
            }
        }

        // The banner shows for free users while ads may load, and hides once premium is bought.
        AdsConfig.shouldLoadAd.observe(viewLifecycleOwner) { HomeStartupCallback(this, 0).invoke(it) }
        PremiumState.premiumStatus.observe(viewLifecycleOwner) { HomeStartupCallback(this, 1).invoke(it) }

        if (!ratingChecked) {
            ratingChecked = true
            // From API 33 the notification permission is asked first and the rating logic runs after it.
            HomeStartupCallback(this, if (Build.VERSION.SDK_INT >= 33) 2 else 3).invoke(true)
        }

        // The arguments are used once: they are cleared so that coming back home opens nothing again.
        val feature = arguments?.getInt("feature", -1) ?: -1
        if (feature != -1) {
            arguments?.putInt("feature", -1)
            onFeatureSelected(feature)
        }
        if (arguments?.getBoolean("suggestion", false) == true) {
            arguments?.putBoolean("suggestion", false)
            showSuggestionDialog()
        }
    }

    private fun setTile(tile: TextView, feature: Int) {
        tile.setOnClickListener { onFeatureSelected(feature) }
    }

    /** The recorder and speech to text need the microphone first; every tool needs the media permissions. */
    fun onFeatureSelected(feature: Int) {
        selectedFeature = feature
        mainActivity?.logAnalyticsEvent("home_feature_$feature")
        if (feature == RECORDER || feature == SPEECH_TO_TEXT) checkMicrophonePermission() else checkStoragePermission()
    }

    fun checkMicrophonePermission() {
        val ctx = context ?: return
        when {
            ContextCompat.checkSelfPermission(ctx, RECORD_AUDIO) == 0 -> checkStoragePermission()
            microphonePermissionState == "checked" -> requestRecordAudioPermission()
            else -> showPermissionSheet(0)
        }
    }

    fun checkStoragePermission() {
        val ctx = context ?: return
        when {
            mediaPermissions().all { ContextCompat.checkSelfPermission(ctx, it) == 0 } -> openSelectedFeature()
            storagePermissionState == "checked" -> requestMediaPermissions()
            else -> showPermissionSheet(1)
        }
    }

    fun requestRecordAudioPermission() {
        PermissionX.init(this).permissions(RECORD_AUDIO)
            .onExplainRequestReason(PermissionCallbacks(this, 2))
            .onForwardToSettings(PermissionCallbacks(this, 3))
            .request(PermissionCallbacks(this, 4))
    }

    fun requestMediaPermissions() {
        PermissionX.init(this).permissions(mediaPermissions())
            .onExplainRequestReason(PermissionCallbacks(this, 2))
            .onForwardToSettings(PermissionCallbacks(this, 3))
            .request(PermissionCallbacks(this, 5))
    }

    private fun mediaPermissions(): List<String> =
        if (Build.VERSION.SDK_INT >= 33) {
            listOf("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES")
        } else {
            listOf("android.permission.READ_EXTERNAL_STORAGE")
        }

    /** Kind 0 is the record sheet, any other kind the media sheet; each remembers its own box. */
    private fun showPermissionSheet(kind: Int) {
        val ctx = context ?: return
        val sheet = BottomSheetDialog(ctx)
        val sheetBinding = lazy { HomeLazyProvider(this, 1).invoke() as BottomSheetBinding }
        sheetBinding.value.tvSheetTitle.setText(if (kind == 0) R.string.microphone_permission else R.string.storage_permission)
        sheetBinding.value.tvSheetText.setText(if (kind == 0) R.string.microphone_permission_text else R.string.storage_permission_text)
        sheetBinding.value.checkBox.isChecked =
            (if (kind == 0) microphonePermissionState else storagePermissionState) == "checked"
        sheetBinding.value.btnAllow.setOnClickListener { CheckboxSaveAction(this, sheet, sheetBinding, kind).invoke() }
        sheet.setOnDismissListener(SettingsCheckboxDismissListener(this, sheet, sheetBinding, kind))
        sheet.setContentView(sheetBinding.value.root)
        sheet.show()
    }

    /** Opens the tool of [selectedFeature], after an interstitial when one is ready. */
    fun openSelectedFeature() {
        val activity = mainActivity
        if (activity == null || InterstitialAdManager.interstitialAd == null) {
            navigateToFeature(selectedFeature)
            return
        }
        val layout = layoutInflater.inflate(R.layout.home_loading_dialog, null) as ConstraintLayout
        loadingLayout = layout
        loadingDialog = AlertDialog.Builder(activity).setView(layout).setCancelable(false).create()
        val runnable = Runnable {
            AudioUtils.dismissDialog(loadingDialog, loadingLayout)
            activity.showInterstitialAd { navigateToFeature(selectedFeature) }
        }
        loadingDialog?.setOnDismissListener { handler.removeCallbacks(runnable) }
        loadingDialog?.show()
        handler.postDelayed(runnable, 1000)
    }

    private fun navigateToFeature(feature: Int) {
        try {
            val navController = findNavController()
            if (navController.currentDestination?.id != R.id.homeFragment) return
            when (feature) {
                RECORDER -> navController.navigate(R.id.mainRecorderFragment)
                VIDEO_TO_AUDIO -> navController.navigate(R.id.videoSelectionFragment, bundleOf("selected_feature" to feature))
                TEXT_TO_AUDIO -> navController.navigate(R.id.telroLixFragment)
                SPEECH_TO_TEXT -> navController.navigate(R.id.fragmentObraVia)
                BLANK_AUDIO -> navController.navigate(R.id.zenteLixFragment)
                else -> navController.navigate(R.id.audioSelectionFragment, bundleOf("selected_feature" to feature))
            }
        } catch (e: Exception) {
            // A tool whose screen is not in the graph yet is not opened.
            AudioUtils.logDebug("home: feature $feature not reachable: ${e.message}")
        }
    }

    fun showRatingDialog() = showRateUs(R.string.rate_us_text)

    /** After the second open the dialog comes back as a reminder until the user has rated. */
    fun showRatingReminder() {
        val rated = appData?.context?.getSharedPreferences("app_data", Context.MODE_PRIVATE)
            ?.getBoolean("rate_us_given", false) ?: true
        if (!rated) showRateUs(R.string.rate_us_reminder_text)
    }

    private fun showRateUs(message: Int) {
        val ctx = context ?: return
        mainActivity?.logAnalyticsEvent("rate_us_home")
        val dialogHolder = Ref.ObjectRef<AlertDialog>()
        val dialogBinding = lazy { RateUsDialogBinding.inflate(layoutInflater) }
        val layout = dialogBinding.value.root
        layout.findViewById<TextView>(R.id.tvFileLocation23).setText(message)
        dialogHolder.element = AlertDialog.Builder(ctx).setView(layout).create()
        // Submitting without touching the stars gives 5.
        val userRating = Ref.FloatRef()
        userRating.element = 5.0f
        dialogBinding.value.ratingBar.onRatingBarChangeListener = RateUsRatingListener(userRating, dialogBinding, 0)
        dialogBinding.value.btnSubmit.setOnClickListener {
            mainActivity?.logAnalyticsEvent("rate_us_home_submit_${userRating.element.toInt()}")
            appData?.context?.getSharedPreferences("app_data", Context.MODE_PRIVATE)?.edit()
                ?.putBoolean("rate_us_given", true)?.apply()
            if (userRating.element >= 4f) openStorePage(ctx) else Toast.makeText(ctx, R.string.thanks_for_your_feedback, Toast.LENGTH_SHORT).show()
            dialogHolder.element.dismiss()
        }
        dialogBinding.value.ivCancel.setOnClickListener { dialogHolder.element.dismiss() }
        dialogHolder.element.setOnDismissListener(DialogDismissListener(dialogHolder, layout, 0))
        dialogHolder.element.show()
    }

    private fun openStorePage(ctx: Context) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${ctx.packageName}")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${ctx.packageName}")))
        }
    }

    /** The sheet opened from the suggestion notification: why the user did not buy premium. */
    fun showSuggestionDialog() {
        val ctx = context ?: return
        mainActivity?.logAnalyticsEvent("suggestion_dialog_shown")
        val sheet = BottomSheetDialog(ctx)
        val suggestionBinding = SuggestionBinding.inflate(layoutInflater)
        listOf(
            suggestionBinding.tooCostly, suggestionBinding.needDiscount, suggestionBinding.requestTrial,
            suggestionBinding.dontWantToBuy, suggestionBinding.watchAds, suggestionBinding.dontNeedApp,
            suggestionBinding.premiumNotWorking, suggestionBinding.others
        ).forEachIndexed { kind, option ->
            option.setOnClickListener(SuggestionToggleClickListener(this, Ref.BooleanRef(), suggestionBinding, kind))
        }
        suggestionBinding.btnSubmit.setOnClickListener { FeedbackDialogAction(this, sheet, 0).invoke() }
        suggestionBinding.btnCancel.setOnClickListener { FeedbackDialogAction(this, sheet, 1).invoke() }
        sheet.setContentView(suggestionBinding.root)
        sheet.show()
    }

    override fun onDestroyView() {
        AudioUtils.dismissDialog(loadingDialog, loadingLayout)
        super.onDestroyView()
    }

    companion object {
        const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"

        // Feature codes: the audio tools are those the audio picker routes on.
        const val MIX = 1
        const val TRIM = 2
        const val INSERT = 3
        const val SPLIT = 4
        const val MERGE = 5
        const val CONVERT = 7
        const val AUDIO_TO_VIDEO = 9
        const val COMPRESS = 11
        const val EQUALIZER = 15
        const val VOLUME = 16
        const val SPEED = 17
        const val REVERSE = 19
        const val LEFT_RIGHT = 20
        const val NOISE = 21
        const val SILENCE = 22

        // Tools that open without the audio picker.
        const val VIDEO_TO_AUDIO = 6
        const val SPEECH_TO_TEXT = 8
        const val TEXT_TO_AUDIO = 10
        const val BLANK_AUDIO = 12
        const val RECORDER = 13
    }
}
