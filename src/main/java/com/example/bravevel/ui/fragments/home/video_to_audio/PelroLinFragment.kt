/*
 * Takes a video passed in the fragment arguments, checks that it has an audio track, plays its
 * audio in a MediaPlayer over a waveform with a trim window, and lets the user apply volume and
 * fade effects, pick an output format, undo, redo and save. Effects and saving run through a
 * processing step that reports back through ProcessingListener. onSuccess then either records the
 * output as a new history step and replays it, or, when shouldSave is set, opens the saved screen.
 * pathHistory holds the original path plus up to three edited steps, and historyIndex marks the
 * one playing. setWindowFlags blocks touch before each preparePlayer call, and onPlayerPrepared or
 * a failed prepare lifts the block again.
 */
package com.example.bravevel.ui.fragments.home.video_to_audio

import android.content.Context
import android.content.DialogInterface
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity

import androidx.appcompat.app.AlertDialog

import app.velvara.binding.ActivityDialogBinding
import app.velvara.binding.ControlsBinding
import app.velvara.binding.EffectSheetBinding
import app.velvara.binding.FragmentPelroLinBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.ToolbarBinding

import listeners.ProcessingListener

import app.pelrolin.RangeButtonClickListener
import app.pelrolin.PelroLinAction
import app.pelrolin.PelroLinAction2
import app.pelrolin.WaveformToggleListener
import app.pelrolin.WaveformLoader

import app.video.model2.VideoModel

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import utils.AudioUtils

/**
 * Fields are public because the listener and action objects built with this fragment read and
 * change them; ProcessingListener makes onSuccess and onFailure the end of every effect or save
 * run.
 */
class PelroLinFragment : Fragment(), ProcessingListener {

    /**
     * Created on first access, which onCreateView triggers; the cast throws if the returned object
     * is of another binding type.
     */
    val binding by lazy { PelroLinAction(this, 0).invoke() as FragmentPelroLinBinding }

