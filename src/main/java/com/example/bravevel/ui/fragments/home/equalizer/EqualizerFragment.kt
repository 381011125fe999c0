/*
 * Plays one chosen audio file through a MediaPlayer with an Equalizer, a BassBoost and a
 * Virtualizer attached to its audio session. The user shapes the sound with five band seek bars,
 * eleven preset buttons and two knobs, and can then save the result. Band levels are kept in the
 * bandLevel0..4 fields in dB, shared by the seek bar listeners, applyPreset and applyBandLevels,
 * which converts them to millibels. setDataAndViews runs from both onViewCreated and onResume and
 * rebuilds the player each time; the effects are created only once the player is prepared, and
 * onPause releases them. onSuccess and onFailure report the save result in the saving dialog, and
 * success moves on to the saved screen.
 */
package com.example.bravevel.ui.fragments.home.equalizer

import android.content.Context
import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.velvara.binding.EqualizerBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity
import androidx.appcompat.app.AlertDialog
import app.ui.equalizer.EqualizerClickListener
import app.ui.equalizer.EqualizerDismissListener
import app.ui.equalizer.loadWaveform
import listeners.ProcessingListener
import app.model.AudioModel
import app.ui.equalizer.EqualizerPreset
import utils.navOptions
import utils.AudioUtils
import utils.finishProcessing
import utils.logDebug
import utils.getFileMetadata
import utils.setSafeOnClickListener
import utils.showToast
import java.io.File
import java.util.Locale

/**
 * Implements ProcessingListener so the save step can report back through onSuccess and onFailure
 * on this fragment.
 */
