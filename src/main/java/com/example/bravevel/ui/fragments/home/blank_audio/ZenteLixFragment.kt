/*
 * Lets the user choose a file name, format, channel layout, sample rate and a minutes/seconds
 * duration, then generates silent audio with an FFmpeg lavfi command and receives the result
 * through the ProcessingListener callbacks. Tapping a setting card opens its option panel and
 * disables the other inputs. Choosing an option stores the value in a field, re-enables the inputs
 * and recomputes the save button's look. saveAudio opens a non-cancelable progress dialog, sets
 * outputFile and passes this fragment to AudioUtils.runFfmpegCommand; onSuccess or onFailure then
 * updates the dialog and navigates. generationDone lets onResume repeat the move to the saved
 * screen.
 */
package com.example.bravevel.ui.fragments.home.blank_audio

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity

import ads.PromoAd

import app.billing.PremiumState

import app.velvara.binding.ZenteLixBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding

import listeners.ProcessingListener

import storage.AppDataHolder
import utils.AudioUtils
import utils.setSafeOnClickListener
import java.io.File
import java.util.Locale

class ZenteLixFragment : Fragment(), ProcessingListener {

    /**
     * Created in onCreateView and applied to the selected row of both duration pickers.
     */
    private var typeface: Typeface? = null

    /**
     * Set in saveAudio just before FFmpeg runs; openSavedScreen passes its path and metadata on.
     * It keeps its old value if saveAudio returns early because there is no context.
     */
    private var outputFile: File? = null

    internal var dialog: AlertDialog? = null

    private var pending = false
    /**
     * Set only in onSuccess and read in onResume, so a result that arrives while the fragment is
     * paused still leads to the saved screen.
     */
    private var generationDone = false
    internal var mainActivity: MainActivity? = null
    /**
     * Inflated on first access and kept for the fragment's whole life, so later onCreateView calls
     * return the same views. The first access can happen in onCreate's observer.
     */
    private val bindingHolder = lazy { ZenteLixBinding.inflate(layoutInflater) }
    val binding get() = bindingHolder.value
    /**
     * Null when there is no context at first access. It is never recomputed, and a null helper
     * means no ad is loaded.
     */
    private val premiumHelperHolder = lazy { context?.let { AppDataHolder(it) } }
    private val premiumHelper get() = premiumHelperHolder.value

    /**
     * fileName is derived from baseName in saveAudio; baseName follows the name field.
     */
    private var fileName = "zentelix123"
    private var baseName = "zentelix123"
    /**
     * format is lowercased and passed to createOutputFile, so "OGA" goes in as "oga".
     */
    private var format = "MP3"
    private var formatLabel = "MP3"

    private var channelMode = "Mono"
    /**
     * Only the value 2 selects the "stereo" layout; any other count produces "mono".
     */
    private var channelCount = 1

    private var sampleRateLabel = "44100Hz"
    /**
     * This bare number goes directly into the anullsrc "r=" option.
     */
    private var sampleRate = "44100"

    private var durationText = "00:00"
    /**
     * For pickers 2 and 5, durationSeconds becomes "125" and durationText becomes "02:05".
     */
    private var durationSeconds = "00"

    /**
     * Inflated once and reused as the view of every progress dialog this fragment creates.
     */
    private val progressBindingHolder = lazy {
        SavingDialogBinding.inflate(layoutInflater)
    }

    internal val progressBinding get() = progressBindingHolder.value

    /**
     * generationDone is set before any navigation, so onResume can still reach the saved screen if
     * this navigation cannot happen now.
     */
    override fun onSuccess() {
        generationDone = true
        AudioUtils.finishProcessing()

        progressBinding.progressBar.progress = 100
        progressBinding.savingText.text = getString(R.string.audio_generated_successfully)

        Log.d("Blank Audio","Blank Audio Created Successfully")
        // Home navigation is posted for 1000 ms later, in case the saved-screen navigation below
        // could not leave this screen.
        Handler().postDelayed({ if (isResumed) openHomeScreen() }, 1000L)
        // The progress dialog, left showing "generated", closes with the same delay.
        Handler().postDelayed(app.zentelix.ZenteLixRunnable(this, 0), 1000L)
        // This runs at once. The posted home navigation acts only if the fragment is still resumed
        // one second later.
        openSavedScreen()
    }


    /**
     * The progress bar drops to 0 and a failure message is shown. Unlike onSuccess, the
     * up-navigation here has no isResumed check.
     */
    override fun onFailure(errorMessage: String) {
        Log.d("Blank Audio","Blank Audio Creation Falied")
        AudioUtils.finishProcessing()

        progressBinding.progressBar.progress = 0
        progressBinding.savingText.text = getString(R.string.audio_generation_failed)

        Log.d("Blank Audio","Blank Audio Created Successfully")
        Handler().postDelayed({ openHomeScreen() }, 1000L)
        Handler().postDelayed(app.zentelix.ZenteLixRunnable(this, 1), 1000L)
    }

