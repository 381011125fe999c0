/*
 * Previews an audio file at a chosen speed and estimates how long the saved file will be.
 * onViewCreated reads the AudioModel argument and prepares a MediaPlayer asynchronously. Once the
 * player is prepared, it loads the waveform, shows the estimate and sets the preview to loop,
 * while progressRunnable moves the waveform every 100 ms during playback. The speed labels and the
 * play button go through SpeedOptionHandler, and highlightSpeedOption stores the chosen speed in
 * selectedSpeed. Saving ends in the ProcessingListener callbacks: setSavingProgress drives one
 * reused dialog, and onSuccess or onFailure close it, with onSuccess also releasing the player and
 * replacing this screen with the saved screen.
 */
package com.example.audioeditor.ui.fragments.home.speed_audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.model.AudioModel
import app.speed.AudioSpeedLambda
import app.speed.SpeedOptionHandler
import app.speed.loadWaveform
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import databinding.AudioSpeedBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ProcessingListener
import utils.AudioUtils
import java.io.File

/**
 * Changes an audio file's speed (argument audio_path, an AudioModel): the player previews the
 * chosen speed (SpeedOptionHandler), then save asks for a name (AudioSpeedLambda kind 2) and
 * AudioSpeedClick writes the file with ffmpeg's atempo in the settings' format and bitrate; the
 * result opens the saved screen.
 */
class AudioSpeedFragment : Fragment(), ProcessingListener {

    val binding by lazy { AudioSpeedLambda(this, 0).invoke() as AudioSpeedBinding }
    val savingDialogBinding by lazy { AudioSpeedLambda(this, 3).invoke() as SavingDialogBinding }
    private val renameBinding by lazy { AudioSpeedLambda(this, 4).invoke() as RenameDialogBinding }
    /**
     * Unlike the other bindings, this field holds the Lazy itself instead of delegating to it, so
     * callers read it through value, and the dialog layout is inflated only on the first read.
     */
    val quitDialogBinding = lazy { AudioSpeedLambda(this, 5).invoke() as QuitDialogBinding }

    var mainActivity: MainActivity? = null
    /**
     * Replaced by a new instance in onViewCreated, so a view that is created again does not use
     * the player that onDestroyView released.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
    val handler = Handler(Looper.getMainLooper())
    var selectedAudio: AudioModel? = null
    /** The chosen speed as ffmpeg's atempo takes it, e.g. "1.5". */
    var selectedSpeed = "1.0"
    var audioFormat = "mp3"
    var outputPath = ""
    var isSaved = false

    var quitDialog: AlertDialog? = null
    var quitDialogView: View? = null
    var renameDialog: AlertDialog? = null
    var renameDialogView: View? = null
    var savingDialog: AlertDialog? = null