class EqualizerFragment : Fragment(), ProcessingListener {
    /**
     * Each binding is inflated once, on first access, and then kept for the fragment's lifetime;
     * the internal ones are visible across the module.
     */
    internal val binding: EqualizerBinding by lazy { EqualizerBinding.inflate(layoutInflater) }
    internal val renameDialogBinding: RenameDialogBinding by lazy { RenameDialogBinding.inflate(layoutInflater) }
    internal val savingDialogBinding: SavingDialogBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }
    /**
     * Drives the progress loop and is the handler that removeCallbacks clears in onPause and on
     * pause clicks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pendingText: String = ""
    /**
     * When the fragment is constructed it is not attached yet, so context is null and this starts
     * as null; onViewCreated sets the real value.
     */
    private var selectedPreset: String? = context?.let { ContextCompat.getString(it, R.string.custom) }
    /**
     * The order here must match the when branches in updatePresetSelection, which pick entries by
     * index 0 to 10; each list holds five band gains in dB.
     */
    private val presets = listOf(
        EqualizerPreset("Custom", listOf(0, 0, 0, 0, 0)),
        EqualizerPreset("Normal", listOf(3, 0, 0, 0, 3)),
        EqualizerPreset("Classical", listOf(5, 3, -2, 4, 4)),
        EqualizerPreset("Dance", listOf(3, 1, 0, 2, 3)),
        EqualizerPreset("Rock", listOf(4, 2, 0, 4, 3)),
        EqualizerPreset("Folk", listOf(3, 0, 0, 2, -1)),
        EqualizerPreset("Heavy Metal", listOf(4, 1, 9, 3, 0)),
        EqualizerPreset("Blues", listOf(1, 2, 1, 3, 2)),
        EqualizerPreset("Hip Hop", listOf(5, 3, 0, 1, -3)),
        EqualizerPreset("Jazz", listOf(1, 1, 0, 2, 2)),
        EqualizerPreset("Pop", listOf(3, 1, 0, 3, 4))
    )
    /**
     * Current gain of band 0 in dB; applyBandLevels sends it to the equalizer as level × 100
     * millibels, so 3 becomes 300.
     */
    var bandLevel0 = 0
    var bandLevel1 = 0
    var bandLevel2 = 0
    var bandLevel3 = 0
    var bandLevel4 = 0
    /**
     * Holds the last knob value given to applyBassBoost, and is updated only when the effect
     * grants control.
     */
    var bassBoostStrength = 0
    private var playbackFlagE = false
    private var playbackFlagF = false
    private var playbackFlagG = false
    private var playbackFlagH = false
    var mainActivity: MainActivity? = null
    private var audioItem: AudioModel? = null
    internal var audioPath: String? = null
    internal var outputFile: File? = null
    /**
     * Rebuilt by setDataAndViews on every call, and the old instance is released first.
     */
    var mediaPlayer: MediaPlayer? = null
        private set
    /**
     * The three effects are created in the player's prepared callback and set back to null in
     * onPause, so code that uses them must allow for null.
     */
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    /**
     * A lowercased format name read from preferences, with "mp3" as the default.
     */
    internal var audioFormat = ""
    private var fileUri: Uri? = null
    var savingDialog: AlertDialog? = null
    internal var savingDialogView: ConstraintLayout? = null
    internal var renameDialog: AlertDialog? = null
    internal var renameDialogView: ConstraintLayout? = null
    internal var quitDialog: AlertDialog? = null
    internal var quitDialogView: ConstraintLayout? = null
    /**
     * Moves the waveform cursor while audio plays, and stops on its own once the player is gone or
     * paused.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            try {
                val mediaPlayer = mediaPlayer
                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                    val duration = mediaPlayer.duration
                    val currentPos = mediaPlayer.currentPosition
                    // Position 30000 ms of a 120000 ms track gives 25%; coerceIn keeps the result
                    // inside 0–100.
                    binding.waveformSeekBar.setProgressInPercentage(
                        ((currentPos.toFloat() / duration) * 100).coerceIn(0f, 100f)
                    )
                    // Reposts with no delay, so the cursor updates on every pass of the main loop
                    // until playback stops.
                    mainHandler.post(this)
                }
            } catch (e: Exception) {
                e.logDebug()
            }
        }
    }

    /**
     * Called when the save finishes; it shows full progress, then hands the output path and its
     * metadata to the saved screen.
     */
    override fun onSuccess() {
        savingDialogBinding.progressBar.setProgress(100)
        savingDialogBinding.savingText.text = getString(R.string.equalized_successfully)
        // Keeps the success message on screen for one second before the dialog closes.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                savingDialog?.dismiss()
            }, 1000L
        )
        val metaData = outputFile?.getFileMetadata()
        // The saved screen reads these keys; if outputFile is null, both values are null.
        val bundle = Bundle().apply {
            putString("AUDIO_FILEPATH", outputFile?.path)
            putString("METADATA", metaData)
        }
        try {
            val navController = findNavController()
            val currentDestination = navController.currentDestination
            // Navigates only while this fragment is still the current destination, so a late or
            // repeated callback does not navigate a second time.
            if (currentDestination?.id == R.id.equalizerFragment) {
                // Popping inclusively removes this screen, so going back from the saved screen
                // skips the equalizer.
                navController.popBackStack(R.id.equalizerFragment, true)
                navController.navigate(R.id.savedScreenFragment, bundle, navOptions)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Resets the progress bar to zero, shows the failure text and closes the dialog after one
     * second.
     */
    override fun onFailure(errorMessage: String) {
        finishProcessing()
        savingDialogBinding.progressBar.setProgress(0)
        savingDialogBinding.savingText.text = getString(R.string.equalizing_failed)
        Handler(Looper.getMainLooper()).postDelayed(
            { savingDialog?.dismiss() },
            1000L
        )
    }

    /**
     * Moves the five seek bars to the preset, then stores its exact dB values and pushes them to
     * the equalizer.
     */
    private fun applyPreset(preset: EqualizerPreset) {
        binding.band0.progress = dbToProgress(preset.bandValues[0])
        binding.band1.progress = dbToProgress(preset.bandValues[1])
        binding.band2.progress = dbToProgress(preset.bandValues[2])
        binding.band3.progress = dbToProgress(preset.bandValues[3])
        binding.band4.progress = dbToProgress(preset.bandValues[4])
        // Setting progress fires the band listeners, which store progressToDb of the new position;
        // assigning the fields afterwards makes the preset's exact values win over those converted
        // ones.
        bandLevel0 = preset.bandValues[0]
        bandLevel1 = preset.bandValues[1]
        bandLevel2 = preset.bandValues[2]
        bandLevel3 = preset.bandValues[3]
        bandLevel4 = preset.bandValues[4]
        applyBandLevels()
    }

    /**
     * Maps a knob value to a BassBoost strength, creating the effect on the current player's
     * session if it does not exist yet.
     */
    private fun applyBassBoost(strength: Int) {
        try {
            // A null bassBoost passes this check, so the effect gets created below; the toast
            // appears only when an existing effect reports no strength support.
            if (bassBoost?.strengthSupported != false) {
                mediaPlayer?.let {
                    if (bassBoost == null) bassBoost = BassBoost(0, it.audioSessionId)
                    if (bassBoost?.hasControl() == true) {
                        bassBoost?.enabled = true
                        Log.d("testing tag", "Bass Boost enabled")
                        bassBoostStrength = strength
                        // A value of 19 gives 1000, the top of the effect's 0–1000 strength range,
                        // and 10 gives 526 after truncation; the effect is switched on at every
                        // call.
                        val strengthValue =
                            (1000f / 19) * strength
                        bassBoost?.setStrength(strengthValue.toInt().toShort())
                    } else Log.e("testing tag", "Bass Boost control not available")
                }
            } else context?.showToast("Bass Boost not supported")
        } catch (e: Exception) {
            e.logDebug()
        }
    }

    /**
     * Works the same way as applyBassBoost for the Virtualizer, with the same 1000/19 scaling, but
     * it keeps no copy of the strength.
     */
    private fun applyVirtualizer(strength: Int) {
        try {
            if (virtualizer?.strengthSupported != false) {
                mediaPlayer?.let {
                    if (virtualizer == null) virtualizer = Virtualizer(0, it.audioSessionId)
                    if (virtualizer?.hasControl() == true) {
                        virtualizer?.enabled = true
                        Log.d("testing tag", "Virtualizer enabled")
                        val strengthValue =
                            (1000f / 19) * strength
                        virtualizer?.setStrength(strengthValue.toInt().toShort())
                    } else Log.e("testing tag", "Virtualizer control not available")
                }
            } else context?.showToast("Virtualizer not supported")
        } catch (e: Exception) {
            e.logDebug()
        }
    }

    /**
     * Greys out all eleven preset buttons, highlights the tapped one, and applies its preset when
     * change is true.
     */
    private fun updatePresetSelection(selectedView: TextView, change: Boolean) {
        listOf(
            binding.presetCustom,
            binding.presetNormal,
            binding.presetClassical,
            binding.presetDance,
            binding.presetRock,
            binding.presetFolk,
            binding.presetHeavyMetal,
            binding.presetBlues,
            binding.presetHipHop,
            binding.presetJazz,
            binding.presetPop
        ).forEach { view ->
            context?.let {
                view.setBackgroundResource(com.app.resort.audio.cutter.music.editor.R.drawable.button_bg_grey_rounded)
                view.setTextColor(
                    ContextCompat.getColor(it, com.app.resort.audio.cutter.music.editor.R.color.textColorBlack)
                )
            }
        }
        // Stores the button's visible label, not a preset key, so the match below depends on the
        // displayed text.
        selectedPreset = selectedView.text.toString()
        Log.d("TAG", "onTextViewClick: $selectedPreset")
        selectedView.setBackgroundResource(com.app.resort.audio.cutter.music.editor.R.drawable.button_bg_rounded)
        context?.let {
            selectedView.setTextColor(
                ContextCompat.getColor(it, com.app.resort.audio.cutter.music.editor.R.color.white)
            )
        }
        if (change) {
            // The lowercased label is compared against the string resources exactly as they are;
            // without a context every branch is null and nothing is applied, and a label that
            // matches no resource also leaves the levels unchanged.
            val static = selectedPreset?.lowercase(Locale.ROOT)
            when (static) {
                context?.let { ContextCompat.getString(it, R.string.custom) } -> applyPreset(presets[0])
                context?.let { ContextCompat.getString(it, R.string.normal) } -> applyPreset(presets[1])
                context?.let { ContextCompat.getString(it, R.string.classical) } -> applyPreset(presets[2])
                context?.let { ContextCompat.getString(it, R.string.dance) } -> applyPreset(presets[3])
                context?.let { ContextCompat.getString(it, R.string.rock) } -> applyPreset(presets[4])
                context?.let { ContextCompat.getString(it, R.string.folk) } -> applyPreset(presets[5])
                context?.let { ContextCompat.getString(it, R.string.heavy_metal) } -> applyPreset(presets[6])
                context?.let { ContextCompat.getString(it, R.string.blues) } -> applyPreset(presets[7])
                context?.let { ContextCompat.getString(it, R.string.hiphop) } -> applyPreset(presets[8])
                context?.let { ContextCompat.getString(it, R.string.jazz) } -> applyPreset(presets[9])
                context?.let { ContextCompat.getString(it, R.string.pop) } -> applyPreset(presets[10])
            }
        }
    }

    /**
     * Loads the audio item from the arguments, reads the output format and starts preparing a
     * fresh player; on the first display it runs twice, from onViewCreated and then from onResume.
     */
    fun setDataAndViews() {
        arguments?.getParcelable<AudioModel>("audio_path").also {
            audioItem = it
            audioPath = audioItem?.data
            // This runs even when the arguments have no audio item, so the format is always set.
            getActivity()?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.getString("formatValue", null).also {
                    if (it == null) {
                        audioFormat = "MP3"
                        audioFormat = audioFormat.lowercase(Locale.ROOT)
                        Log.d("TAG","setDataAndViews: $audioFormat ")
                    } else {
                        audioFormat = it
                        audioFormat = audioFormat.lowercase(Locale.ROOT)
                        Log.d("TAG","setDataAndViews: $audioFormat ")
                    }
                }
        }
        audioPath?.let { path ->
            val audioFile = File(path)
            if (audioFile.exists()) {
                fileUri = audioFile.toUri()
                val filePath = audioPath
                // Frees the player from any earlier call before a new one replaces it.
                mediaPlayer?.release()
                try {
                    mediaPlayer = MediaPlayer().apply {
                        filePath?.let {
                            if (context != null) {
                                setDataSource(it)
                            }
                        }
                        prepareAsync()
                        // Effects need a valid audio session, so they are built only here, and the
                        // stored band levels are reapplied. Because the fields outlive onPause,
                        // the user's levels come back after a resume.
                        setOnPreparedListener { preparedPlayer ->
                            loadWaveform(this@EqualizerFragment, audioPath, fileUri)
                            // Priority 0 is passed to all three effects; only the equalizer is
                            // enabled here, while the other two stay off until their toggle or
                            // knob enables them.
                            equalizer = Equalizer(0, preparedPlayer.audioSessionId)
                            bassBoost = BassBoost(0, preparedPlayer.audioSessionId)
                            virtualizer = Virtualizer(0, preparedPlayer.audioSessionId)
                            equalizer?.enabled = true
                            applyBandLevels()
                        }
                    }
                } catch (e: Exception) {
                    e.logDebug()
                }
                if (fileUri != null) {
                    binding.titleText.text = audioItem?.title
                    binding.artistText.text = audioItem?.metadata
                }
            } else {
                context?.showToast(getString(R.string.file_does_not_exist))
            }
        } ?: run {
            context?.showToast(getString(R.string.kindly_select_an_audio_file_first))
        }
        // The placeholder is shown while the cover loads or when there is none; clipToOutline then
        // clips the image to the view's outline.
        Glide.with(requireContext()).load(audioItem?.coverImage)
            .placeholder(com.app.resort.audio.cutter.music.editor.R.drawable.default_audio_cover)
            .into(binding.coverImage)
        binding.coverImage.clipToOutline = true
        // Both knobs are reset to off and zero on every call, including resume, even though the
        // band levels are kept.
        binding.bassBoostKnob.isEnabled = false
        binding.bassBoostKnob.isActivated = false
        binding.virtualizerKnob.isEnabled = false
        binding.virtualizerKnob.isActivated = false
        binding.bassBoostKnob.progress = 0
        binding.virtualizerKnob.progress = 0
    }

    /**
     * Does nothing until both the player and the equalizer exist, so seek bar moves made before
     * preparation are only stored, and the prepared callback applies them later.
     */
    private fun applyBandLevels() {
        if (mediaPlayer != null && equalizer != null) {
            val maxReachBands = equalizer!!.numberOfBands
            try {
                if (mediaPlayer != null && equalizer!!.hasControl()) {
                    // Sets bands 0 to 4 only if the device's equalizer has at least five bands;
                    // any bands beyond the fifth are left as they are.
                    if (maxReachBands >= 5) {
                        logDebug(
                            "testing tag equalizer values " + bandLevel0 + " , " + bandLevel1 + " , " + bandLevel2 + " , " + bandLevel3 + " , " + bandLevel4
                        )
                        // ((15 + level) × 100) − 1500 reduces to level × 100, so −2 dB becomes
                        // −200 millibels.
                        equalizer?.setBandLevel(
                            0.toShort(),
                            (((15 + bandLevel0) * 100) - 1500).toShort()
                        )
                        equalizer?.setBandLevel(
                            1.toShort(),
                            (((15 + bandLevel1) * 100) - 1500).toShort()
                        )
                        equalizer?.setBandLevel(
                            2.toShort(),
                            (((15 + bandLevel2) * 100) - 1500).toShort()
                        )
                        equalizer?.setBandLevel(
                            3.toShort(),
                            (((15 + bandLevel3) * 100) - 1500).toShort()
                        )
                        equalizer?.setBandLevel(
                            4.toShort(),
                            (((15 + bandLevel4) * 100) - 1500).toShort()
                        )
                    } else {
                        logDebug("testing tag bands greater than 5")
                    }
                }
            } catch (error: Exception) {
                logDebug("testing tag $error")
            }
        }
    }

    /**
     * Caches the host activity for the screen-view log, then returns the root of the once-inflated
     * binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mainActivity = activity as MainActivity?
        return binding.root
    }

    /**
     * Release errors are swallowed, since the effects may already have been released in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mediaPlayer?.release()
            equalizer?.release()
            bassBoost?.release()
            virtualizer?.release()
        } catch (_: Exception) {
        }
    }

    /**
     * Stops playback and progress updates, then releases the player and all effects; onResume
     * builds them again through setDataAndViews.
     */
    override fun onPause() {
        try {
            mediaPlayer?.let {
                it.pause()
                binding.btnPlayPause.setImageResource(R.drawable.ic_play)
                mainHandler.removeCallbacks(progressRunnable)
            }
        } catch (e: Exception) {
            e.logDebug()
        }
        try {
            mediaPlayer?.release()
            equalizer?.release()
            bassBoost?.release()
            virtualizer?.release()
        } catch (_: Exception) {
        }
        // The effects are nulled so that applyBandLevels skips its work, and the knob handlers
        // create new instances, instead of using released objects.
        equalizer = null
        bassBoost = null
        virtualizer = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setDataAndViews()
    }

    /**
     * Sets the selected preset label now that a context exists, prepares the player, builds the
     * rename dialog and wires every control.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedPreset = context?.let { ContextCompat.getString(it, R.string.custom) }
        mainActivity?.logScreenView("equalizer_fragment")
        logDebug("testing tag audio editor equalizer 2222222")
        setDataAndViews()
        // Both dialog buttons and the dismiss event are handled by the listener classes, which are
        // given this fragment and a numeric code.
        renameDialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogStyle).setView(renameDialogBinding.root).create()
        renameDialogView = renameDialogBinding.root
        renameDialogBinding.tvConfirmRD.setOnClickListener(EqualizerClickListener(this, 2))
        renameDialogBinding.tvCancelRD.setOnClickListener(EqualizerClickListener(this, 3))
        renameDialog?.setOnDismissListener(EqualizerDismissListener(this, 1))
        // Fills in a default name made of a fixed prefix and the current timestamp before the
        // dialog opens.
        binding.btnSave.setSafeOnClickListener {
            renameDialogBinding.nameInput.setText("audio_editor_" + AudioUtils.currentTimestamp())
            renameDialog?.show()
        }
        // Starting playback also starts the progress loop, and pausing removes it so that it stops
        // posting itself.
        binding.btnPlayPause.setSafeOnClickListener {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    binding.btnPlayPause.setImageResource(R.drawable.ic_play)
                    mainHandler.removeCallbacks(progressRunnable)
                } else {
                    it.start()
                    binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
                    mainHandler.post(progressRunnable)
                }
            }
        }
        // Only touches by the user seek the player, with progress in percent: 40 on a 200000 ms
        // track seeks to 80000 ms.
        binding.waveformSeekBar.setOnProgressChanged { progress, fromUser ->
            if (fromUser) mediaPlayer?.let { it.seekTo((it.duration * progress / 100).toInt()) }
        }
        binding.btnBack.setSafeOnClickListener { findNavController().navigateUp() }
        binding.presetCustom.setSafeOnClickListener { updatePresetSelection(binding.presetCustom, true) }
        binding.presetNormal.setSafeOnClickListener { updatePresetSelection(binding.presetNormal, true) }
        binding.presetClassical.setSafeOnClickListener { updatePresetSelection(binding.presetClassical, true) }
        binding.presetDance.setSafeOnClickListener { updatePresetSelection(binding.presetDance, true) }
        binding.presetRock.setSafeOnClickListener { updatePresetSelection(binding.presetRock, true) }
        binding.presetFolk.setSafeOnClickListener { updatePresetSelection(binding.presetFolk, true) }
        binding.presetHeavyMetal.setSafeOnClickListener { updatePresetSelection(binding.presetHeavyMetal, true) }
        binding.presetBlues.setSafeOnClickListener { updatePresetSelection(binding.presetBlues, true) }
        binding.presetHipHop.setSafeOnClickListener { updatePresetSelection(binding.presetHipHop, true) }
        binding.presetJazz.setSafeOnClickListener { updatePresetSelection(binding.presetJazz, true) }
        binding.presetPop.setSafeOnClickListener { updatePresetSelection(binding.presetPop, true) }
        // These listeners fire for programmatic changes too, such as those from applyPreset, and
        // each change reapplies all five bands.
        binding.band0.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                bandLevel0 = progressToDb(progress)
                applyBandLevels()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.band1.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                bandLevel1 = progressToDb(progress)
                applyBandLevels()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.band2.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                bandLevel2 = progressToDb(progress)
                applyBandLevels()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.band3.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                bandLevel3 = progressToDb(progress)
                applyBandLevels()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.band4.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                bandLevel4 = progressToDb(progress)
                applyBandLevels()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Flips the knob's enabled and activated state together and mirrors it onto the effect, if
        // the effect exists.
        binding.llBaseBoost.setSafeOnClickListener {
            binding.bassBoostKnob.isEnabled = !binding.bassBoostKnob.isEnabled
            binding.bassBoostKnob.isActivated = binding.bassBoostKnob.isEnabled
            bassBoost?.enabled = binding.bassBoostKnob.isEnabled
        }
        binding.llVirtualizer.setSafeOnClickListener {
            binding.virtualizerKnob.isEnabled = !binding.virtualizerKnob.isEnabled
            binding.virtualizerKnob.isActivated = binding.virtualizerKnob.isEnabled
            virtualizer?.enabled = binding.virtualizerKnob.isEnabled
        }
        // While the knob is pressed or dragged, the parent is told not to intercept the touch, so
        // a scrolling container does not take over the gesture; any other action allows
        // interception again.
        binding.bassBoostKnob.setOnEventActionListener { action ->
            binding.root.parent?.requestDisallowInterceptTouchEvent(action == android.view.MotionEvent.ACTION_DOWN || action == android.view.MotionEvent.ACTION_MOVE)
        }
        binding.virtualizerKnob.setOnEventActionListener { action ->
            binding.root.parent?.requestDisallowInterceptTouchEvent(action == android.view.MotionEvent.ACTION_DOWN || action == android.view.MotionEvent.ACTION_MOVE)
        }
        // Each knob change is sent straight to its effect, and the effect is created on first use.
        binding.bassBoostKnob.setOnProgressChangedListener { progress ->
            applyBassBoost(progress)
        }
        binding.virtualizerKnob.setOnProgressChangedListener { progress ->
            applyVirtualizer(progress)
        }
    }

    /**
     * The two conversions map −15..15 dB onto the band seek bars' progress values and back.
     */
    companion object {
        const val DEFAULT_INDEX = 0

        // Converts a band level in dB to the seek bar progress.
        fun dbToProgress(db: Int): Int {
            // −15 dB gives 1, 0 dB gives 50 (50.5 truncated) and 15 dB gives 100.
            return ((db + 15) * (99 / 30.0) + 1).toInt()
        }

        // Converts the seek bar progress back to a band level in dB.
        fun progressToDb(progress: Int): Int {
            // This equals (progress − 1) × 30/99 − 15, truncated toward zero: 50 gives −0.15,
            // which becomes 0, and 80 gives 8.94, which becomes 8.
            return (progress * (30 / 99.0) + (1 * (30 / 99.0) * -1 + -15)).toInt()
        }
    }
}
