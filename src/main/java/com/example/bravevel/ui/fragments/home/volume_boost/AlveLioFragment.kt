/*
 * Plays a chosen audio file and lets the user set loudness on two scales. Percentages from 0 to
 * 100 drive the device music stream and the player's own volume. Values from 125 to 200 keep the
 * stream at its top and ask a loudness enhancer, when one exists, for extra gain in millibels. The
 * seek bar, the preset labels, the knob and the hardware volume keys all feed applyPresetButton,
 * onSeekBarChanged and setVolumeLevel, which share currentVolume and keep the widgets in step.
 * Saving first asks for a name; the result arrives through onSuccess or onFailure, and on success
 * this screen is replaced by the saved screen.
 */
package com.example.bravevel.ui.fragments.home.volume_boost

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Visualizer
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
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity
import com.example.bravevel.lib.AnalogController
import androidx.appcompat.app.AlertDialog
import app.alvelio.ui.AlveLioClickListener
import app.alvelio.ui.AlveLioDismissListener
import h.VolumeChangeReceiver
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.ToolbarBinding
import app.velvara.binding.AlveLioBinding
import listeners.ProcessingListener
import java.io.File
import app.model.AudioModel
import utils.AudioUtils
import utils.setSafeOnClickListener
/**
 * Implements ProcessingListener so the save work can report back through onSuccess and onFailure.
 */
class AlveLioFragment : Fragment(), ProcessingListener {
    private var audioModel: AudioModel? = null
    internal var audioPath: String? = null
    internal var outputFile: File? = null
    private var mediaPlayer: MediaPlayer? = null
    internal lateinit var audioFormat: String
     var audioUri: Uri? = null
    /**
     * Inflated once per fragment instance on first use; onCreateView returns its root.
     */
    private val binding by lazy { AlveLioBinding.inflate(layoutInflater) }
    /**
     * Main-thread handler that drives progressRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var visualizer: Visualizer? = null
    /**
     * Holds the level as a percentage: 0 to 100 follows the seek bar, while 125 to 200 is a boost
     * set by the knob or the upper presets. onSeekBarChanged reads it to decide whether 60 and 100
     * re-apply their preset.
     */
    internal var currentVolume = 0
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private lateinit var audioManager: AudioManager
    internal var statusText = ""