    private fun openSavedScreen() {

        Log.d("Vlm", "<===== FILE SAVING =====>")
        // Metadata is read only when outputFile exists; otherwise both bundle values are null.
        val metaData = outputFile?.let { AudioUtils.getFileMetadata(it) }
        Log.d("Vlm", "Final File:\t" + outputFile?.path)
        val bundle = Bundle().apply {
            putString("AUDIO_FILEPATH", outputFile?.path)
            putString("METADATA", metaData)
        }
        try {
            val navController = findNavController()
            // Navigation happens only while this fragment is the current destination. This stops a
            // second navigation when both onSuccess and onResume call this method. Any exception,
            // such as having no NavController, is ignored.
            if (navController.currentDestination?.id == R.id.zenteLixFragment) {
                navController.navigate(R.id.action_zenteLixFragment_to_savedScreenFragment, bundle, AudioUtils.navOptions)
            }

        } catch (e: Exception) {
        }
    }

    private fun openHomeScreen() {
        try {
            findNavController().apply {
                // navigateUp is skipped when home is already the current destination.
                if (currentDestination?.id != R.id.homeFragment) {
                    navigateUp()
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Only the look changes here; enabling and disabling the button is done by enableInputs and
     * disableInputs.
     */
    private fun disableSaveButton() {
        context?.let {
            binding.saveLabel.setTextColor(
                ContextCompat.getColor(it, R.color.textColorDarkGrey)
            )
        }
        binding.saveBtn.setBackgroundResource(R.drawable.button_bg_disabled)
        binding.checkIcon.setImageResource(R.drawable.check_icon_disabled)

    }

    private fun enableSaveButton() {
        context?.let {
            binding.saveLabel.setTextColor(
                ContextCompat.getColor(it, R.color.appBlue)
            )
        }
        binding.saveBtn.setBackgroundResource(R.drawable.button_bg)
        binding.checkIcon.setImageResource(R.drawable.check_icon)

    }

    companion object {
        const val initialCount = 0
        /**
         * Each call builds a new dialog with its own lazily inflated binding. Without a context
         * the dialog is null, so both buttons do nothing. Dismissing the dialog clears its text.
         */
        fun showQuitDialog(fragment: ZenteLixFragment) {
            val binding = lazy { QuitDialogBinding.inflate(fragment.layoutInflater) }
            val dialog = fragment.context?.let {
                AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                    .setView(binding.value.root).create()
            }
            binding.value.tvText.text =
                fragment.context?.getString(R.string.are_you_sure_you_want_to_quit)
            binding.value.tvNo.setSafeOnClickListener { dialog?.let { app.zentelix.ZenteLixQuitHandler(fragment, it, binding, 0)() } }
            binding.value.tvYes.setSafeOnClickListener { dialog?.let { app.zentelix.ZenteLixQuitHandler(fragment, it, binding, 1)() } }
            dialog?.setOnDismissListener { binding.value.tvText.text = null }
            dialog?.show()
        }
    }

    /**
     * The observer is registered with the fragment as owner before super.onCreate. It touches
     * binding, which inflates the layout this early. A failure is logged and not rethrown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            PromoAd.status.observe(this) { showAd ->
                binding.nativeAdLayout.nativeAdContainer.visibility = if (showAd) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } catch (e: Exception) {
            AudioUtils.logDebug("testing tag Dead Exception $e")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The save button starts with its disabled look. Both pickers show two-digit values, so 5 is
     * shown as "05".
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        context?.let {
            binding.saveLabel.setTextColor(
                ContextCompat.getColor(it, R.color.textColorDarkGrey)
            )
        }

        binding.saveBtn.setBackgroundResource(R.drawable.button_bg_disabled)

        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

        binding.leftPicker.apply {
            setSelectedTypeface(typeface)
            setSelectedTextAlign(1)
            setTextAlign(1)

            setFormatter {
                String.format(Locale.US, "%02d", it)
            }
        }

        binding.rightPicker.apply {
            setSelectedTypeface(typeface)
            setSelectedTextAlign(1)
            setTextAlign(1)

            setFormatter {
                String.format(Locale.US, "%02d", it)
            }
        }

        val date = AudioUtils.currentTimestamp()

        // The text watcher is added later in onViewCreated, so this default name does not update
        // baseName. Until the user edits the field, saveAudio uses "zentelix123".
        binding.fileNameEdit.setText("blank_audio_" + date)
        binding.fileNameEdit.setSelectAllOnFocus(true)

        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed;
        // Back always asks before leaving.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showQuitDialog(this@ZenteLixFragment)
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            callback
        )

        // A host activity of any other type throws ClassCastException here.
        mainActivity = activity as MainActivity?

        return binding.root
    }


    override fun onResume() {
        super.onResume()
        if (generationDone) {
            openSavedScreen()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mainActivity is set in onCreateView, which runs before this method.
        mainActivity?.logScreenView("blank_audio_fragment")

        // The ad loads only when both premium flags and the "premium_user" preference all say the
        // user is not premium.
        if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
            // The native ad is only shown to users without premium
            val helper = premiumHelper
            val showAd = if (helper != null) {
                val sharedPreferences = helper.context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                !sharedPreferences.getBoolean("premium_user", false)
            } else {
                false
            }
            if (showAd) {
                val hostActivity = activity as MainActivity
                hostActivity.loadNativeAd(
                    binding.nativeAdLayout.nativeAdContainer as ConstraintLayout,
                    binding.nativeAdLayout.admobNativeContainer as FrameLayout,
                    c_2.t,
                    c_2.j,
                    c_2.J
                ) { }
            }
        }

        // This observer uses the activity's lifecycle, not the view's, and hides the whole ad
        // layout for premium users.
        PremiumState.premiumStatus.observe(activity as MainActivity) { isPremium ->
            binding.nativeAdLayout.root.isVisible = !isPremium
        }

        binding.fileNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val current = binding.fileNameEdit.text.toString()

                // Removes the characters \ / : * ? " < > |, so "a/b:c" becomes "abc".
                val sanitized = current.replace(Regex("[\\\\/:*?\"<>|]"), "")

                if (current != sanitized) {
                    // Setting the text calls this watcher again with the clean text, and that
                    // second pass updates baseName. The return stops the first pass from doing the
                    // same work.
                    binding.fileNameEdit.text = Editable.Factory.getInstance().newEditable(sanitized)
                    binding.fileNameEdit.setSelection(sanitized.length)
                    return
                }
                baseName = current
                updateSaveButtonState()
            }
        })

        // Each open rotates the card by 180 degrees and locks the other inputs until an option is
        // chosen.
        binding.fileFormatCV.setSafeOnClickListener {
            binding.fileFormatCV.animate()
                .rotationBy(180f)
                .setDuration(200L)
                .start()
            binding.fileFormatCV.clearFocus()
            binding.fileFormatOptions.isVisible = true
            disableInputs()
        }

        binding.fFOpt1.setSafeOnClickListener {
            setFormat(binding.fileFormatOption1Text, applyFormat = "MP3", formatLabel = "MP3")
        }

        binding.fFOpt2.setSafeOnClickListener {
            setFormat(binding.fileFormatOption2Text, applyFormat = "WAV", formatLabel = "M4A")
        }

        binding.fFOpt3.setSafeOnClickListener {
            setFormat(binding.fileFormatOption3Text, applyFormat = "OGA", formatLabel = "OGG")
        }

        binding.audioChannelCV.setSafeOnClickListener {
            binding.audioChannelCV.animate()
                .rotationBy(180f)
                .setDuration(200L)
                .start()
            binding.audioChannelCV.clearFocus()
            binding.audioChannelOption.isVisible = true
            disableInputs()

        }

        binding.aCOpt1.setSafeOnClickListener {
            setChannel(1, "Mono")
        }

        binding.aCOpt2.setSafeOnClickListener {
            setChannel(2, "Stereo")
        }

        binding.sampleRateCV.setSafeOnClickListener {
            binding.sampleRateCV.animate()
                .rotationBy(180f)
                .setDuration(200L)
                .start()
            binding.sampleRateCV.clearFocus()
            binding.sampleRateOption.isVisible = true
            disableInputs()
        }

        binding.sROpt1.setSafeOnClickListener {
            setSampleRate("44100", "44100Hz")

        }

        binding.sROpt2.setSafeOnClickListener {
            setSampleRate("48000", "48000Hz")
        }

        binding.sROpt3.setSafeOnClickListener {
            setSampleRate("96000", "96000Hz")
        }

        // Making the card invisible leaves the save button in its disabled look, because
        // updateSaveButtonState treats an invisible duration card as incomplete. Changing either
        // picker calls hideDurationCard, which restores it.
        binding.durationCV.setSafeOnClickListener {
            binding.durationCV.isInvisible = true
            binding.scrollView.post {
                binding.scrollView.scrollTo(0, 0)
            }
            disableInputs()

        }

        binding.leftPicker.setOnValueChangedListener { _, _, _ ->
            hideDurationCard()
        }

        binding.rightPicker.setOnValueChangedListener { _, _, _ ->
            hideDurationCard()
        }

        binding.saveBtn.setSafeOnClickListener {
            saveAudio()
        }

        binding.quitBtn.setSafeOnClickListener { showQuitDialog(this@ZenteLixFragment) }
    }

    /**
     * Called after every option choice and picker change, so visibility, input state and button
     * look stay in step.
     */
    private fun hideDurationCard() {
        binding.durationCV.isVisible = true
        enableInputs()

        updateSaveButtonState()
    }

    /**
     * The panel text, not formatLabel, becomes the visible format text that updateSaveButtonState
     * checks.
     */
    private fun setFormat(view: TextView, applyFormat: String, formatLabel: String) {
        binding.fileFormatTextView.text = view.text
        binding.fileFormatOptions.isVisible = false
        format = applyFormat
        this.formatLabel = formatLabel
        hideDurationCard()
        enableInputs()

    }

    private fun setChannel(count: Int, label: String) {
        binding.audioChannelTextView.text = label
        binding.audioChannelOption.isVisible = false
        channelCount = count
        channelMode = label
        hideDurationCard()
        enableInputs()

    }

    private fun setSampleRate(valueText: String?, labelText: String) {
        binding.sampleRateTextView.text = labelText
        binding.sampleRateOption.isVisible = false
        sampleRate = valueText.toString()
        sampleRateLabel = labelText
        hideDurationCard()
        enableInputs()

    }

    /**
     * Any empty label, an empty name or a hidden duration card gives the disabled look. For
     * example, clearing the name field disables it even when every setting is chosen.
     */
    private fun updateSaveButtonState() {
        if (binding.fileFormatTextView.text.isNullOrEmpty() ||
            binding.audioChannelTextView.text.isNullOrEmpty() ||
            binding.sampleRateTextView.text.isNullOrEmpty() ||
            binding.durationCV.isInvisible ||
            binding.fileNameEdit.text.isNullOrEmpty()
        ) {
            disableSaveButton()
        } else {
            enableSaveButton()
        }
    }

    /**
     * The dialog is shown before the context check, so a missing context returns without starting
     * FFmpeg.
     */
    private fun saveAudio() {

        pending = true

        // Build filename
        fileName = baseName.replace(Regex("[^a-zA-Z0-9_-]"), "_")

        showProgressDialog()

        // Silence of the chosen length, channel layout and sample rate, in the chosen format.
        durationSeconds = (binding.leftPicker.value * 60 + binding.rightPicker.value).toString()
        durationText = String.format(Locale.US, "%02d:%02d", binding.leftPicker.value, binding.rightPicker.value)
        // The lowercased format is used as the file type, and fileName becomes the base name.
        val file = context?.let { AudioUtils.createOutputFile(it, format.lowercase(Locale.US), fileName) } ?: return
        outputFile = file
        val layout = if (channelCount == 2) "stereo" else "mono"
        // -y overwrites an existing file, and -f lavfi reads input from a filter. anullsrc makes
        // silence at the given rate and layout, and -t cuts it to durationSeconds. With 44100,
        // stereo and 2:05 the input is "anullsrc=r=44100:cl=stereo" with "-t" "125". Both pickers
        // at 0 give "-t" "0".
        AudioUtils.runFfmpegCommand(
            arrayOf("-y", "-f", "lavfi", "-i", "anullsrc=r=$sampleRate:cl=$layout", "-t", durationSeconds, file.path), this
        )
    }

    /**
     * A new non-cancelable dialog is built on each save around the shared progressBinding.
     */
    private fun showProgressDialog() {
        dialog = context?.let {
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle).setView(progressBinding.root)
                .setCancelable(false).create()
        }
        progressBinding.savingText.text = context?.getString(R.string.generating_audio)
        // On dismiss, the text becomes "0" and progress 0, both from initialCount, ready for the
        // next save.
        dialog?.setOnDismissListener {
            progressBinding.savingText.text = null
            progressBinding.savingText.text = initialCount.toString()
            progressBinding.progressBar.progress = initialCount
        }
        dialog?.show()
    }

    /**
     * Re-enables the cards, the name field, both buttons and the format panel. The format panel is
     * not disabled again by disableInputs.
     */
    private fun enableInputs() {
        binding.apply {
            fileFormatCV.isEnabled = true
            audioChannelCV.isEnabled = true
            sampleRateCV.isEnabled = true
            durationCV.isEnabled = true
            saveBtn.isEnabled = true
            quitBtn.isEnabled = true
            fileNameEdit.isEnabled = true
            fileFormatOptions.isEnabled = true
        }
    }

    /**
     * Called whenever an option panel or the duration pickers are open, so only that choice can be
     * made.
     */
    private fun disableInputs() {
        binding.apply {
            fileFormatCV.isEnabled = false
            audioChannelCV.isEnabled = false
            sampleRateCV.isEnabled = false
            durationCV.isEnabled = false
            saveBtn.isEnabled = false
            quitBtn.isEnabled = false
            fileNameEdit.isEnabled = false
        }
    }
}
