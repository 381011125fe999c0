/*
 * Lets the user play a chosen audio file, run noise reduction on it, play the reduced result and
 * save it under a name they pick. onCreateView reads the output format and the AudioModel
 * argument, then preparePlayers loads the original into mediaPlayer. The reduce button shows a
 * non-cancelable progress dialog and passes the source path, a cache output path, this fragment as
 * ProcessingListener and the format to JalleRiaAudio. onSuccess sets processingDone, which
 * switches preparePlayers to load the reduced file into mediaPlayer2 and unlocks the save flow.
 * Both players share one main-thread handler that drives progressRunnable, and the seek,
 * completion and delayed-runnable helpers each receive this fragment plus an index.
 */
package com.example.bravevel.ui.fragments.home.noise_reducer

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

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity

import databinding.FragmentNoiseReducerBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.RenameDialogBinding
import ads.AppUtils
import app.jalleria.JalleRiaCompletionListener
import app.jalleria.JalleRiaSeekListener
import app.jalleria.WaveformLoadRoutine
import utils.AudioUtils

import listeners.ProcessingListener

import app.model.AudioModel

import utils.setSafeOnClickListener
import utils.finishProcessing
import utils.showToast
import java.io.File
import java.util.Locale

class JalleRiaFragment : Fragment(), ProcessingListener {

    /**
     * Path of the source audio, taken from AudioModel.data; it stays null when no argument
     * arrived, and then the reduce button only shows a toast.
     */
    private var filePath: String? = null
    /**
     * Set to true only in onSuccess. preparePlayers branches on it, and the save button opens the
     * rename dialog only when it is true.
     */
    private var processingDone = false
    /**
     * Overwritten by preparePlayers with the URI of the file it loaded last (original or reduced).
     */
    private var outputUri: Uri? = null