    /**
     * Set only after a save succeeds; onResume then sends the user on to the saved screen.
     */
    var isSaved: Boolean = false
    var isLoaded: Boolean = false
    var tempName: String? = null
    /**
     * Format name read from shared preferences in onViewCreated, "MP3" when none is stored.
     */
    var selectedFormat: String? = null
    var videoModel: VideoModel? = null
    /**
     * Read by onSuccess to choose between opening the saved screen and recording an effect step.
     */
    var shouldSave: Boolean = false
    /**
     * False from each preparePlayer call until onPlayerPrepared runs; seeking and waveform refresh
     * are skipped meanwhile.
     */
    var isPrepared: Boolean = false
    var isDirty: Boolean = false
    var mainActivity: MainActivity? = null
    var videoUri: Uri? = null
    /**
     * Lowercase form of the chosen format, for example "wav".
     */
    var formatKey: String? = null
    /**
     * Replaced on each preparePlayer call after the old player is released, and released again in
     * onDestroy.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * The saving dialog built by showProgressDialog; FadeRunnable dismisses it.
     */
    var dialog: AlertDialog? = null
    var exitDialog: AlertDialog? = null
    var dialogContent: ConstraintLayout? = null
    /**
     * Lowercased text of the highlighted format view, "mp3" until one is chosen.
     */
    var format = "mp3"
    /**
     * Pending effect values; onSuccess copies only the one whose effect ran into the matching
     * applied value, and resetEdits puts all six back to these defaults.
     */
    var volumeLevel = "1.00"
    var fadeInValue = "0.0"
    var fadeOutValue = "0.0"
    var appliedVolumeLevel = "1.00"
    var appliedFadeInValue = "0.0"
    var appliedFadeOutValue = "0.0"
    /**
     * Handler() binds to the looper of the thread that builds the fragment; it drives
     * playbackTicker.
     */
    val progressHandler = Handler()
    val activityDialog by lazy { ActivityDialogBinding.inflate(layoutInflater) }
    /**
     * Both bind to the same root view as binding.
     */
    val toolbar by lazy { ToolbarBinding.bind(binding.root) }
    val controls by lazy { ControlsBinding.bind(binding.root) }
    val renameBinding by lazy { PelroLinAction(this, 6).invoke() as RenameDialogBinding }
    var renameDialog: AlertDialog? = null
    var renameRoot: View? = null
    val quitBinding by lazy { PelroLinAction(this, 5).invoke() as QuitDialogBinding }
    var quitDialog: AlertDialog? = null
    var quitRoot: View? = null
    /** The volume sheet (percent, 100 = unchanged) and the fade sheets (seconds). */
    val trimBinding by lazy { EffectSheetBinding.inflateVolume(layoutInflater).also { it.rangeSlider.scrollToValue(100f) } }
    val fadeInBinding by lazy { EffectSheetBinding.inflateFade(layoutInflater) }
    val fadeOutBinding by lazy { EffectSheetBinding.inflateFade(layoutInflater) }
    /** Where the last fade starts, in seconds; set by EffectAction before it runs. */
    var fadeInStart = 0f
    var fadeOutStart = 0f
    /** "fadein", "fadeout" or "volume" once an effect has been applied. */
    var appliedEffect: String? = null
    /** Which effect the running ffmpeg command applies; none while saving. */
    var isVolumeChange = false
    var isFadeIn = false
    var isFadeOut = false
    /**
     * One saving view reused by every progress dialog, so it must be detached from its old parent
     * before each reuse.
     */
    val saving by lazy { SavingDialogBinding.inflate(layoutInflater) }
    /**
     * File the processing step writes; onSuccess plays, records or saves it.
     */
    var outputPath: String = ""
    /**
     * Trim bounds as fractions of the duration, 0 to 1; 0.25 of a 200000 ms track marks 50000 ms.
     */
    var rangeStart = 0.25f
    var rangeEnd = 0.75f
    /**
     * Main-thread handler on which fadeRunnable is posted; removeFadeCallbacks cancels it.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var fadeRunnable: Runnable? = null
    var titleText = ""
    var durationText = ""
    var sizeText = ""
    /**
     * Index 0 stays the source video path; later entries are effect outputs.
     */
    val pathHistory = ArrayList<String>()
    /**
     * Position of the playing step in pathHistory, -1 before anything is loaded.
     */
    var historyIndex = -1
    var maxProgress = 100
    var contentLayout: ConstraintLayout? = null
    /** While playing, moves the waveform and the current time every 100 ms. */
    val playbackTicker: Runnable = object : Runnable {
        override fun run() {
            // Stops re-posting once the player is not playing, so the loop ends on its own after a
            // pause or completion.
            val player = mediaPlayer ?: return
            if (player.isPlaying) {
                refreshWaveform()
                progressHandler.postDelayed(this, 100)
            }
        }
    }


    companion object {
        /**
         * History index of the original file.
         */
        const val INITIAL_INDEX = 0

        /** Returns true when the media file at [path] contains an audio track. */
        @JvmStatic
        @Throws(IOException::class)
        fun hasAudioTrack(path: String): Boolean {
            val retriever = MediaMetadataRetriever()
            try {
                // The finally block releases the retriever even when setDataSource throws; the
                // IOException still reaches the caller.
                retriever.setDataSource(path)
                val hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                return hasAudio != null && hasAudio == "yes"
            } finally {
                retriever.release()
            }
        }
    }

    /**
     * Adds a finished path to PathSet.paths; any exception is logged instead of thrown.
     */
    private inner class PathCoroutine(val pelroLinFragment: PelroLinFragment, val path: String): Runnable{
        override fun run() {
            try {
                PathSet.paths.add(path)
                Log.d("TAG", "paths added: in path set, ${PathSet.paths.joinToString()}")
            }catch (e: Exception){
                AudioUtils.logDebug(e)
            }
        }

    }