    private lateinit var volumeChangeReceiver: VolumeChangeReceiver
    /**
     * Dismissed one second after processing ends, in both onSuccess and onFailure.
     */
    internal var lowVolumeTab: AlertDialog? = null
    internal var muteTab: ConstraintLayout? = null
    internal var midVolumeTab: AlertDialog? = null
    internal var sliderTab: ConstraintLayout? = null
    internal var boostTab: AlertDialog? = null
    internal var maxTab: ConstraintLayout? = null
    internal var mainActivity: MainActivity? = null
     /**
      * Saving-dialog views: onSuccess sets the bar to 100 and onFailure sets it back to 0, each
      * with a result message.
      */
     val seekBarBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }

     /**
      * Rename-dialog views, shown by showRenameDialog.
      */
     val includeBinding by lazy { RenameDialogBinding.inflate(layoutInflater) }
     val toolbarBinding by lazy { ToolbarBinding.inflate(layoutInflater) }

    override fun onSuccess() {
        AudioUtils.finishProcessing()
        seekBarBinding.progressBar.progress = 100
        seekBarBinding.savingText.text =
            getString(R.string.volume_boosted_successfully)
        // Handler() binds to the calling thread's looper; the one-second delay keeps the final
        // message visible before the dialog closes.
        Handler().postDelayed({
            lowVolumeTab?.dismiss()
        }, 1000)

        // Metadata is read from the produced file; with no outputFile, both it and the path in the
        // bundle are null.
        val metadata = outputFile?.let {
            AudioUtils.getFileMetadata(
                it
            )
        }
        val bundle = Bundle().apply {
            putString("AUDIO_FILEPATH", outputFile?.path)
            putString("METADATA", metadata)
        }
        try {
            val navController = NavHostFragment.findNavController(this)

            val currentDestination = navController.currentDestination
            // Navigation happens only while this fragment is the current destination, so a late
            // callback cannot navigate from another screen. Popping this fragment inclusively
            // first means Back from the saved screen skips it.
            if (currentDestination != null && currentDestination.id == R.id.alveLioFragment) {
                navController.popBackStack(R.id.alveLioFragment, true)
                navController.navigate(R.id.savedScreenFragment, bundle, AudioUtils.navOptions)
            }

        } catch (e: Exception) {
            // navigation may fail once the fragment is no longer attached
        }
    }

    /**
     * Unlike onSuccess, a failure leaves the user on this screen once the dialog closes.
     */
    override fun onFailure(errorMessage: String) {
        AudioUtils.finishProcessing()
        seekBarBinding.progressBar.progress = 0
        seekBarBinding.savingText.text =
            getString(R.string.volume_boosting_failed)
        Handler().postDelayed({
            lowVolumeTab?.dismiss()
        }, 1000)
    }

    // Keeps polling while playback runs and resets the play icon once it stops
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // Reposts itself every 100 ms, and the loop ends on its own when playback stops. The
            // pause button, onPause and onDestroyView remove any pending post.
            if (mediaPlayer?.isPlaying == true) {
                handler.postDelayed(this, 100)
            } else {
                binding.btnPlayPause.setImageResource(R.drawable.ic_play)
            }
        }
    }

    /**
     * Undoes onViewCreated: the receiver registered on the activity is unregistered, and the
     * pending poll is removed so it does not query the released player.
     */
    override fun onDestroyView() {
        // The visualizer is disabled before release; with none created, both calls are skipped.
        visualizer?.enabled = false
        visualizer?.release()
        visualizer = null
        activity?.unregisterReceiver(volumeChangeReceiver)
        mediaPlayer?.apply {
            release()
            handler.removeCallbacks(progressRunnable)
        }
        super.onDestroyView()
    }

    /**
     * Leaving the foreground stops playback and the poll, and resets the icon so the next tap
     * resumes.
     */
    override fun onPause() {
        mediaPlayer?.apply {
            pause()
            binding.btnPlayPause.setImageResource(R.drawable.ic_play)
            handler.removeCallbacks(progressRunnable)
        }
        super.onPause()

    }

    /**
     * Maps 0 to 100 percent linearly onto the stream's index range with integer division; with a
     * range of 0 to 15, 50 percent gives 750 / 100 = 7. Without a context it falls back to a range
     * of 0 to 25, and any exception yields index 5.
     */
    private fun percentToStreamVolume(percent: Int): Int {
      return try {
          val minVolume = context?.let { AudioUtils.getMinStreamVolume(it) } ?: 0
          val maxVolume = context?.let { AudioUtils.getMaxStreamVolume(it) } ?: 25
          when (percent) {
              0 -> minVolume            // 0%
          100 -> maxVolume            // 100%
          else -> minVolume + (percent * (maxVolume - minVolume)) / 100
          }
      }
        catch (e: Exception) {
            AudioUtils.logDebug(e)
            5
        }
    }

    /**
     * Works as the inverse of percentToStreamVolume, except that indexes 0, 1, 7 and 100 have
     * fixed answers. With a range of 0 to 15, index 10 gives 1000 / 15 = 66. A range whose bounds
     * are equal divides by zero, which throws and returns 50.
     */
    private fun streamVolumeToPercent(streamVolume: Int): Int {
        return try {
            AudioUtils.logDebug("testing tag value = $streamVolume")

            val minVolume = context?.let { AudioUtils.getMinStreamVolume(it) } ?: 0
            val maxVolume = context?.let { AudioUtils.getMaxStreamVolume(it) } ?: 25
            when (streamVolume) {
                7    -> 30
            100    -> 100
            0    -> 0
            1    -> 5
            else -> 0 + ((streamVolume - minVolume) * 100) / (maxVolume - minVolume)
            }

        }
        catch (e: Exception) {
            AudioUtils.logDebug(e)
            50
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("volume_boost_fragment")
     binding.analogController.progress = 0
        // Stored in the companion so the receiver's lambda can reach it. A hardware volume change
        // moves the seek bar and clears the preset highlight. Setting progress from code reports
        // fromUser as false, so onSeekBarChanged is not triggered.
        volumeCallback = { streamVolume ->
            val percent = streamVolumeToPercent(streamVolume)

            binding.volumeSeekBar.progress = percent
            currentVolume = percent
            applyPresetButton(null)
        }

        // Registered on the activity for the system volume broadcast and unregistered in
        // onDestroyView.
        volumeChangeReceiver = VolumeChangeReceiver { volume -> volumeCallback?.invoke(volume) }
        val intentFilter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        activity?.registerReceiver(volumeChangeReceiver, intentFilter)

        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The seek bar starts from the device's current music volume, converted to a percentage.
        val currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val currentProgress = streamVolumeToPercent(currentStreamVolume)

        binding.volumeSeekBar.progress = currentProgress
        currentVolume = currentProgress
        // For example, index 7 becomes 30, whose preset calls setVolumeLevel(30) and so writes a
        // converted index back to the stream.
        onSeekBarChanged(currentProgress)
        // The index-to-percent round trip can write a lower index; the device keeps its own.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentStreamVolume, 0)

        // The argument named audio_path carries a parcelable AudioModel; its data field is the
        // file path played and boosted here.
        audioModel = arguments?.getParcelable("audio_path")
        audioPath = audioModel?.data

        // The output format comes from shared preferences, defaults to mp3, and is stored lower
        // case in both branches.
        val savedFormat =
            activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
                ?.getString("formatValue", null)

        if (savedFormat == null) {
            audioFormat = "MP3"
            audioFormat = "MP3".lowercase()
            Log.d("TAG", "setDataAndViews: $audioFormat ")
        } else {
            audioFormat = savedFormat
            audioFormat = savedFormat.lowercase()
            Log.d("TAG", "setDataAndViews: $audioFormat ")
        }
        val path = audioPath
        // With no path or a missing file, a toast is shown and no player is created, so the play
        // button leaves playback untouched.
        if (path != null) {
            val file = File(path)
            // Check if the file exists
            if (file.exists()) {
                audioUri = Uri.fromFile(file) // Convert File to URI

                val dataSource = audioPath
                // Any earlier player is released before a new one replaces it.
                mediaPlayer?.release()

                val player = MediaPlayer()
                try {
                    if ((dataSource != null) && (context != null)) {
                        player.setDataSource(dataSource)
                    }
                    // Preparation runs in the background, and the prepared listener is empty, so
                    // nothing plays until the play button is tapped.
                    player.prepareAsync()
                    player.setOnPreparedListener {
                    }
                } catch (e: Exception) {
                    // If the source cannot be set or preparation cannot start, the user sees a
                    // toast and leaves this screen if it is still current.
                    context?.let { ctx ->
                        val msg = getString(R.string.something_went_wrong)
                        AudioUtils.showToast(ctx, msg)
                    }

                    try {
                        val navController = NavHostFragment.findNavController(this)

                        val currentDestination = navController.currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.alveLioFragment) {
                            navController.popBackStack()
                        }

                    } catch (e1: Exception) {
                        // navigation may fail once the fragment is no longer attached
                    }

                }
                // The player is stored even when setup failed, and onDestroyView releases it
                // either way.
                mediaPlayer = player

                // Title and artist come from the model, not from the file.
                if (audioUri != null) {
                    binding.tvTitle.text = audioModel?.title
                    binding.tvArtist.text = audioModel?.artist
                }
            } else {
                context?.let { ctx ->
                    val msg = getString(R.string.file_does_not_exist)
                    AudioUtils.showToast(ctx, msg)
                }
            }
        } else {
            context?.let { ctx ->
                val msg = getString(R.string.kindly_select_an_audio_file_first)
                AudioUtils.showToast(ctx, msg)
            }
        }

        // Loads the model's cover, showing the default cover while loading.
        Glide.with(requireContext())
            .load(audioModel?.coverImage)
            .placeholder(R.drawable.default_audio_cover)
            .into(binding.ivCover)
        // Clips the image to the view's outline, so a shaped background shapes the cover.
        binding.ivCover.clipToOutline = true

        binding.apply {
            //button initialization------------------------
        btnBack.setSafeOnClickListener {
                findNavController().popBackStack()
            }


            btnSave.setSafeOnClickListener {
                // Saving needs both a format and a resolved file URI; without either, the tap does
                // nothing. The output name is the shown title plus a fixed suffix.
                // The name is asked first; the rename dialog's confirm boosts into that file.
                if (::audioFormat.isInitialized) {
                    audioUri?.let { showRenameDialog(tvTitle.text.toString() + "(Boosted Volume)") }
                }
            }
            //Set Listeners for preset---------------------------------------
            tvMute.setSafeOnClickListener {
                // Each preset label goes through applyPresetButton, which chooses the behaviour
                // from the label's text.
                applyPresetButton(tvMute)
            }

            tv30Percent.setSafeOnClickListener {
                applyPresetButton(tv30Percent)
            }

            tv60Percent.setSafeOnClickListener {
                applyPresetButton(tv60Percent)
            }

            tv100Percent.setSafeOnClickListener {
                applyPresetButton(tv100Percent)
            }

            tv125Percent.setSafeOnClickListener {
                applyPresetButton(tv125Percent)
            }

            tv150Percent.setSafeOnClickListener {
                applyPresetButton(tv150Percent)
            }

            tv175Percent.setSafeOnClickListener {
                applyPresetButton(tv175Percent)
            }

            tvMax.setSafeOnClickListener {
                applyPresetButton(tvMax)
            }

            btnPlayPause.setSafeOnClickListener {
                // With no player, isPlaying compares null with false, so the tap takes the pause
                // branch and only resets the icon.
                if (mediaPlayer?.isPlaying == false) {
                    mediaPlayer?.start()
                    handler.post(progressRunnable)
                    binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
                } else {
                    mediaPlayer?.pause()
                    handler.removeCallbacks(progressRunnable)
                    binding.btnPlayPause.setImageResource(R.drawable.ic_play)
                }

            }

            //Waveform, knob and seekbar change listeners
            waveformView.setOnProgressChanged { progress, byUser ->
                if (byUser) {
                    // Only user touches seek. The position is progress times the duration in
                    // milliseconds, truncated, so 0.5 on a 200000 ms track seeks to 100000 ms.
                    // With no player, the listener returns early.
                    val duration = mediaPlayer?.duration ?: return@setOnProgressChanged
                    val newPosition = (progress * duration).toInt()
                    mediaPlayer?.seekTo(newPosition)
                }
            }

            // The knob's event callback is left empty.
            analogController.setOnEventActionListener { }
            analogController.setOnProgressChangedListener { currentProgress ->
                // The knob boosts past full volume in the presets' steps: 5% a mark, so 4 is 125%
                // and 19 is 200%; 0 is no boost.
                applyPresetButton(null)
                // Any knob move first puts the stream at full volume, so the gain adds on top of
                // the loudest index. For a mark of 9, currentVolume becomes 150 and the target
                // gain 5000 mB.
                setVolumeLevel(100)
                currentVolume = if (currentProgress == 0) 100 else 100 + (currentProgress + 1) * 5
                loudnessEnhancer?.setTargetGain((currentVolume - 100) * 100)
            }
            volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only user drags are handled; progress set from code, as in setVolumeLevel, is
                // ignored here.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                   if (fromUser){
                       onSeekBarChanged(progress)
                   }

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })

        }
    }

    /** The rename dialog (midVolumeTab over includeBinding); its buttons are AlveLioClickListener 0 and 1. */
    private fun showRenameDialog(name: String) {
        // Playback is paused while the name is being chosen.
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        // A new dialog is built on every call but reuses the same includeBinding root view.
        midVolumeTab = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogStyle).setView(includeBinding.root).create()
        sliderTab = includeBinding.root
        // The suggested name is selected on focus so that typing replaces it.
        includeBinding.nameInput.setText(name)
        includeBinding.nameInput.setSelectAllOnFocus(true)
        includeBinding.tvConfirmRD.setOnClickListener(AlveLioClickListener(this, 0))
        includeBinding.tvCancelRD.setOnClickListener(AlveLioClickListener(this, 1))
        // This listener fires on any dismissal of the dialog.
        midVolumeTab?.setOnDismissListener(AlveLioDismissListener(this, 0))
        midVolumeTab?.show()
    }

    //help functions
    private fun applyPresetButton(view: TextView?) {

        val buttons = listOf(
            binding.tvMute,
            binding.tv30Percent,
            binding.tv60Percent,
            binding.tv100Percent,
            binding.tv125Percent,
            binding.tv150Percent,
            binding.tv175Percent,
            binding.tvMax
        )
        buttons.forEach {
            context?.let { ctx ->
                AudioUtils.setButtonStyle(it, R.drawable.button_bg_white, ctx, R.color.textColorDarkGrey)
            }
        }

        if (view != null) {
            // Labels are matched by text: mute and max by their string resources, the rest by
            // literal percentages. A label matching none of them is still highlighted.
            when {
                (view.text == getString(R.string.mute)) -> {
                    // Up to 100 percent, the level goes to the player volume and, through
                    // setVolumeLevel, to the stream, while the gain and the knob are zeroed.
                    currentVolume = 0
                    loudnessEnhancer?.setTargetGain(0)
                    mediaPlayer?.setVolume(0f, 0f)
                    setVolumeLevel(0)
                    binding.analogController.progress = 0
                }
                ((view.text) == "30%") -> {
                    currentVolume = 30
                    loudnessEnhancer?.setTargetGain(0)
                    mediaPlayer?.setVolume(0.3f, 0.3f)
                    setVolumeLevel(30)
                    binding.analogController.progress = 0
                }
                ((view.text) == "60%") -> {
                    AudioUtils.logDebug("testing tag 60%")
                    currentVolume = 60
                    loudnessEnhancer?.setTargetGain((0 * 100))
                    mediaPlayer?.setVolume(0.6f, 0.6f)
                    setVolumeLevel(60)
                    binding.analogController.progress = 0
                }
                ((view.text) == "100%") -> {
                    AudioUtils.logDebug("testing tag 100%")
                    currentVolume = 100
                    loudnessEnhancer?.setTargetGain(0 * 100)
                    mediaPlayer?.setVolume(1f, 1f)
                    setVolumeLevel(100)
                    binding.analogController.progress = 0
                }
                ((view.text) == "125%") -> {
                    // Above 100 percent the stream is first set to index 25, then
                    // setVolumeLevel(100) writes the maximum from percentToStreamVolume; the
                    // player volume is left as it was. The gain is the excess in millibels, 25 ×
                    // 100 = 2500 here. The knob mark matches the knob listener's formula, since
                    // 100 + (4 + 1) × 5 = 125.
                    currentVolume = 125
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 25, 0)

                    loudnessEnhancer?.setTargetGain(25 * 100)
                    setVolumeLevel(100)
                    binding.analogController.progress = 4
                }
                ((view.text) == "150%") -> {
                    currentVolume = 150
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 25, 0)

                    loudnessEnhancer?.setTargetGain(50 * 100)

                    setVolumeLevel(100)
                    binding.analogController.progress = 9
                }
                ((view.text) == "175%") -> {
                    currentVolume = 175
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 25, 0)

                    loudnessEnhancer?.setTargetGain(75 * 100)
                    setVolumeLevel(100)
                    binding.analogController.progress = 14
                }
                ((view.text) == getString(R.string.max)) -> {
                    // Max means 200 percent: a gain of 10000 mB and knob mark 19, which gives 100
                    // + 20 × 5 = 200 in the knob formula.
                    currentVolume = 200
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 25, 0)

                    loudnessEnhancer?.setTargetGain(100 * 100)
                    setVolumeLevel(100)
                    binding.analogController.progress = 19
                }
            }

            // The chosen label gets the filled background and white text that the reset above took
            // from the others.
            view.setBackgroundResource(R.drawable.button_bg)
            context?.let { ctx ->
                view.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            }
        }
    }

    /**
     * Handles a level from the seek bar, including the start value from onViewCreated. Values 0
     * and 30 always apply their presets. Values 60 and 100 apply theirs only when currentVolume
     * already equals them, and otherwise change nothing in this branch. Every other value writes
     * the converted stream index and scales the player, so 45 gives a player volume of 0.45.
     */
    fun onSeekBarChanged(progress: Int) {
        with(binding) {
            when (progress) {
                0 -> applyPresetButton(tvMute)
                30 -> applyPresetButton(tv30Percent)
                60 -> {
                    AudioUtils.logDebug("testing tag seekbar progress 60")
                    if (currentVolume == 60)
                        applyPresetButton(tv60Percent)
                }
                100 -> {
                    AudioUtils.logDebug("testing tag seekbar progress 100")
                    if (currentVolume == 100)
                        applyPresetButton(tv100Percent)
                }
                else -> {
                    applyPresetButton(null)
                    currentVolume = progress

                    val newVolume = percentToStreamVolume(progress)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)

                    // Optionally scale through MediaPlayer volume
                    mediaPlayer?.setVolume(progress / 100f, progress / 100f)

                    // The label and icon are updated here because this path does not call
                    // setVolumeLevel.
                    tvVolumePercent.text = "$progress%"
                    if (progress > 0) {
                        ivVolume.setImageResource(R.drawable.ic_vol)
                    } else {
                        ivVolume.setImageResource(R.drawable.ic_no_vol)
                    }
                }
            }
            // Every seek bar position clears the knob and the loudness gain, so boosting comes
            // only from the knob and the presets above 100%.
            binding.analogController.progress = 0
            loudnessEnhancer?.setTargetGain(0 * 100)
        }
    }

    /**
     * Writes the stream index for a 0 to 100 percentage and syncs the seek bar, label and icon.
     * Flag 0 changes the volume without showing the system volume UI. Setting progress from code
     * does not re-enter onSeekBarChanged, whose listener acts only on user changes.
     */
    private fun setVolumeLevel(i: Int) {
        val streamVolume = percentToStreamVolume(i)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0)

        binding.volumeSeekBar.progress = i
        binding.tvVolumePercent.text = "$i%"
        if (i > 0) {
            binding.ivVolume.setImageResource(R.drawable.ic_vol)
        } else {
            binding.ivVolume.setImageResource(R.drawable.ic_no_vol)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null activity gives null here; mainActivity is read in onViewCreated to log the screen
        // view.
        mainActivity = activity as MainActivity?
        return binding.root
    }

    companion object {
        /**
         * Static, so it is shared by every instance. Each onViewCreated replaces it, and the
         * receiver calls whichever callback was set last.
         */
        var volumeCallback: ((Int) -> Unit)? = null
    }

}
