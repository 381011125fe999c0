package com.example.bravevel.ui.fragments.home.audio_to_text

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity

import app.velvara.binding.PlayerSettingsBinding

import app.obravia.language.TranscriptTextWatcher
import app.obravia.language.LanguageSelectAction
import app.obravia.language.QuitDialogLambda

import app.billing.PremiumState
import ads.InterstitialAdManager

import events.AppEvents

import utils.logDebug
import utils.setSafeOnClickListener
import utils.showView
class FragmentObraVia : Fragment() {

    /**
     * Replaced with the localized English name in onViewCreated.
     */
    var selectedLanguage: String = "English" // Default language
    private var languageNames: Array<String?> =
        arrayOf("English") // Array to store language names

    /**
     * Changed only by updateLanguageCode. It starts as "en" to match the default selection.
     */
    private var languageCode: String = "en" // Variable to store the language code

    // Initialize the layout binding
    val binding by lazy {
        // Inflated once per fragment instance. If the view is created again, the same binding and
        // root are returned.
        PlayerSettingsBinding.inflate(layoutInflater)
    }

    fun updateLanguageCode(languageName: String): Unit {
        // Matches the localized display names, not indexes, so the names must resolve to the same
        // strings used in languageNames. An unknown name keeps the previous code, and getString
        // needs the fragment attached.
        languageCode = when (languageName) {
            getString(R.string.english) -> "en"
            getString(R.string.arabic) -> "ar"
            getString(R.string.chinese) -> "zh-CN"
            getString(R.string.danish) -> "da"
            getString(R.string.dutch) -> "nl"
            getString(R.string.finnish) -> "fi"
            getString(R.string.french) -> "fr"
            getString(R.string.german) -> "de"
            getString(R.string.greek) -> "el"
            getString(R.string.hebrew) -> "he"
            getString(R.string.hindi) -> "hi"
            getString(R.string.italian) -> "it"
            getString(R.string.japanese) -> "ja"
            getString(R.string.korean) -> "ko"
            getString(R.string.norwegian) -> "no"
            getString(R.string.portuguese) -> "pt"
            getString(R.string.russian) -> "ru"
            getString(R.string.spanish) -> "es"
            getString(R.string.swedish) -> "sv"
            getString(R.string.turkish) -> "tr"
            getString(R.string.urdu) -> "ur"
            else -> languageCode
        }
    }

    // Host activity, set when the view is created
    var mainActivity: MainActivity? = null

    /** The host activity, or null while detached. */
    fun hostActivity(): MainActivity? = activity as MainActivity?