    /** Every 100 ms while playing: the bar follows the player. */
    val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // The runnable posts itself again only while the player is playing, so a pause ends
            // the chain and playback has to post it again.
            if (mediaPlayer.isPlaying) {
                binding.waveform.progress = AudioUtils.currentProgress(mediaPlayer)
                handler.postDelayed(this, 100)
            }
        }
    }

    fun renameDialogBinding() = renameBinding

    companion object {
        /** Below Android P the player can't change speed in place: it restarts at the position. */
        @JvmStatic
        fun restartAtSpeed(fragment: AudioSpeedFragment, speed: Float, position: Int) {
            Log.d("AUDIO EDITOR TAG", "restartAtSpeed: $speed at $position")
            fragment.mediaPlayer.seekTo(position)
            fragment.mediaPlayer.start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as? MainActivity
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logAnalyticsEvent("speed_screen_opened")
        mediaPlayer.release()
        mediaPlayer = MediaPlayer()
        // The stored format is lowercased, so "MP3" becomes "mp3"; with no preferences or no
        // stored value it stays "mp3".
        audioFormat = (activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("formatValue", null) ?: "mp3").lowercase()
        val speeds = listOf(binding.tv05x, binding.tv075x, binding.tv10x, binding.tv125x, binding.tv15x, binding.tv20x)
        // The position in this list is the SpeedOptionHandler kind, 0 for the first label through
        // 5 for the last; kind 6 is the play button below.
        speeds.forEachIndexed { kind, tv -> tv.setOnClickListener { SpeedOptionHandler(this, binding, kind).invoke() } }
        binding.btnPlayPause.setOnClickListener { SpeedOptionHandler(this, binding, 6).invoke() }
        AudioUtils.setSafeOnClickListener(binding.btnSave) { AudioSpeedLambda(this, 2).invoke() }
        binding.btnBack.setOnClickListener { AudioSpeedLambda(this, 1).invoke() }
        binding.btnUpload.setOnClickListener {
            mainActivity?.logAnalyticsEvent("change_audio_in_speed")
            releasePlayer()
            findNavController().popBackStack()
        }
        // Waveform progress runs from 0 to 100 (maxProgress is set to 100 below), so it scales the
        // duration: progress 25 on a 200000 ms track seeks to 50000 ms. Only drags by the user
        // seek, not the runnable's own updates.
        binding.waveform.setOnProgressChanged { progress, fromUser ->
            if (fromUser) mediaPlayer.seekTo((mediaPlayer.duration * progress / 100).toInt())
        }
        // Starts on the 1.0x label, which also sets selectedSpeed from that label's text.
        highlightSpeedOption(binding.tv10x)

        selectedAudio = arguments?.getParcelable("audio_path")
        // Without the argument the method returns here, so the player gets no data source and no
        // waveform is loaded.
        val audio = selectedAudio ?: return
        binding.tvMusicTitle.text = audio.title.ifEmpty { audio.display_name }
        binding.tvMetadata.text = AudioUtils.formatDuration(audio.duration)
        // The file URI goes only to the waveform loader; the player reads the path directly.
        val uri = Uri.fromFile(File(audio.data))
        try {
            mediaPlayer.setDataSource(audio.data)
            mediaPlayer.setOnPreparedListener { mp ->
                CoroutineScope(Dispatchers.Main).launch { loadWaveform(this@AudioSpeedFragment, uri) }
                binding.waveform.waveWidth = 4f
                binding.waveform.maxProgress = 100f
                // The estimate is computed here because the player's duration is known only after
                // preparation.
                onSpeedChanged()
                // The preview loops.
                mp.setOnCompletionListener {
                    binding.waveform.progress = 0f
                    // Restarting at the end makes the preview loop; the runnable is removed before
                    // it is posted so that only one update chain runs.
                    mediaPlayer.start()
                    handler.removeCallbacks(progressRunnable)
                    handler.post(progressRunnable)
                }
            }
            // The listeners are set before prepareAsync so the prepared callback is not missed; an
            // exception from setDataSource goes to the catch below and shows a toast.
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            context?.let { AudioUtils.showToast(it, getString(R.string.input_file_not_found)) }
        }
    }

    /** Marks the picked speed and keeps it for saving ("2.0x" gives "2.0"). */
    fun highlightSpeedOption(selected: TextView) {
        val ctx = context ?: return
        for (tv in listOf(binding.tv05x, binding.tv075x, binding.tv10x, binding.tv125x, binding.tv15x, binding.tv20x)) {
            tv.setTextColor(ContextCompat.getColor(ctx, if (tv == selected) R.color.appBlue else R.color.textColorBlack))
        }
        // A label without the suffix is kept as it is.
        selectedSpeed = selected.text.toString().removeSuffix("x")
    }

    /** The length the saved file will have at the chosen speed. */
    fun onSpeedChanged() {
        // Example: a 90000 ms player at "1.5" shows 60000 ms. A speed that does not parse counts
        // as 1. A player with no valid duration (0 or less) falls back to the model's duration,
        // and then to 0.
        val speed = selectedSpeed.toFloatOrNull() ?: 1f
        val duration = mediaPlayer.duration.takeIf { it > 0 } ?: selectedAudio?.duration ?: 0
        binding.tvEstimateDuration.text = getString(R.string.i13_estimated, AudioUtils.formatDuration((duration / speed).toInt()))
    }

    fun releasePlayer() {
        // The callbacks are removed first so that none of them runs on the released player; any
        // exception from release is logged and ignored.
        handler.removeCallbacks(progressRunnable)
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }

    /** Shows the saving dialog at the given progress. */
    fun setSavingProgress(progress: Int) {
        val ctx = context ?: return
        // The dialog is built once and reused; later calls only show it and move the bar.
        if (savingDialog == null) {
            savingDialog = AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle).setView(savingDialogBinding.root).setCancelable(false).create()
        }
        AudioUtils.showDialog(savingDialog, savingDialogBinding.root)
        savingDialogBinding.progressBar.progress = progress
    }

    /** The atempo run ended well: on to the saved screen with the file and its metadata. */
    override fun onSuccess() {
        AudioUtils.finishProcessing()
        savingDialogBinding.progressBar.progress = 100
        savingDialogBinding.savingText.text = getString(R.string.done)
        savingDialog?.dismiss()
        isSaved = true
        val bundle = Bundle()
        bundle.putString("AUDIO_FILEPATH", outputPath)
        bundle.putString("METADATA", AudioUtils.getFileMetadata(File(outputPath)))
        try {
            releasePlayer()
            val nav = findNavController()
            // Navigation happens only while this screen is the current destination, so a late or
            // repeated callback does not navigate twice. Popping this screen inclusively means
            // that going back from the saved screen skips it; navigation errors are only logged.
            if (nav.currentDestination?.id == R.id.audioSpeedFragment) {
                nav.popBackStack(R.id.audioSpeedFragment, true)
                nav.navigate(R.id.savedScreenFragment, bundle, AudioUtils.navOptions)
            }
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }

    /**
     * The player and isSaved are left unchanged, so the preview stays usable after a failed save.
     */
    override fun onFailure(errorMessage: String) {
        AudioUtils.finishProcessing()
        savingDialogBinding.savingText.text = getString(R.string.failed)
        savingDialog?.dismiss()
        context?.let { AudioUtils.showToast(it, getString(R.string.failed)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released after the view is gone and replaced on the next onViewCreated.
        releasePlayer()
    }
}