    override fun onSuccess() {
        // Order matters: the dialog shows the done state, is dismissed 1 s later, and the output
        // path is posted to the activity before the effect or save branch runs.
        AudioUtils.finishProcessing()
        saving.progressBar.progress = 100
        saving.savingText.text = getString(R.string.processing_done)
        val handler = Handler()
        handler.postDelayed(FadeRunnable(this), 1000)
        // postValue is used because this runs on an IO thread, not the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            ProcessingCoroutine(this@PelroLinFragment).run()
        }
        // An effect's result becomes the next step of the history and is what plays and saves.
        if (!shouldSave && (isFadeIn || isFadeOut || isVolumeChange)) {
            // Only one flag is expected; if several were set, fadein takes precedence, then
            // fadeout.
            appliedEffect = if (isFadeIn) "fadein" else if (isFadeOut) "fadeout" else "volume"
            if (isFadeIn) appliedFadeInValue = fadeInValue
            if (isFadeOut) appliedFadeOutValue = fadeOutValue
            if (isVolumeChange) appliedVolumeLevel = volumeLevel
            // Clearing the flags keeps a later save or failure from being read as this effect.
            isFadeIn = false
            isFadeOut = false
            isVolumeChange = false
            // The new step goes into history before the player moves to it, so undo can return to
            // the previous file.
            pushPathHistory(outputPath)
            videoUri = AudioUtils.toUri(outputPath)
            // Touch stays blocked until onPlayerPrepared or a failed prepare clears it.
            setWindowFlags()
            preparePlayer(null, outputPath)
        }
        if (shouldSave) {
            isSaved = true
            val metadata = AudioUtils.getFileMetadata(File(outputPath))
            val bundle = Bundle().apply {
                putString("AUDIO_FILEPATH", outputPath)
                putString("METADATA", metadata)
            }
            try {
                clearWindowFlags()
                val navController = findNavController()
                val current = navController.currentBackStackEntry
                // Navigates only while this fragment is still the current destination, so a late
                // callback after leaving does nothing; the inclusive pop keeps back from the saved
                // screen from returning here.
                if (current?.destination?.id == R.id.pelroLinFragment) {
                    navController.popBackStack(R.id.pelroLinFragment, true)
                    navController.navigate(R.id.savedScreenFragment, bundle, null)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * If the fragment has no MainActivity attached, the safe cast yields null and nothing is
     * posted.
     */
    private class ProcessingCoroutine(val pelroLinFragment: PelroLinFragment) : Runnable {
        override fun run() {
            try {
                (pelroLinFragment.activity as? MainActivity)?.mutableLiveData?.postValue(pelroLinFragment.outputPath)
            } catch (e: Exception) { AudioUtils.logDebug(e) }
        }

    }

    /**
     * Shows the failed state for 1 s and dismisses the dialog; history and the player stay on the
     * current step.
     */
    override fun onFailure(errorMessage: String) {
        AudioUtils.finishProcessing()
        saving.progressBar.progress = 0
        saving.savingText.text = getString(R.string.processing_failed)
        val handler = Handler()
        handler.postDelayed(FadeRunnable(this), 1000)
    }

    /**
     * Dismissing the dialog also fires PelroLinDismissListener, which cancels any pending
     * fadeRunnable.
     */
    private class FadeRunnable(val pelroLinFragment: PelroLinFragment) : Runnable {
        override fun run() {
            pelroLinFragment.dialog?.dismiss()
        }
    }

    /**
     * Reverses setWindowFlags so the window takes touches again.
     */
    fun clearWindowFlags(){
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * uri is not used as a data source; it is only handed to onPlayerPrepared along with the path.
     */
    fun preparePlayer(uri: Uri?, filePath: String?) {
        isPrepared = false
        // The old player is released before it is replaced, so only one player holds the file.
        mediaPlayer?.release()

        try {
            mediaPlayer = MediaPlayer().apply {
                // Without a context or path no source is set; prepareAsync on an idle player then
                // throws IllegalStateException, which the catch turns into clearing the touch
                // block.
                if (context != null && filePath != null) {
                    setDataSource(filePath)
                }
                prepareAsync()
                // Prepared callbacks go through the calling thread's looper, so on the main thread
                // this listener is in place before the callback can run.
                setOnPreparedListener { onPlayerPrepared(filePath, uri) }
            }
        } catch (e: Exception) {
            clearWindowFlags()
            AudioUtils.logDebug(e)
        } catch (e: UnsatisfiedLinkError) {
            clearWindowFlags()
            AudioUtils.logDebug(e)
        }
    }

    /**
     * Swaps the icon and makes redo unclickable; undo and redo state are set together by
     * pushPathHistory and resetEdits.
     */
    fun disableRedo(){
        Log.d("TAG", "disableRedo: ")
        with(binding) {
            btnRedo.setImageResource(R.drawable.ic_redo_disabled)
            btnRedo.isClickable = false
            btnRedo.isFocusable = false
        }
    }

    fun disableUndo(){
        Log.d("TAG", "disableUndo: ")
        with(binding) {
            btnUndo.setImageResource(R.drawable.ic_undo_disabled)
            btnUndo.isClickable = false
            btnUndo.isFocusable = false
        }
    }

    fun enableUndo(){
        Log.d("TAG", "enableUndo: ")
        with(binding) {
            btnUndo.setImageResource(R.drawable.ic_undo_enabled)
            btnUndo.isClickable = true
            btnUndo.isFocusable = true
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // First use of binding here inflates the layout; the trim window starts at the default
        // range.
        binding.cropWindowTrim.setRange(rangeStart, rangeEnd)
        mainActivity = activity as MainActivity?

        return binding.root
    }

    /**
     * The ticker is removed only when a player exists, since otherwise it was never posted.
     */
    override fun onDestroy() {
        super.onDestroy()
        val player = mediaPlayer
        if (player != null) {
            player.release()
            progressHandler.removeCallbacks(playbackTicker)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing here keeps audio from playing while the fragment is hidden.
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        // Same navigation as the save branch of onSuccess, so coming back here after a save goes
        // on to the saved screen.
        if (isSaved) {

            val metadata = AudioUtils.getFileMetadata(File(outputPath))
            val bundle = Bundle().apply {
                putString("AUDIO_FILEPATH", outputPath)
                putString("METADATA", metadata)
            }
            try {
                clearWindowFlags()
                val navController = findNavController()
                val current = navController.currentBackStackEntry
                if (current?.destination?.id == R.id.pelroLinFragment) {
                    navController.popBackStack(R.id.pelroLinFragment, true)
                    navController.navigate(R.id.savedScreenFragment, bundle, null)
                }
            } catch (e: Exception) {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("video_to_audio_fragment")
        val format: String? = activity?.getSharedPreferences("BraveVelPrefs",
            Context.MODE_PRIVATE)?.getString("formatValue",null)
        selectedFormat = format

        if (selectedFormat == null){
            selectedFormat = "MP3"
            // Default format "MP3" gives formatKey "mp3" and highlights the MP3 option.
            formatKey = selectedFormat!!.lowercase(Locale.ROOT)
            highlightFormat(binding.tvMp3)}
        else{
            formatKey = selectedFormat!!.lowercase(Locale.ROOT)
            // A stored value other than the four names highlights nothing, while formatKey still
            // holds its lowercase form.
            when (selectedFormat!!.uppercase(Locale.ROOT)) {
                "WAV" -> highlightFormat(binding.tvWav)
                "FLAC" -> highlightFormat(binding.tvFlac)
                "M4A" -> highlightFormat(binding.tvM4A)
                "MP3" -> highlightFormat(binding.tvMp3)
            }
        }

        try {

            videoModel = arguments?.getParcelable("video_obj")

            // Null when there is no model or data path; an IOException from the check lands in the
            // outer catch.
            val hasVideoTrack = videoModel?.data?.let { hasAudioTrack(it) }
            // Both false and null mean no usable audio, so the user is sent back.
            if (hasVideoTrack == true){
                Log.d("AUDIO EDITOR TAG",
                    "setDataAndViews: has video = true // $hasVideoTrack ")
            }else{
                try {
                    clearWindowFlags()
                    val navController = findNavController()
                    val current = navController.currentBackStackEntry

                    if (current?.destination?.id == R.id.pelroLinFragment) {
                        // Pops back to homeFragment and keeps it on the stack.
                        navController.popBackStack(R.id.homeFragment, inclusive = false)
                    }
                } catch (e: Exception) { }
                context?.let { AudioUtils.showToast(it, "Video has no audio") }
                Log.d("AUDIO EDITOR TAG",
                    "setDataAndViews: has video = false // $hasVideoTrack ")
                // Returning here skips wiring every listener below.
                return
            }
            videoUri = Uri.fromFile(videoModel?.data?.let { File(it) })
            // The touch block is set before prepare and lifted in onPlayerPrepared.
            setWindowFlags()
            preparePlayer(null, videoModel?.data)
            // With an empty history, pushPathHistory clears nothing and leaves historyIndex at 0
            // on the original path.
            historyIndex = INITIAL_INDEX
            videoModel?.data?.let { pushPathHistory(it) }
            binding.tvMusicTitle.text = videoModel?.title
            binding.tvMetadata.text = videoModel?.metadata

        }catch (e:Exception){AudioUtils.logDebug(e)}

        with(binding) {
            // Undo and redo start off until pushPathHistory has at least two steps.
            btnUndo.isClickable = false
            btnRedo.isClickable = false
            btnUndo.isFocusable = false
            btnRedo.isFocusable = false

            AudioUtils.setSafeOnClickListener(btnSave, PelroLinAction(this@PelroLinFragment, 4))
            AudioUtils.setSafeOnClickListener(btnPlayPause, PelroLinAction2(this@PelroLinFragment, this, 6))
            // progress is a percentage of the track, so 25 of 200000 ms seeks to 50000 ms.
            waveform.setOnProgressChanged { progress, fromUser ->
                val player = mediaPlayer
                if (fromUser && player != null && isPrepared) player.seekTo((player.duration * progress / 100).toInt())
            }
            // Listens for moves of the trim window handles.
            cropWindowTrim.setRangePositionChangeListener(WaveformToggleListener(this@PelroLinFragment, this))
            AudioUtils.setSafeOnClickListener(viewVolume, PelroLinAction2(this@PelroLinFragment, this, 7))
            AudioUtils.setSafeOnClickListener(viewFadeIn, PelroLinAction2(this@PelroLinFragment, this, 8))
            AudioUtils.setSafeOnClickListener(viewFadeOut, PelroLinAction2(this@PelroLinFragment, this, 9))
            ivMinusLeft.setOnClickListener(RangeButtonClickListener(this@PelroLinFragment, this, 0))
            ivAddLeft.setOnClickListener(RangeButtonClickListener(this@PelroLinFragment, this, 1))
            ivMinusRight.setOnClickListener(RangeButtonClickListener(this@PelroLinFragment, this, 2))
            ivAddRight.setOnClickListener(RangeButtonClickListener(this@PelroLinFragment, this, 3))
            AudioUtils.setSafeOnClickListener(btnBack, PelroLinAction(this@PelroLinFragment, 3))
            AudioUtils.setSafeOnClickListener(btnUndo, PelroLinAction2(this@PelroLinFragment, this, 0))
            AudioUtils.setSafeOnClickListener(btnRedo, PelroLinAction2(this@PelroLinFragment, this, 1))
            AudioUtils.setSafeOnClickListener(tvMp3, PelroLinAction2(this@PelroLinFragment, this, 2))
            AudioUtils.setSafeOnClickListener(tvWav, PelroLinAction2(this@PelroLinFragment, this, 3))
            AudioUtils.setSafeOnClickListener(tvM4A, PelroLinAction2(this@PelroLinFragment, this, 4))
            AudioUtils.setSafeOnClickListener(tvFlac, PelroLinAction2(this@PelroLinFragment, this, 5))

        }
    }

    fun highlightFormat(formatText: TextView) {
        // Every option is first reset to the unselected look, then the chosen one is marked.
        val all = listOf(binding.tvMp3, binding.tvWav, binding.tvM4A, binding.tvFlac)
        for (tv in all) {
            context?.let { context ->
                tv.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.button_bg_five_percent_blue
                )
                tv.setTextColor(
                    ContextCompat.getColor(context, R.color.textColorDarkGrey)
                )
            }
        }
        // Taken from the view text, so "M4A" gives "m4a"; without a context the colors are not
        // changed but the format still is.
        format = formatText.text.toString().lowercase(Locale.ROOT)
        formatKey = format.lowercase(Locale.ROOT)
        Log.d("TAG", "onTextViewClick: $format")
        formatText.setBackgroundResource(R.drawable.button_bg)
        context?.let { formatText.setTextColor(ContextCompat.getColor(it, R.color.white)) }
    }

    fun pausePlayback() {
        val updater = playbackTicker
        val timerHandler = progressHandler
        try {
            // isPlaying can throw IllegalStateException on a released or unprepared player, so the
            // catch retries the pause by itself.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer!!.pause()
                timerHandler.removeCallbacks(updater)
                binding.btnPlayPause.setImageResource(R.drawable.play_button)
            }
        } catch (e: Exception) {
            try {
                mediaPlayer?.let { mp ->
                    mp.pause()
                    timerHandler.removeCallbacks(updater)
                    binding.btnPlayPause.setImageResource(R.drawable.play_button)
                }
            } catch (e1: Exception) {
                AudioUtils.logDebug(e1)
            }
            AudioUtils.logDebug(e)
        }
    }

    fun resetEdits() {
        val paths = pathHistory
        // With only the original path there is nothing to reset and no toast is shown.
        if (paths.size <= 1) return
        context?.let { AudioUtils.showToast(it, getString(R.string.all_previous_edits_removed)) }
        // Keeps only the original, for example [orig, a, b] becomes [orig] with historyIndex 0,
        // and the player reloads it.
        paths.subList(1, paths.size).clear()

        disableRedo()
        disableUndo()
        historyIndex = paths.size - 1
        videoUri = AudioUtils.toUri(paths.last())
        setWindowFlags()
        preparePlayer(null, paths.last())
        disableUndo()
        disableRedo()
        volumeLevel = "1.00"
        fadeInValue = "0.0"
        fadeOutValue = "0.0"
        appliedVolumeLevel = "1.00"
        appliedFadeInValue = "0.0"
        appliedFadeOutValue = "0.0"
    }

    fun showProgressDialog(progress: Int) {
        Log.d("BraveVel", "Progress: 50%")
        var alertDialogBuilder = context?.let {
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
        }
        // A view can have only one parent, so the reused saving view is detached from the earlier
        // dialog before it is set again.
        val view = saving.root
        (view.parent as? ViewGroup)?.removeView(view)

        // Not cancelable, so only FadeRunnable closes it after processing ends.
        alertDialogBuilder?.setView(view)?.setCancelable(false)

        dialog = alertDialogBuilder?.create()
        dialogContent = view

        // Closing the dialog cancels any pending fadeRunnable.
        dialog?.setOnDismissListener(PelroLinDismissListener(this))

        dialog?.show()
    }

    inner class PelroLinDismissListener(private val parentFragment: PelroLinFragment) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            parentFragment.removeFadeCallbacks()
        }
    }

    /** Blocks touch input on the activity window while work is in progress. */
    fun setWindowFlags(){
        val window = activity?.window
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Cancels the posted fade task and forgets it; does nothing when none is pending.
     */
    fun removeFadeCallbacks(){
        fadeRunnable?.let {
            mainHandler.removeCallbacks(it)
            fadeRunnable = null
        }
    }

    /** The saving dialog's progress, in percent. */
    fun updateProgress(progress: Int) {
        saving.progressBar.progress = progress
    }

    /** Moves the waveform and the current time to where the player is. */
    fun refreshWaveform() {
        val player = mediaPlayer ?: return
        // The duration check avoids dividing by zero before the length is known.
        if (!isPrepared || player.duration <= 0) return
        // 50000 ms played of 200000 ms gives a waveform progress of 25.
        binding.waveform.progress = player.currentPosition * 100f / player.duration
        binding.tvCurrentDuration.text = AudioUtils.formatDuration(player.currentPosition)
    }

    /**
     * Shows the waveform and the trim window (over the current range), loads the waveform and the
     * times, and lifts the touch block set before the player was prepared.
     */
    fun onPlayerPrepared(path: String?, uri: Uri?) {
        val player = mediaPlayer ?: return
        binding.waveform.visibility = View.VISIBLE
        binding.cropWindowTrim.visibility = View.VISIBLE
        binding.cropWindowTrim.setRange(rangeStart, rangeEnd)
        // Waveform data comes from the path, or the uri, handed on by preparePlayer.
        WaveformLoader(path, this, uri).load()
        binding.waveform.waveWidth = 4f
        binding.waveform.maxProgress = 100f
        binding.tvCurrentDuration.text = AudioUtils.formatDuration(0)
        binding.tvEndDuration.text = AudioUtils.formatDuration(player.duration)
        // With rangeStart 0.25 and 200000 ms, the left label shows 50000 ms.
        binding.tvCropWindowLeft.text = AudioUtils.formatDuration((rangeStart * player.duration).toInt())
        binding.tvCropWindowRight.text = AudioUtils.formatDuration((rangeEnd * player.duration).toInt())
        binding.waveform.setMarker(hashMapOf(0f to ""))
        // Seeking and waveform refresh are allowed from here on.
        isPrepared = true
        clearWindowFlags()
        // At the end of playback the icon returns to play and the ticker stops.
        player.setOnCompletionListener {
            binding.btnPlayPause.setImageResource(R.drawable.play_button)
            progressHandler.removeCallbacks(playbackTicker)
        }
    }

    fun pushPathHistory(path: String) {
        val p = pathHistory
        Log.d("TAG", "rightTogglePositionChanged: paths list $p")
        if (p.size > 0) {
            // Steps after the current one are dropped, so a new edit discards redo; with [o, a, b,
            // c] at index 1, pushing d gives [o, a, d] at index 2.
            p.subList(historyIndex + 1, p.size).clear()
        }
        p.add(path)
        // At most four entries; index 1 is dropped so the original stays, for example [o, a, b, c]
        // plus d becomes [o, b, c, d].
        if (p.size > 4) p.removeAt(1)
        historyIndex = p.size - 1
        // Undo is enabled once there is a step before the current one; button changes are posted
        // to the main thread.
        if (p.size > 1 && historyIndex > 0){
            Handler(Looper.getMainLooper()).post {enableUndo()
            with(binding){
                btnUndo.isClickable = true
                btnUndo.isFocusable = true}}
        }
        // historyIndex was just set to the last entry, so after each push redo is disabled.
        if (historyIndex == p.size - 1) {
            Handler(Looper.getMainLooper()).post { disableRedo()
            with(binding){btnRedo.isClickable = false
                btnRedo.isFocusable = false}}
        }
        // Registers the path in PathSet on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            PathCoroutine(this@PelroLinFragment, path).run()
        }
        Log.d("TAG", "rightTogglePositionChanged: paths list $p")
    }
}