    /**
     * mediaPlayer plays the original file and mediaPlayer2 the reduced one; each is released and
     * replaced whenever preparePlayers reloads it.
     */
    internal var mediaPlayer: MediaPlayer? = null
    internal var mediaPlayer2: MediaPlayer? = null
    /**
     * Main-looper handler on which progressRunnable reposts itself; onPause and onDestroy remove
     * its callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Inflated once on first use and reused, so every call to onCreateView returns the same root
     * view.
     */
    private val binding by lazy { FragmentNoiseReducerBinding.inflate(layoutInflater) }
    /**
     * The JvmName annotation gives this property's getter the JVM name savingBinding; the view is
     * inflated lazily on first use.
     */
    @get:JvmName("savingBinding")
    private val progressBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }
    /**
     * rootLayout and dialog hold the progress dialog's root view and the dialog itself from the
     * moment the reduce button shows it; before that they are null.
     */
    internal var rootLayout: ConstraintLayout? = null

    internal var dialog: AlertDialog? = null
    /**
     * "noise_reduced" acts as a sentinel that preparePlayers reads as "no reduced file yet". The
     * value becomes an absolute cache path when reduction starts, and the saved file's path after
     * renaming.
     */
    private var reducedFileName = "noise_reduced"
    /**
     * Same path as reducedFileName with the last extension replaced by .mp3, e.g.
     * /cache/reduced_song.wav gives /cache/reduced_song.mp3.
     */
    private var processedFileName = "noise_reduced"
    private var mainActivity: MainActivity? = null
    private var audioItem: AudioModel? = null
    /**
     * Lower-case extension used for the output, e.g. a stored "WAV" becomes "wav".
     */
    private var outputFormat: String? = null


    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        mainActivity = activity as MainActivity?

        val selectedFormat = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("formatValue", null)

        // With no stored preference the format defaults to "mp3", so outputFormat is never null
        // once onCreateView has run.
        if (selectedFormat == null) {
            outputFormat = "MP3".lowercase(Locale.ROOT)
            Log.d("TAG", "setDataAndViews: $outputFormat ")
        } else {
            outputFormat = selectedFormat.lowercase(Locale.ROOT)
            Log.d("TAG", "setDataAndViews: $outputFormat ")
        }

        // The parcelable is read twice; if it is missing, filePath and audioItem stay null and no
        // player is prepared.
        if (arguments?.getParcelable<AudioModel>("audio_path") != null) {
            audioItem = arguments?.getParcelable("audio_path")
            filePath = audioItem?.data

            // Clips the cover image to its background's outline shape.
            getFragmentBinding().audioCoverImage.clipToOutline = true
            // processingDone is still false here, so this call prepares mediaPlayer with the
            // original file.
            preparePlayers()
        } else {
            Log.d("Vlm", "Nothing Received from audio selection")
        }

        // Handle back press using the callback in onCreateView
        activity?.onBackPressedDispatcher?.addCallback( viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // Navigates up directly, without pausing the players or asking for confirmation as the
            // quit button does.
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })

        return getFragmentBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.logScreenView("noise_reducer_fragment")

        // A null audioItem leaves both texts empty.
        getFragmentBinding().audioTitleText.text=audioItem?.title
        getFragmentBinding().audioDetailsText.text=audioItem?.metadata

        // Glide is skipped when the fragment has no context; the default cover is shown until the
        // image loads, or if it fails.
        context?.let { safeContext ->
            Glide.with(safeContext)
                .load(audioItem?.coverImage)
                .placeholder(R.drawable.default_audio_cover)
                .into(getFragmentBinding().audioCoverImage)
        }


        // Does nothing until mediaPlayer exists. Starting playback also restarts the shared
        // progress loop, which stops by itself once neither player is playing.
        getFragmentBinding().btnPlayPause.setSafeOnClickListener {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    getFragmentBinding().btnPlayPause.setImageResource(R.drawable.ic_play)
                } else {
                    it.start()
                    getFragmentBinding().btnPlayPause.setImageResource(R.drawable.ic_play_pause)
                    startProgressUpdates()
                }
            }
        }

        // The original bar gets seek-listener index 0 and the reduced bar (below) gets index 1.
        getFragmentBinding().originalSeekBar.setOnProgressChanged(JalleRiaSeekListener(this, 0))

        getFragmentBinding().audioPlayBtn.setSafeOnClickListener {
            mediaPlayer2?.let {
                if (it.isPlaying) {
                    it.pause()
                    getFragmentBinding().audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                } else {
                    it.start()
                    getFragmentBinding().audioPlayBtn.setImageResource(R.drawable.audio_pause)
                    startProgressUpdates()
                }
            }
        }

        getFragmentBinding().reducedSeekBar.setOnProgressChanged(JalleRiaSeekListener(this, 1))

        getFragmentBinding().quitBtn.setSafeOnClickListener {
            pauseMediaPlayers()
            showConfirmDialog()
        }

        // Stops playback, checks the source file, then starts reduction. Failing checks show a
        // toast and leave the UI as it was.
        getFragmentBinding().reduceNoiseBtnCV.setSafeOnClickListener {
            pauseMediaPlayers()
            if (filePath != null) {
                val originalFile = File(filePath!!)
                if (originalFile.exists()) {
                    // Hiding the button while processing prevents a second run from starting.
                    getFragmentBinding().reduceNoiseBtnCV.visibility = View.GONE
                    getProgressBinding().savingText.text = getString(R.string.processing_init)

                    // The dialog cannot be cancelled, so it stays up until onSuccess or onFailure
                    // schedules its dismissal.
                    val progressDialog = AlertDialog.Builder(requireContext()).setView(getProgressBinding().root)
                        .setCancelable(false).create()
                    dialog = progressDialog
                    rootLayout = getProgressBinding().root
                    progressDialog.show()

                    Log.d("vlm", "It is coming here")
                    // For example, /music/song.m4a with format wav gives
                    // <externalCacheDir>/reduced_song.wav.
                    reducedFileName = getReduceFileName(originalFile)
                    processedFileName = "${reducedFileName.substringBeforeLast(".")}.mp3"


                    // outputFormat!! holds because onCreateView always assigns it; the result
                    // arrives later through onSuccess or onFailure.
                    JalleRiaAudio().processNoiseReducedAudioFile(
                        filePath!!, reducedFileName, this, outputFormat!!
                    )
                }else{
                    showToast(requireContext(), getString(R.string.file_does_not_exist))
                }
            }else{
                showToast(requireContext(), getString(R.string.kindly_select_an_audio_file_first))
            }
        }

        getFragmentBinding().saveBtn.setSafeOnClickListener {
            pauseMediaPlayers()
            // Once processing is done, this call re-creates mediaPlayer2 from the reduced file, so
            // reduced playback restarts from the beginning.
            preparePlayers()

            // The event name carries the format, e.g. saved_noise_reduced_audio_wav.
            if (outputFormat != null) {
                mainActivity?.logAnalyticsEvent("saved_noise_reduced_audio_${outputFormat}")
            } else {
                mainActivity?.logAnalyticsEvent("saved_noise_reduced_audio_mp3")
            }



            // Both branches set the same isOutput and fragmentPath values; only dataPath differs,
            // using the .mp3 name when outputUri is set and the source path otherwise.
            val data = Bundle().apply {
                if (outputUri != null) {
                    putBoolean("isOutput", true)
                    putString("dataPath", processedFileName)
                    putString("fragmentPath", "jalleRia")
                } else {
                    putBoolean("isOutput", true)
                    putString("dataPath", filePath)
                    putString("fragmentPath", "jalleRia")
                }
            }
            // The saved screen backs the save: the result is named in the rename dialog first.
            if (processingDone) showRenameDialog()
        }

    }

    internal fun getFragmentBinding(): FragmentNoiseReducerBinding = binding

    private fun getProgressBinding(): SavingDialogBinding = progressBinding

    /**
     * processingDone must be set before preparePlayers, or that call would reload the original
     * instead of the reduced file.
     */
    override fun onSuccess() {
        Log.d("vlm", "passed")
        processingDone = true
        Log.d("Audio To Video", "Audio to Video Created Successfully")
        getFragmentBinding().reduceNoiseBtnCV.visibility = View.GONE

        getFragmentBinding().saveBtn.visibility = View.VISIBLE
        getFragmentBinding().outputHeader.visibility = View.VISIBLE
        getFragmentBinding().outputPlayerLayout.visibility = View.VISIBLE

        preparePlayers()
        getFragmentBinding().outputLabel.visibility=View.VISIBLE


        finishProcessing()

        // The dialog shows a full bar and the done text during the one-second wait before the
        // delayed runnable runs.
        getProgressBinding().progressBar.progress = 100
        getProgressBinding().savingText.text = getString(R.string.processing_done)

        val hand = Handler(Looper.getMainLooper())
        hand.postDelayed({
            app.jalleria.JalleRiaDelayedRunnable(this, 0).run()  // Dismiss dialog after 1-second delay
        }, 1000)

    }

    /**
     * processingDone stays false and the bar resets to 0. The same one-second delayed runnable is
     * scheduled, with index 1 instead of 0.
     */
    override fun onFailure(errorMessage: String) {
        Log.d("vlm", "failed")
        Log.d("Audio To Video", "Audio to Video Creation Failed")
        finishProcessing()

        getProgressBinding().progressBar.progress = 0
        getProgressBinding().savingText.text = getString(R.string.processing_failed)

        val hand = Handler(Looper.getMainLooper())
        hand.postDelayed({
            app.jalleria.JalleRiaDelayedRunnable(this, 1).run()   // Dismiss dialog after 1-second delay
        }, 1000)
    }

    // Updates the seek bar of whichever player is currently playing
    private val progressRunnable = object : Runnable {
        // The original player takes precedence if both are playing. Percent uses integer division
        // before toFloat, e.g. position 30000 ms of 120000 ms gives 3000000 / 120000 = 25, so 25f.
        // A zero duration skips the update but keeps the loop running.
        override fun run() {
            val original = mediaPlayer
            val reduced = mediaPlayer2
            if (original != null && original.isPlaying) {
                val duration = original.duration
                if (duration > 0) {
                    getFragmentBinding().originalSeekBar.progress = ((original.currentPosition * 100) / duration).toFloat()
                }
            } else if (reduced != null && reduced.isPlaying) {
                val duration = reduced.duration
                if (duration > 0) {
                    getFragmentBinding().reducedSeekBar.progress = ((reduced.currentPosition * 100) / duration).toFloat()
                }
            } else {
                // When neither player is playing, both icons are reset and the loop ends without
                // reposting.
                getFragmentBinding().btnPlayPause.setImageResource(R.drawable.ic_play)
                getFragmentBinding().audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                return
            }

            // Reschedules itself every 700 ms while a player is playing.
            handler.postDelayed(this, 700)
        }
    }

    private fun startProgressUpdates() {
        // Removing the pending run first keeps a single update loop running, even after repeated
        // play clicks.
        handler.removeCallbacks(progressRunnable) // Remove any previous callbacks
        handler.post(progressRunnable)
    }

    private fun pauseMediaPlayers() {

        // Pauses every player that is playing, so no audio keeps running under a dialog.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
            getFragmentBinding().btnPlayPause.setImageResource(R.drawable.ic_play)
        }
        if (mediaPlayer2 != null && mediaPlayer2!!.isPlaying) {
            mediaPlayer2!!.pause()
            getFragmentBinding().audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
        }
    }

    /**
     * Releases both players and stops the update loop; the fields keep their released instances.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.let {
            it.release()
            handler.removeCallbacks(progressRunnable)
        }
        mediaPlayer2?.let {
            it.release()
            handler.removeCallbacks(progressRunnable)
        }
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                getFragmentBinding().btnPlayPause.setImageResource(R.drawable.ic_play)
                handler.removeCallbacks(progressRunnable)
            }
        }
        mediaPlayer2?.let {
            if (it.isPlaying) {
                it.pause()
                getFragmentBinding().audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                handler.removeCallbacks(progressRunnable)
            }
        }
        // Always clears the loop, even when neither player was playing.
        handler.removeCallbacks(progressRunnable)
    }

    private fun showConfirmDialog() {
        val dialogBinding = QuitDialogBinding.inflate(LayoutInflater.from(context))
        val confirmDialog = context?.let {
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                .setView(dialogBinding.root)
                .create()
        }

        dialogBinding.tvNo.setSafeOnClickListener {
            // User is not sure, dismiss the dialog
            confirmDialog?.dismiss()
        }

        dialogBinding.tvYes.setSafeOnClickListener {
            // User is sure, navigate back
            confirmDialog?.dismiss()
            // Dismisses first, then leaves this screen.
            findNavController().navigateUp()
        }

        // Detaches the inflated root from its parent on dismissal; each call inflates a fresh
        // binding.
        confirmDialog?.setOnDismissListener {
            // Reset the dialog state when dismissed
            dialogBinding.root.parent?.let { parent ->
                (parent as? ViewGroup)?.removeView(dialogBinding.root)
            }
        }

        // Show the dialog
        confirmDialog?.show()
    }

    /**
     * Asks for the saved file's name, moves the reduced file there in the chosen format and opens
     * the saved screen.
     */
    private fun showRenameDialog() {
        val renameBinding = RenameDialogBinding.inflate(layoutInflater)
        val renameDialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogStyle)
            .setView(renameBinding.root).create()
        // Pre-fills a timestamped default name, and select-all-on-focus lets typing replace it at
        // once.
        renameBinding.nameInput.setText("audio_editor_" + AudioUtils.currentTimestamp())
        renameBinding.nameInput.setSelectAllOnFocus(true)
        renameBinding.tvCancelRD.setSafeOnClickListener { renameDialog.dismiss() }
        renameBinding.tvConfirmRD.setSafeOnClickListener {
            val name = renameBinding.nameInput.text.toString()
            // Moves the cache file at reducedFileName to the chosen name and format, falling back
            // to mp3. A null result means the save failed, so only a toast is shown.
            val saved = AppUtils.saveAudioFile(requireContext(), reducedFileName, name, outputFormat ?: "mp3")
            renameDialog.dismiss()
            if (saved == null) {
                showToast(requireContext(), getString(R.string.something_went_wrong))
                return@setSafeOnClickListener null
            }
            // From here reducedFileName points at the saved file, not the cache copy.
            reducedFileName = saved.path
            val bundle = Bundle().apply {
                putString("AUDIO_FILEPATH", saved.path)
                putString("METADATA", AudioUtils.getFileMetadata(saved))
            }
            val navController = findNavController()
            // Navigates only while this screen is still current, so a repeated confirm cannot
            // navigate twice. Popping inclusively removes this screen, so going back from the
            // saved screen skips it.
            if (navController.currentDestination?.id == R.id.jalleRia) {
                navController.popBackStack(R.id.jalleRia, true)
                navController.navigate(R.id.savedScreenFragment, bundle, AudioUtils.navOptions)
            }
        }
        renameDialog.show()
    }

    /**
     * The output lives in the app's external cache, named from the input's base name plus the
     * output format.
     */
    private fun getReduceFileName(inputFile: File): String {
        val dir = requireContext().externalCacheDir
        return File(dir, "reduced_${inputFile.nameWithoutExtension}.$outputFormat").absolutePath
    }

    /**
     * Before processing it loads the source into mediaPlayer; after processing it loads
     * reducedFileName into mediaPlayer2. A missing path or missing file only shows a toast.
     */
    private fun preparePlayers() {
        if (!processingDone) {
            if (filePath != null) {
                val originalFile = File(filePath!!)
                if (originalFile.exists()) {
                    outputUri = Uri.fromFile(originalFile)

                    // Releasing the old instance first keeps repeated calls (e.g. from the save
                    // button) from holding two native players.
                    mediaPlayer?.release() // Release previous instance
                    mediaPlayer = MediaPlayer().apply {
                        context?.let { safeContext ->
                            setDataSource(safeContext, outputUri!!)
                        }
                        prepareAsync() // Prepare asynchronously
                        // The seek bar and play button are enabled only after preparation
                        // finishes, so clicks cannot reach an unprepared player.
                        setOnPreparedListener {
                            getFragmentBinding().originalSeekBar.isEnabled = true // Enable SeekBar
                            // Gives the original seek bar the source URI to sample for its
                            // display.
                            getFragmentBinding().originalSeekBar.setSampleFrom(outputUri)
                            setOnCompletionListener(JalleRiaCompletionListener(this@JalleRiaFragment, 1))
                            getFragmentBinding().btnPlayPause.isEnabled = true
                        }
                    }
                }else{
                    context?.let { safeContext ->
                        showToast(safeContext, getString(R.string.file_does_not_exist))
                    }
                }
            }else {
                context?.let { safeContext ->
                    showToast(safeContext, getString(R.string.kindly_select_an_audio_file_first))
                }
            }

        }else{
            // The sentinel still being "noise_reduced" means no reduction output path was ever
            // set.
            if (reducedFileName != "noise_reduced") {
                val reducedFile = File(reducedFileName)
                if (reducedFile.exists()) {
                    outputUri = Uri.fromFile(reducedFile)
                    mediaPlayer2?.release() // Release previous instance
                    mediaPlayer2 = MediaPlayer().apply {
                        context?.let { safeContext ->
                            setDataSource(safeContext, outputUri!!)
                        }
                        prepareAsync() // Prepare asynchronously
                        setOnPreparedListener {
                            getFragmentBinding().reducedSeekBar.isEnabled = true // Enable SeekBar
                            // Loads the waveform for the reduced file's URI once the player is
                            // ready.
                            outputUri?.let { WaveformLoadRoutine(this@JalleRiaFragment, it).run() }
                            setOnCompletionListener(JalleRiaCompletionListener(this@JalleRiaFragment, 0))
                            getFragmentBinding().audioPlayBtn.isEnabled = true
                        }
                    }

                } else {
                    context?.let { safeContext ->
                        showToast(safeContext, getString(R.string.file_does_not_exist))
                    }
                }
            }else {
                context?.let { safeContext ->
                    showToast(safeContext, getString(R.string.kindly_select_an_audio_file_first))
                }
            }
        }
    }
}
