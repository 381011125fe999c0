/*
 * Turns typed text into an audio file with the platform TextToSpeech engine and previews it.
 * onViewCreated loads the format preference, creates the engine and disables the save button, and
 * then TelroLixSetupCoroutine builds the screen. Any text edit updates the character count, stops
 * the preview and disables saving until new audio exists. refreshUi sets the engine's rate and
 * pitch and starts GenerateSpeechCoroutine. onSpeechPrepared then shows the duration and converts
 * the engine's file with ffmpeg into the cache; isProcessing and isPlayerReady mark the span
 * between these two steps. The preview player is held in a nullable field that resetPlayback
 * clears, so callers check isMediaPlayerInitialized before reading mediaPlayer.
 */
package com.example.audioeditor.ui.fragments.home.text_to_audio

import android.content.Context
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.telrolix.AudioProgressRunnable
import app.telrolix.GenerateSpeechCoroutine
import app.telrolix.LoadFormatPrefCoroutine
import app.telrolix.TelroLixActions
import app.telrolix.TelroLixDialogClickListener
import app.telrolix.TelroLixSeekBarListener
import app.telrolix.TelroLixSetupCoroutine
import app.telrolix.TelroLixTouchListener
import app.telrolix.VoiceOptionClickAction
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.TelroLixBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Ref
import listeners.ProcessingListener
import storage.AppDataHolder
import utils.AudioUtils
import java.io.File

/**
 * Text to audio (telroLixFragment): text up to 2000 characters, a voice, speed and tone; the
 * phone's text-to-speech writes the audio, the screen waits until the file stops growing, previews
 * it, converts it to the chosen format, and the rename dialog moves it to the public folder and
 * the saved screen (DialogConfirmListener kind 2).
 */
class TextToAudioFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before that throws.
     */
    lateinit var binding: TelroLixBinding
    val savingDialogBinding: SavingDialogBinding by lazy { TelroLixActions(this, 6).invoke() as SavingDialogBinding }
    var savingDialog: AlertDialog? = null
    var savingDialogView: ConstraintLayout? = null
    /**
     * Held as a Lazy and read through value; the result may be null.
     */
    val appData: Lazy<AppDataHolder?> = lazy { TelroLixActions(this, 1).invoke() as AppDataHolder? }

    var mainActivity: MainActivity? = null
    var firebaseAnalytics: FirebaseAnalytics? = null
    var textToSpeech: TextToSpeech? = null

    /**
     * Null until a preview player is set and again after resetPlayback; the mediaPlayer getter
     * throws while it is null.
     */
    private var player: MediaPlayer? = null
    /** The preview player; read it only after [isMediaPlayerInitialized]. */
    var mediaPlayer: MediaPlayer
        get() = player ?: throw UninitializedPropertyAccessException("mediaPlayer")
        set(value) { player = value }
    /**
     * Gates togglePlayback and stopPlayback; it is set in onSpeechPrepared and cleared by
     * resetPlayback.
     */
    var isPrepared = false
    /**
     * From refreshUi until the ffmpeg conversion reports back, isPlayerReady is false and
     * isProcessing is true; both callbacks restore them.
     */
    var isPlayerReady = true
    var isProcessing = false
    /**
     * Cleared on every text change, so earlier generated audio no longer counts.
     */
    var canProceed = false
    var playerCount = 0
    var selectedVoice: String = ""
    var currentText: String = ""
    /** Speed and tone from the sliders (progress, never 0), and the sliders' last positions. */
    var speedOne = 1f
    var speedTwo = 1f
    var progressOne = 1
    var progressTwo = 1
    var isPlaying = false
    var buttonEnabled = false

    /** The speech engine's file (its extension is [fileName]) and the converted output. */
    var outputFile: File? = null
    var convertedFile: File? = null
    var fileName: String? = "wav"
    var savedFormat: String? = null
    var format: String? = null
    /**
     * Mirrors format; there is no separate storage.
     */
    val fileExtension: String? get() = format

    /**
     * Two main-thread handlers: handler runs progressRunnable (kind 0) and progressHandler runs
     * playbackRunnable (kind 1). resetPlayback removes both.
     */
    val handler = Handler(Looper.getMainLooper())
    val progressHandler = Handler(Looper.getMainLooper())
    val progressRunnable: Runnable = AudioProgressRunnable(this, 0)
    private val playbackRunnable: Runnable = AudioProgressRunnable(this, 1)

    fun isMediaPlayerInitialized() = player != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity?
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        binding = TelroLixActions(this, 0).invoke() as TelroLixBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("text_to_audio_fragment")
        // Order matters: the format preference is loaded, the engine is created with an empty init
        // callback, saving is disabled, and only then is the screen set up.
        LoadFormatPrefCoroutine(this).load()
        textToSpeech = TextToSpeech(requireContext()) { }
        disableGenerate()
        TelroLixSetupCoroutine(binding, this).setup()
    }

    /** The first voice label is the chosen voice until another is picked. */
    fun configureTextView(view: TextView) {
        selectedVoice = view.text.toString()
        updateTextView(view)
    }

    fun setupListeners() {
        binding.etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Every keystroke first runs TelroLixActions kind 5.
                TelroLixActions(this@TextToAudioFragment, 5).invoke()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the live length against the limit, for example "137/2000"; checkTextInput
                // enforces that limit.
                binding.tvCharCount.text = "${s.length}/2000"
            }

            override fun afterTextChanged(s: Editable) {
                // Any edit makes the existing audio stale: the preview stops, canProceed is
                // cleared and saving is disabled.
                stopPlayback()
                canProceed = false
                disableGenerate()
            }
        })
        val voices = listOf(binding.tvMale, binding.tvRobot, binding.tvGirl, binding.tvBoy, binding.tvCustom)
        // The five labels get VoiceOptionClickAction kinds 0 to 4 in list order; kinds 7 (female),
        // 5 (back) and 6 (save) are assigned below.
        voices.forEachIndexed { option, label ->
            AudioUtils.setSafeOnClickListener(label, VoiceOptionClickAction(option, binding, this))
        }
        AudioUtils.setSafeOnClickListener(binding.tvFemale, VoiceOptionClickAction(7, binding, this))
        AudioUtils.setSafeOnClickListener(binding.btnBack, VoiceOptionClickAction(5, binding, this))
        AudioUtils.setSafeOnClickListener(binding.btnSave, VoiceOptionClickAction(6, binding, this))
        AudioUtils.setSafeOnClickListener(binding.btnPlayPause) { togglePlayback() }
        // Kind 0 drives the speed slider and kind 1 the tone slider, which set speedOne and
        // speedTwo.
        binding.seekBarSpeed.setOnSeekBarChangeListener(TelroLixSeekBarListener(0, binding, this))
        binding.seekBarTone.setOnSeekBarChangeListener(TelroLixSeekBarListener(1, binding, this))
        // Touch kind 0 handles the background and kind 1 the text field.
        binding.wholeView.setOnTouchListener(TelroLixTouchListener(this, 0))
        binding.etText.setOnTouchListener(TelroLixTouchListener(this, 1))
        showSliderValues()
    }

    private fun showSliderValues() {
        // Uses two decimals in the default locale, so 1f shows as "1.00", or "1,00" where a comma
        // is the decimal mark; the tempo value comes from its slider's integer progress.
        binding.tvSpeedValue.text = String.format("%.2f", speedOne)
        binding.tvTempoValue.text = String.format("%.2f", binding.seekBarTempo.progress.toFloat())
        binding.tvToneValue.text = String.format("%.2f", speedTwo)
    }

    /** The preview is gone while a slider moves: the duration shows zero until the new audio. */
    fun setLabelText(label: TextView) {
        // Only the duration label is changed; any other label passed in is left as it is.
        if (label === binding.tvDuration) label.text = AudioUtils.formatDuration(0)
    }

    fun applyText(editText: EditText) = saveText(editText)

    fun refreshStatus() = refreshUi()

    fun updateStatusLabel() {
        binding.tvCharCount.text = "${currentText.length}/2000"
    }

    fun enableButton() = enableGenerate()

    fun disableButton() = disableGenerate()

    fun hideKeyboard(view: View) = AudioUtils.hideKeyboard(activity, view)

    /** Marks the chosen voice's label. */
    fun updateTextView(view: TextView) {
        listOf(binding.tvMale, binding.tvFemale, binding.tvRobot, binding.tvGirl, binding.tvBoy, binding.tvCustom)
            .forEach { it.setTypeface(null, if (it === view) Typeface.BOLD else Typeface.NORMAL) }
    }

    fun saveText(editText: EditText) {
        currentText = editText.text.toString()
    }

    fun checkTextInput() {
        // Cuts the text to its first 2000 characters; setText goes through the text watcher again.
        if (binding.etText.text.length > 2000) binding.etText.setText(binding.etText.text.substring(0, 2000))
    }

    fun enableGenerate() {
        binding.btnSave.isEnabled = true
        binding.btnSave.setBackgroundResource(R.drawable.button_bg)
    }

    fun disableGenerate() {
        binding.btnSave.isEnabled = false
        binding.btnSave.setBackgroundResource(R.drawable.button_bg_disabled)
    }

    /** Speaks the saved text with the chosen voice, speed and tone into a new file. */
    fun refreshUi() {
        // Blank text or a missing engine does nothing.
        if (currentText.trim().isEmpty() || textToSpeech == null) return
        // The voice is matched against localized string resources, and the tone slider scales the
        // voice's base pitch: boy (1.25) with tone 0.8 gives pitch 1.0. Female, custom and
        // unmatched voices use 1.
        val voicePitch = when (selectedVoice) {
            getString(R.string.male) -> 0.7f
            getString(R.string.robot) -> 0.3f
            getString(R.string.girl) -> 1.5f
            getString(R.string.boy) -> 1.25f
            else -> 1f
        }
        textToSpeech!!.setSpeechRate(speedOne)
        textToSpeech!!.setPitch(voicePitch * speedTwo)
        isPlayerReady = false
        isProcessing = true
        binding.loader.visibility = View.VISIBLE
        GenerateSpeechCoroutine(this).generate()
    }

    /** The engine's file stopped growing and its player is prepared: preview it and convert it. */
    fun onSpeechPrepared(path: String) {
        isPrepared = true
        binding.tvDuration.text = AudioUtils.formatDuration(mediaPlayer.duration)
        // The duration is shown before the context check, so it updates even when the conversion
        // is skipped.
        val ctx = context ?: return
        convertedFile?.delete()
        // The output's extension selects ffmpeg's container: format "m4a" writes
        // text_to_audio.m4a, and no format writes text_to_audio.mp3. The earlier converted file
        // and any stale target are deleted first.
        val target = File(ctx.cacheDir, "text_to_audio.${format ?: "mp3"}")
        target.delete()
        // The -y flag lets ffmpeg overwrite the target; input and output are plain paths.
        AudioUtils.runFfmpegCommand(arrayOf("-y", "-i", path, target.path), object : ProcessingListener {
            override fun onSuccess() {
                convertedFile = target
                isProcessing = false
                isPlayerReady = true
                // The loader is touched only while the view exists, since the callback can arrive
                // after the view is destroyed.
                if (view != null) binding.loader.visibility = View.GONE
            }

            override fun onFailure(errorMessage: String) {
                isProcessing = false
                isPlayerReady = true
                if (view != null) binding.loader.visibility = View.GONE
                context?.let { AudioUtils.showToast(it, it.getString(R.string.conversion_failed)) }
            }
        })
    }

    private fun togglePlayback() {
        // Taps are ignored until a prepared player exists; runCatching absorbs exceptions thrown
        // by the player.
        if (!isMediaPlayerInitialized() || !isPrepared) return
        runCatching {
            if (mediaPlayer.isPlaying) stopPlayback() else {
                mediaPlayer.start()
                // Progress updates begin 100 ms after start.
                progressHandler.postDelayed(playbackRunnable, 100)
            }
        }
    }

    fun stopPlayback() {
        // A slider releases the player; a released player is not paused again.
        runCatching { if (isMediaPlayerInitialized() && isPrepared && mediaPlayer.isPlaying) mediaPlayer.pause() }
        progressHandler.removeCallbacks(playbackRunnable)
    }

    fun resetPlayback() {
        handler.removeCallbacks(progressRunnable)
        progressHandler.removeCallbacks(playbackRunnable)
        // After this, isMediaPlayerInitialized is false and reading mediaPlayer throws until a new
        // player is set.
        player?.release()
        player = null
        isPrepared = false
    }

    fun dismissSavingDialog() {
        AudioUtils.dismissDialog(savingDialog, savingDialogView)
    }

    /** Asks before leaving; yes pops the screen (TelroLixDialogClickListener kinds 0 and 1). */
    fun exitScreen() {
        val ctx = context ?: return
        val quit = TelroLixActions(this, 7).invoke() as QuitDialogBinding
        // The Ref holders let both listeners share the dialog and its root; the dialog is stored
        // after the holders are created, and listeners read it when clicked.
        val dialog = Ref.ObjectRef<AlertDialog?>()
        val root = Ref.ObjectRef<ConstraintLayout?>().apply { element = quit.root }
        dialog.element = AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle).setView(quit.root).create()
        quit.tvNo.setOnClickListener(TelroLixDialogClickListener(this, dialog, root, 0))
        quit.tvYes.setOnClickListener(TelroLixDialogClickListener(this, dialog, root, 1))
        dialog.element!!.show()
    }

    override fun onDestroyView() {
        // Player and handlers are cleared before the engine is shut down.
        resetPlayback()
        textToSpeech?.shutdown()
        super.onDestroyView()
    }

    companion object {
        /** Rounds to the given number of decimals. */
        fun Float.roundTo(decimals: Int): Float = java.math.BigDecimal(toDouble()).setScale(decimals, java.math.RoundingMode.HALF_UP).toFloat()

        /** Gives touches back and hides the loader after a conversion. */
        @JvmStatic
        fun resetUi(fragment: TextToAudioFragment) {
            fragment.binding.loader.visibility = View.GONE
            // TelroLixActions kind 2 handles the touch side.
            TelroLixActions(fragment, 2).invoke()
        }
    }
}