    companion object {
        const val DEFAULT_INDEX = 0
        /** LanguageSelectAction's branch for each row, in the order of languageNames. */
        val LANGUAGE_BRANCHES = intArrayOf(14, 15, 16, 17, 18, 19, 20, 21, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13)
        const val COPY_BRANCH = 23
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // The fragment is the owner, so the observer lasts until the fragment is destroyed.
            // The callback calls requireActivity and needs the fragment attached when the flag
            // changes.
            AppEvents.flag.observe(
                this,
                Observer { someFlag ->
                    InterstitialAdManager.showInterstitial(requireActivity(), someFlag, com.bumptech.glide.c_2.G) {
                    }
                })
        } catch (e: Exception) {
            // A failure while registering is only logged, and super.onCreate still runs.
            logDebug("testing tag Dead Exception $e")
        }
        // Called after the observer is registered.
        super.onCreate(savedInstanceState)
    }
    // Inflate the layout and keep a reference to the host activity
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The host must be a MainActivity. Any other activity type makes this cast throw.
        mainActivity = activity as MainActivity?
        return binding.root
    }

    // Handle the logic for creating views and data and for clicking events

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context, languageNames keeps its one entry.
        if (context != null) {
            selectedLanguage = getString(R.string.english)
            // Replaces the one-entry default. The order here sets which row shows which language
            // and which name a row index selects.
            languageNames = arrayOf(
                getString(R.string.english),
                getString(R.string.arabic),
                getString(R.string.chinese),
                getString(R.string.danish),
                getString(R.string.dutch),
                getString(R.string.finnish),
                getString(R.string.french),
                getString(R.string.german),
                getString(R.string.greek),
                getString(R.string.hebrew),
                getString(R.string.hindi),
                getString(R.string.italian),
                getString(R.string.japanese),
                getString(R.string.korean),
                getString(R.string.norwegian),
                getString(R.string.portuguese),
                getString(R.string.russian),
                getString(R.string.spanish),
                getString(R.string.swedish),
                getString(R.string.turkish),
                getString(R.string.urdu)
            )
        }
        // tracking events logs
        mainActivity?.logScreenView("audio_to_text_fragment")

        // Starts disabled. Only the ad callback below can enable it.
        binding.searchInput.isEnabled = false
        // An ad is requested only when both the purchase flag and the observed premium status say
        // not premium.
        if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
            (activity as MainActivity).loadNativeAd(
                binding.includedAd.nativeAdContainer as ConstraintLayout,
                binding.includedAd.admobNativeContainer as FrameLayout,
                com.bumptech.glide.c_2.s,
                com.bumptech.glide.c_2.i,
                com.bumptech.glide.c_2.J
            ) {
                // The search input is enabled only when the ad callback reports false. Otherwise
                // it stays disabled, as set above.
                if (it == false) {
                    binding.searchInput.isEnabled = true
                } else {
                    binding.searchInput.isEnabled = false
                }
            }
        }

        // The host activity is the lifecycle owner, so this observer lives as long as the
        // activity, not this view. Each onViewCreated adds another one.
        PremiumState.premiumStatus.observe(
            activity as MainActivity
        ) { someFlag ->
            if (someFlag) {
                // When premium, the ad views are hidden and the progress frame is shown instead.
                binding.includedAd.loadingAd.visibility = View.VISIBLE
                binding.includedAd.nativeAdContainer.visibility = View.GONE
                binding.includedAd.admobNativeContainer.visibility = View.GONE
            } else {
                // The progress frame is not hidden again in this branch.
                binding.includedAd.nativeAdContainer.visibility = View.VISIBLE
                binding.includedAd.admobNativeContainer.visibility = View.VISIBLE
            }
        }

        // tracking events logs
        mainActivity?.logAnalyticsEvent("english_language_record")
        // The localized English name maps to "en" here.
        updateLanguageCode(selectedLanguage) // Set initial language code

        // Set an OnClickListener to handle language selection and speech recognition
        binding.apply {

            // Mark the first option (English) as the selected language
            optionRowM.checkImage.showView()

            // Assign language names from the strings.xml resources to the options
            optionRowM.languageText.text = languageNames[0]
            // Indexes 1 to 20 assume the full 21-name array from above. With only the one-entry
            // default, these lines would throw.
            optionRowX.languageText.text = languageNames[1]
            optionRowA.languageText.text = languageNames[2]
            optionRowB.languageText.text = languageNames[3]
            optionRowC.languageText.text = languageNames[4]
            optionRowD.languageText.text = languageNames[5]
            optionRowE.languageText.text = languageNames[6]
            optionRowF.languageText.text = languageNames[7]
            optionRowG.languageText.text = languageNames[8]
            optionRowN.languageText.text = languageNames[9]
            optionRowO.languageText.text = languageNames[10]
            optionRowP.languageText.text = languageNames[11]
            optionRowQ.languageText.text = languageNames[12]
            optionRowR.languageText.text = languageNames[13]
            optionRowS.languageText.text = languageNames[14]
            optionRowT.languageText.text = languageNames[15]
            optionRowU.languageText.text = languageNames[16]
            optionRowV.languageText.text = languageNames[17]
            optionRowW.languageText.text = languageNames[18]
            optionRowY.languageText.text = languageNames[19]
            optionRowZ.languageText.text = languageNames[20]

            // The highlight color is skipped when there is no context.
            context?.let {
                searchInput.setHighlightColor(
                    ContextCompat.getColor(
                        it,
                        R.color.thirtyPrecentAppBlue
                    )
                )
            }
            // When clicked, launch speech recognition with the selected language
            iconEnd.setSafeOnClickListener {

                // Define the listener after binding is fully initialized
                val performDone: () -> Unit = {

                    dialogBoxSettings.visibility = View.GONE
                    // The record branch logs, closes the keyboard and launches the recognizer's intent.
                    LanguageSelectAction(this@FragmentObraVia, binding, 22)()
                }
                // Recognition starts only from onAnimationEnd. If the fragment is not added,
                // showLanguageDialog returns early and recognition never starts.
                showLanguageDialog(R.anim.slide_up, performDone)

            }
            // Apply selected option
            viewCopy.setSafeOnClickListener {
                val performAtDone: () -> Unit = {
                    dialogBoxSettings.visibility = View.GONE
                }
                // Copies the text to the clipboard (the action's copy branch).
                LanguageSelectAction(this@FragmentObraVia, binding, COPY_BRANCH)()
                // Only hides the dialog after the slide_down animation. The language is not
                // changed here.
                showLanguageDialog(R.anim.slide_down, performAtDone)
            }
            titleText.setSafeOnClickListener {
                // Both the title and the start icon close using the same container id.
                performActivityClose(R.id.audio_to_text_fragment_container)
            }
            iconStart.setSafeOnClickListener {
                performActivityClose(R.id.audio_to_text_fragment_container)
            }
            // The watcher gets the binding and this fragment. It also fires for text set from
            // speech results.
            searchInput.addTextChangedListener(TranscriptTextWatcher(binding, this@FragmentObraVia))

        }

        // Shows the dialog at once, with no slide animation.
        binding.cardView.setSafeOnClickListener {
            binding.dialogBoxSettings.visibility = View.VISIBLE
        }

        binding.apply {
            // Row order must match languageNames order. The index given to each row is used as an
            // index into that array.
            listOf(
                optionRowM.constraintLayout as ConstraintLayout,
                optionRowX.constraintLayout as ConstraintLayout,
                optionRowA.constraintLayout as ConstraintLayout,
                optionRowB.constraintLayout as ConstraintLayout,
                optionRowC.constraintLayout as ConstraintLayout,
                optionRowD.constraintLayout as ConstraintLayout,
                optionRowE.constraintLayout as ConstraintLayout,
                optionRowF.constraintLayout as ConstraintLayout,
                optionRowG.constraintLayout as ConstraintLayout,
                optionRowN.constraintLayout as ConstraintLayout,
                optionRowO.constraintLayout as ConstraintLayout,
                optionRowP.constraintLayout as ConstraintLayout,
                optionRowQ.constraintLayout as ConstraintLayout,
                optionRowR.constraintLayout as ConstraintLayout,
                optionRowS.constraintLayout as ConstraintLayout,
                optionRowT.constraintLayout as ConstraintLayout,
                optionRowU.constraintLayout as ConstraintLayout,
                optionRowV.constraintLayout as ConstraintLayout,
                optionRowW.constraintLayout as ConstraintLayout,
                optionRowY.constraintLayout as ConstraintLayout,
                optionRowZ.constraintLayout as ConstraintLayout
            ).forEachIndexed { index, constraintLayout ->
                val perform: () -> Unit = {
                    onLanguageSelected(index, constraintLayout)
                }
                // Each row gets onLanguageSelected with its own index and layout.
                constraintLayout.setSafeOnClickListener(perform)
            }
        }
    }

    /**
     * Builds the speech recognition intent for the selected language and passes it to [onIntent].
     * If building it fails, the Google text-to-speech page is opened in the store instead
     * and null is passed.
     */
    fun startSpeechRecognition(context: Context, onIntent: (Intent?) -> Unit) {
        // Building the intent needs the fragment attached, because getString throws otherwise. If
        // building fails, the store page for the Google speech engine is opened and null is passed
        // on, so nothing is launched.
        val intent: Intent? = try {
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now))
                // The tag comes from updateLanguageCode, for example "zh-CN" for Chinese or "en"
                // before any selection.
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode)
            }.also {
                // No recognizer on the phone: the store page below is opened instead.
                if (it.resolveActivity(context.packageManager) == null) throw ActivityNotFoundException()
            }
        } catch (e: Exception) {
            try {
                // The market: scheme needs a store app. If none handles it, the https page below
                // is tried, and if that also has no handler the error is only logged.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.tts")
                    )
                )
            } catch (e2: ActivityNotFoundException) {
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts")
                        )
                    )
                } catch (e3: ActivityNotFoundException) {
                    logDebug(e3)
                }
            }
            null
        }
        // Always called, whether the intent was built or is null.
        onIntent(intent)
    }

    /** Leaves the screen after the quit dialog's Yes. */
    private fun performActivityClose(containerId: Int) {
        // Asks first; Yes pops the screen while it is current (QuitDialogLambda mode 2).
        QuitDialogLambda(this, 2).handleClick()
    }

    /**
     * Shows a dialog for the user to select a language option.
     * The dialog includes sliding animations for showing and hiding.
     *
     * @param animationResId The resource ID of the animation for showing/hiding the dialog.
     * @param performDone A callback function to execute after the dialog is dismissed.
     */
    private fun showLanguageDialog(animationResId: Int, performDone: () -> Unit) {
        // Check if the fragment is currently added to its activity
        if (!isAdded) return

        // Load the slide animation for the dialog
        val animation = AnimationUtils.loadAnimation(requireContext(), animationResId)

        // Set an animation listener to handle actions after the animation ends
        animation.setAnimationListener(object : Animation.AnimationListener {

            // Called when the animation starts
            override fun onAnimationStart(animation: Animation?) {
            }

            // Called when the animation ends
            override fun onAnimationEnd(animation: Animation?) {
                // Execute the callback function when the animation ends
                performDone.invoke()
            }

            // Called when the animation repeats
            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        // Start the animation on the dialog box view
        binding.dialogBoxSettings.startAnimation(animation)
    }


    // This launcher handles the result of the speech recognition intent and is triggered when an activity result is received
    val speechLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->

        // Process the result data if it's not null
        result?.data?.let { data ->

            try {

                // Retrieve the recognized text from the result data
                val recognizedText: String? = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
                )?.firstOrNull()

                // If the recognized text is not empty, display it in the search input field
                if (!recognizedText.isNullOrEmpty()) {
                    // Only the first entry of EXTRA_RESULTS is used. A null or empty result leaves
                    // the current text unchanged.
                    binding.searchInput.setText(recognizedText) // Set the recognized text into the search input
                }
            } catch (e: Exception) {
                // Log the exception for debugging purposes
                logDebug(e)
                // Show a short toast message to user in case of an error
                Toast.makeText(
                    requireContext(),
                    getString(R.string.something_went_wrong_please_try),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Callback function to handle the selection of a language option.
     *
     *
     * @param layout The layout corresponding to the selected language's option. This layout contains the
     *               checkbox and text view, used to indicate the selection visually.
     */
    private fun onLanguageSelected(index: Int, layout: ConstraintLayout) {
        layout.setSafeOnClickListener { // Set an onClickListener for the selected option layout

            // Hide the dialogue box after a selection is made
            val performDoneActionAt: () -> Unit = {
                binding.dialogBoxSettings.visibility = View.GONE
            }
            // The dialog is hidden after the slide_down animation ends, while the checkmark and
            // language below update at once.
            showLanguageDialog(R.anim.slide_down, performDoneActionAt)

            // Get the language selection checkbox in the selected layout
            val checkBox = layout.findViewById<View>(R.id.checkImage)

            // Uncheck all checkboxes to ensure only one language is selected at a time
            binding.optionRowM.checkImage.visibility = View.INVISIBLE
            // Every row's checkmark is cleared before the chosen one is shown, so exactly one
            // stays visible.
            binding.optionRowX.checkImage.visibility = View.INVISIBLE
            binding.optionRowA.checkImage.visibility = View.INVISIBLE
            binding.optionRowB.checkImage.visibility = View.INVISIBLE
            binding.optionRowC.checkImage.visibility = View.INVISIBLE
            binding.optionRowD.checkImage.visibility = View.INVISIBLE
            binding.optionRowE.checkImage.visibility = View.INVISIBLE
            binding.optionRowF.checkImage.visibility = View.INVISIBLE
            binding.optionRowG.checkImage.visibility = View.INVISIBLE
            binding.optionRowN.checkImage.visibility = View.INVISIBLE
            binding.optionRowO.checkImage.visibility = View.INVISIBLE
            binding.optionRowP.checkImage.visibility = View.INVISIBLE
            binding.optionRowQ.checkImage.visibility = View.INVISIBLE
            binding.optionRowR.checkImage.visibility = View.INVISIBLE
            binding.optionRowS.checkImage.visibility = View.INVISIBLE
            binding.optionRowT.checkImage.visibility = View.INVISIBLE
            binding.optionRowU.checkImage.visibility = View.INVISIBLE
            binding.optionRowV.checkImage.visibility = View.INVISIBLE
            binding.optionRowW.checkImage.visibility = View.INVISIBLE
            binding.optionRowY.checkImage.visibility = View.INVISIBLE
            binding.optionRowZ.checkImage.visibility = View.INVISIBLE
            // Mark the selected checkbox as checked to indicate the selected language
            checkBox.showView()

            // Update the selected language index to match the array index of the selected language
            selectedLanguage = languageNames[index]!!
            // Call the function to update the language code based on the selection
            updateLanguageCode(selectedLanguage)
            // The card's summary shows the language; the action's branch for this row stores it again.
            LanguageSelectAction(this, binding, LANGUAGE_BRANCHES[index])()
        }
    }
}
