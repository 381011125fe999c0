/*
 * Screen that turns one audio track into a video, either over its cover art or over an image the
 * user picked, and lets the user trim it or change its volume first. onCreateView picks the audio
 * path and optional image, starts a history of edited paths, switches to image mode when an image
 * came in, and starts loadAudio. loadAudio prepares a MediaPlayer asynchronously, and
 * onPlayerPrepared then wakes the controls and draws the waveform. applySelectedEffect builds an
 * ffmpeg command, and its result comes back through onSuccess or onFailure, where isConversion
 * decides between a plain edit and a finished video that navigates to the saved screen. The shared
 * mediaPlayer, handler and playbackTicker keep the progress bars moving during playback.
 */
package com.example.bravevel.ui.fragments.home.audio_to_video

import android.app.ActivityManager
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
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.q0_2
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity

import androidx.appcompat.app.AlertDialog

import listeners.ProcessingListener

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.audio.callback.AudioToVideoAction
import app.audio.callback.AudioToVideoDialogAction
import app.audio.callback.CommandSuccessCoroutine
import app.audio.callback.DialogDismissListener
import app.audio.callback.VolumeRepeater
import app.audio.callback.WaveformSeekListener
import app.audio.callback.PathUpdateCoroutine
import app.audio.callback.CoverUpdateCoroutine

import app.model.AudioModel
import app.velvara.binding.EffectSheetBinding
import app.velvara.binding.RenameDialogBinding
import app.audio.callback.EditingProcess
import utils.AudioUtils
import app.velvara.binding.ActivityDialogBinding
import app.velvara.binding.AudioToVideoBinding
import app.velvara.binding.DialogTrimBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.media.model.ImageModel

import app.audio.callback.DebouncedClickListener

import utils.getFileMetadata
import utils.showView
import utils.logDebug
import utils.setSafeOnClickListener
import utils.finishProcessing
/**
 * Passed as the ProcessingListener to AudioUtils.runFfmpegCommand, so each ffmpeg run reports back
 * through onSuccess or onFailure.
 */
class AudioToVideo : Fragment(), ProcessingListener {
    /**
     * Set together with isTrimmed by applySelectedEffect; onSuccess and onFailure read both flags
     * to choose the saving-dialog message.
     */
    var isVolumeChanged: Boolean=false
    var isTrimmed: Boolean=false
    var trimStart: String? =null
    var outputFormat: String? = null
    var dialog: AlertDialog? = null
    var mainActivity: MainActivity? =null
    var audioPath: String?=null
    var imagePath: String?=null
    /**
     * Chooses the branch in onSuccess and onFailure: startConversion sets it to true and
     * applySelectedEffect resets it to false.
     */
    var isConversion:Boolean=false
    var audioModel: AudioModel? =null
    var audioUri: Uri?=null
    var mediaPlayer: MediaPlayer?=null
    /**
     * Set in onCreateView when an image arrived; it decides which play button, which progress bar
     * and which seek listener are used.
     */
    var isImageMode=false
    var imageModel: ImageModel?=null
    var volumeRepeater: VolumeRepeater? =null
    var wasPaused: Boolean=false
    var isFirstLoad: Boolean=true
    var seekProgress: Float=0f
    var volumeLevel: Float=1f

    /**
     * onSuccess reads it in the conversion branch, both as the Video_URI argument and as the file
     * whose metadata goes to the saved screen.
     */
    var outputFilePath = "audioToVideo123"
    /** The file the editor works on (the history entry now loaded). */
    var currentFile: File? = null
    /** Taps on add-image count once the waveform has loaded. */
    var canAddImage = false
    var isTrimMode = false
    /** "volume" or "trim": the last effect applied; null before any. */
    var lastAction: String? = null
    /**
     * applySelectedEffect sets this to the ffmpeg output path of a volume run before the command
     * starts; trimmedPath below does the same for a trim.
     */
    var volumePath: String? = null
    var trimmedPath: String? = null
    var currentVolume = 1f
    /**
     * Put straight into the ffmpeg volume filter, so 1.5f gives "volume=1.5" and the default 1f
     * leaves the loudness unchanged.
     */
    var selectedVolume = 1f
    var seekProcess = EditingProcess.VOLUME
    /**
     * The first access inflates the sheet and moves its slider to 100.
     */
    val volumeSheetBinding by lazy { EffectSheetBinding.inflateVolume(layoutInflater).also { it.rangeSlider.scrollToValue(100f) } }
    /**
     * Default size; onViewCreated replaces it with a value picked from the device RAM.
     */
    var videoSize: String = "854:480"
    /**
     * The ticker is posted and removed through this same instance, so removeCallbacks in
     * pausePlayback, the completion listener and onDestroy only stop it when they use this
     * handler.
     */
    val handler = Handler()
    val volumeHandler = Handler(Looper.getMainLooper())
    var volumeRunnable: Runnable? = null
    var volumeValue: String = "1.00"
    var tempoValue: String = "1.00"
    var isPlayable: Boolean = true
    /**
     * The action returns an untyped value; the cast throws ClassCastException if it is not an
     * AudioToVideoBinding.
     */
    val binding by lazy {
        AudioToVideoAction(this,2).invoke() as AudioToVideoBinding
    }
    val uiHandler = Handler()
    var lastTitle = ""
    var lastArtist = ""
    /**
     * Edited versions of the audio, oldest first, with historyIndex pointing at the one in use;
     * the index is -1 while the list is empty.
     */
    val pathHistory = mutableListOf<String>()
    var historyIndex = -1
    val savingBinding by lazy {  AudioToVideoAction(this,14).invoke() as SavingDialogBinding }
    /** While playing, moves the seek bar (image mode) or the waveform every 100 ms. */
    val playbackTicker: Runnable = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            if (player.isPlaying) {
                // Both bars count in percent of the track.
                val percent = utils.AudioUtils.progressOf(player) * 100f / player.duration.coerceAtLeast(1)
                if (isImageMode) binding.seekBar2.progress = percent.toInt() else binding.waveform.progress = percent
                // It reposts itself only while playing, so once playback pauses or ends the chain
                // stops and has to be posted again to resume.
                handler.postDelayed(this, 100)
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun showSavingDialog(audioToVideo: AudioToVideo) {
            (audioToVideo.savingBinding.root.parent as? ViewGroup)?.removeView(audioToVideo.savingBinding.root)
            // With no context (fragment detached) the dialog stays null and nothing is shown.
            audioToVideo.dialog = audioToVideo.getContext()?.let {
                AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                    .setView(audioToVideo.savingBinding.root).setCancelable(false).create()
            }
            audioToVideo.dialog?.show()
        }

        /** The mp4 is being written: success goes to the saved screen. */
        @JvmStatic
        fun startConversion(audioToVideo: AudioToVideo) {
            // Set before the dialog opens, so the result of this run takes the conversion branch
            // of onSuccess and onFailure.
            audioToVideo.isConversion = true
            showSavingDialog(audioToVideo)
        }

        @JvmStatic
        fun showQuitDialog(audioToVideo: AudioToVideo) {
            // A lazy binding, so the view is inflated on the first .value; the same lazy instance
            // goes to both buttons and to the dismiss listener.
            val binding = lazy { AudioToVideoAction(audioToVideo,15).invoke() as QuitDialogBinding }
            val dialog = audioToVideo.getContext()?.let {
                AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                    .setView(binding.value.root).create()
            }
            binding.value.tvText.text = audioToVideo.getContext()?.getString(R.string.are_you_sure_you_want_to_quit)
            // Both buttons call the same dialog action with the dialog and the binding, told apart
            // only by the last argument.
            binding.value.tvNo.setSafeOnClickListener { AudioToVideoDialogAction(audioToVideo,dialog,binding,0)() }
            binding.value.tvYes.setSafeOnClickListener { AudioToVideoDialogAction(audioToVideo,dialog,binding,1)() }
            dialog?.setOnDismissListener(DialogDismissListener(dialog,binding,0))
            dialog?.show()
        }

    }

    val trimBinding by lazy { AudioToVideoAction(this,17).invoke() as DialogTrimBinding }
    override fun onSuccess() {
        Log.d("vlm","passed")

            // A trim or volume edit stays on this screen; a conversion moves on to the saved
            // screen.
            if (!isConversion) {
                finishProcessing()

                savingBinding.progressBar.progress = 100 // Set final progress
                // The trim message is the default. The volume check comes after it, so a volume
                // edit overwrites it with the volume message.
                savingBinding.savingText.text=getString(R.string.trimming_done)
                if (isTrimmed){
                    savingBinding.savingText.text = getString(R.string.trimming_done)
                }
                if (isVolumeChanged){
                    savingBinding.savingText.text = getString(R.string.volume_adjustment_done)
                }


                // Posted one second later, so the 100% state stays on screen for a moment first.
                Handler().postDelayed(
                    VolumeRepeater(this@AudioToVideo,7),
                    1000
                )
                // Starts at once on the main dispatcher, without waiting for the delayed runnable
                // above.
                CoroutineScope(Dispatchers.Main).launch {
                    CommandSuccessCoroutine(this@AudioToVideo).run()
                }
            } else {
                finishProcessing()
                savingBinding.savingText.text = getString(R.string.conversion_successful)
                savingBinding.progressBar.progress = 100
                Log.d("Audio To Video", "Audio to Video Created Successfully")

                // The saved screen receives the output path and its metadata through this bundle.
                val bundle = Bundle()
                bundle.putString("Video_URI", outputFilePath)
                bundle.putString("METADATA", getFileMetadata(File(outputFilePath)))

                Handler().postDelayed(VolumeRepeater(this,8), 1000)

                try {
                    dismissLoading()
                    val navController = findNavController()
                    // Check if we're still on the correct fragment before navigating
                    val currentDestination = navController.currentDestination
                    // Navigation happens only while this fragment is the current destination.
                    // Popping it inclusively first means back from the saved screen does not come
                    // back here.
                    if (currentDestination?.id == R.id.audioToVideo) {
                        navController.popBackStack(R.id.audioToVideo, true)
                        navController.navigate(R.id.savedScreenFragment, bundle)
                    }
                } catch (e: Exception) {
                }
            }
    }

    /**
     * Mirrors onSuccess. The progress goes back to 0, and if neither edit flag is set the message
     * is left as it was.
     */
    override fun onFailure(errorMessage: String) {
        finishProcessing()
        Log.d("vlm","failed")

        if (!isConversion) {
            savingBinding.progressBar.progress = 0 // Reset progress on failure
            if (isTrimmed){
                savingBinding.savingText.text = getString(R.string.trimming_failed)
            }
            if (isVolumeChanged){
                savingBinding.savingText.text = getString(R.string.volume_adjustment_failed)
            }

            Handler().postDelayed(
                VolumeRepeater(this,1),
                1000
            )
        } else {
            savingBinding.savingText.text = getString(R.string.audio_to_video_creation_failed)
            savingBinding.progressBar.progress = 0 // Reset progress on failure
            Log.d("Audio To Video", "Audio to Video Creation Failed")
            Handler(Looper.getMainLooper()).postDelayed(VolumeRepeater(this,2), 1000)
        }
    }

    val activityDialogBinding by lazy { AudioToVideoAction(this,18).invoke() as ActivityDialogBinding }
    fun dismissLoading() {
        // Nothing runs when the fragment has no activity. The same runnable code 5 is also run
        // after the main waveform has been sampled.
        activity?.runOnUiThread(VolumeRepeater(this,5))
    }







    /**
     * Releases any earlier player before making a new one, and keeps add-image disabled until
     * onPlayerPrepared turns it back on.
     */
    fun loadAudio(uri: Uri?, path: String?) {
        isFirstLoad=false
        binding.addImageCL.apply {
            isEnabled = false
            isClickable = false
            isFocusable = false
        }
        mediaPlayer?.release()
        mediaPlayer = null


        try {

            setTouchFlag(false)
            MediaPlayer().also { mediaPlayer = it }.apply {


                // The uri wins over the path. If neither is usable (both null, or a uri with no
                // context), prepareAsync fails with no data source and the catch below cleans up.
                if (uri != null) {
                    context?.let { setDataSource(it, uri) }
                } else if (path != null) {
                    setDataSource(path)
                }
                prepareAsync()


                // onPlayerPrepared gets only the path, so the waveform is drawn only when a path
                // was given.
                setOnPreparedListener { onPlayerPrepared(it, path) }

            }
        } catch (e: Exception) {
            // A failed setup leaves mediaPlayer null, so later playback calls with ?. do nothing.
            mediaPlayer?.release()
            mediaPlayer = null
            dismissLoading()
            e.logDebug()
        }

    }


/** Renders the mp4 under [name] through the rename-confirm action. */
    fun saveVideo(name: String) {
        // A new, unattached rename binding only carries the name into dialog action 3. lazyOf
        // wraps it in the lazy form that the action takes.
        val renameBinding = RenameDialogBinding.inflate(layoutInflater)
        renameBinding.nameInput.setText(name)
        AudioToVideoDialogAction(this, null, lazyOf<Any>(renameBinding), 3)()
    }

    /**
     * Runs [process] on [inputPath] with ffmpeg: a trim keeps [start]..[end] (fractions of the
     * length), a volume change scales by selectedVolume; onSuccess takes the result.
     */
    fun applySelectedEffect(process: EditingProcess, inputPath: File? = currentFile, start: Float = 0f, end: Float = 1f) {
        // Cleared so that a player prepared from now on takes the main-screen branch of
        // onPlayerPrepared and not the trim sheet.
        isTrimMode = false
        // Falls back from the current file to audioPath, and returns silently when both are null.
        val input = inputPath?.path ?: audioPath ?: return
        // No effect: the input is only reloaded into the player.
        if (process == EditingProcess.NONE) { loadAudio(null, input); return }
        val context = context ?: return
        isConversion = false
        isTrimmed = process == EditingProcess.TRIM
        isVolumeChanged = process == EditingProcess.VOLUME
        // substringAfterLast returns the whole string when there is no dot, so the output then
        // gets the full path as its extension.
        val ext = input.substringAfterLast(".")
        val out = AudioUtils.createOutputFile(context, ext, "audio_to_video_" + AudioUtils.currentTimestamp(), true).path
        val cmd = if (isTrimmed) {
            trimmedPath = out
            // Example: a 200000 ms track gives 200 s, so start 0.25 and end 0.75 become -ss 50.0
            // -to 150.0.
            val duration = AudioUtils.getAudioDuration(input) / 1000f
            arrayOf("-ss", (start * duration).toString(), "-to", (end * duration).toString(), "-i", input, "-y", out)
        } else {
            volumePath = out
            arrayOf("-i", input, "-filter:a", "volume=" + selectedVolume, "-y", out)
        }
        // The dialog opens before the command runs, because onSuccess and onFailure write their
        // progress and message into its views.
        showSavingDialog(this)
        AudioUtils.runFfmpegCommand(cmd, this)
    }

fun disableRedo(){
    Log.d("TAG", "disableRedo: ")
    binding.btnRedo.setImageResource(R.drawable.ic_redo_disabled)
    binding.btnRedo.apply {
        // Clearing isClickable keeps a touch from firing the redo listener, and the disabled icon
        // shows that state.
        isClickable=false
        isFocusable=false
    }
}

    fun enableUndo(){
        Log.d("TAG", "enableUndo: ")
        binding.btnUndo.setImageResource(R.drawable.ic_undo_enabled)
        binding.btnUndo.apply {
            isClickable=true
            isFocusable=true
        }
    }


    /**
     * Does nothing unless playing. Removing the ticker freezes whichever bar is showing; called
     * from onPause.
     */
    fun pausePlayback() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                if (!isImageMode)
                    binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                else
                    binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_white_btn)
                handler.removeCallbacks(playbackTicker)
            }
        }
    }




    fun setTouchFlag(disableTouch:Boolean) {
        Log.d("anr check tag", "setTouchFlag: $disableTouch")
        // The runnable is posted to the UI thread, so this can be called from any thread; without
        // an activity nothing runs.
        activity?.runOnUiThread(VolumeRepeater(this,0))

    }
    /** The player is ready: the waveform of [path] loads, the controls wake, the end resets play. */
    fun onPlayerPrepared(mp: MediaPlayer, path: String?) {
        if (isTrimMode) {
            // The trim sheet opens on the middle half of the track and wakes once its waveform is drawn.
            trimBinding.cropWindowTrimBottomSheet.setRange(0.25f, 0.75f)
            path?.let { trimBinding.waveformBottomSheet.setSampleFrom(it) { revealTrimSheet() } }
            return
        }
        // A 0..100 range matches the percent the ticker writes and the percent the seek listener
        // reads.
        binding.seekBar2.max = 100
        binding.seekBar2.progress = 0
        path?.let { binding.waveform.setSampleFrom(it) { VolumeRepeater(this, 5).run() } }
        binding.addImageCL.apply { isEnabled = true; isClickable = true; isFocusable = true }
        // The image picker opens from here a second after the audio is ready (canAddImage).
        AudioToVideoAction(this, 3)()
        binding.saveBtn.setBackgroundResource(R.drawable.button_bg)
        binding.saveBtn.isClickable = true
        binding.saveBtn.isFocusable = true
        // Playback ending resets both play icons whatever the mode, and stops the ticker.
        mp.setOnCompletionListener {
            binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
            binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_white_btn)
            handler.removeCallbacks(playbackTicker)
        }
    }

    /** The trim sheet's controls come back once the player and the waveform are ready. */
    fun revealTrimSheet() {
        // Only direct children of the sheet root are enabled again.
        trimBinding.root.children.forEach { it.isEnabled = true; it.isClickable = true; it.isFocusable = true }
        trimBinding.loader.visibility = View.GONE
        trimBinding.ivDone.visibility = View.VISIBLE
        trimBinding.ivCancel.visibility = View.VISIBLE
        trimBinding.waveformBottomSheet.visibility = View.VISIBLE
        trimBinding.cropWindowTrimBottomSheet.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws if the host activity is not a MainActivity.
        mainActivity = activity as MainActivity?

        if (arguments?.getParcelable<AudioModel>("audio_path") != null) {
            Log.d("Vlm", "Audio Received")
            audioModel = arguments?.getParcelable("audio_path")
            audioPath = audioModel?.data
            audioPath?.let {
                addToHistory(it)
            }
        } else if (arguments?.getParcelable<ImageModel>("image_obj") != null){
            this.imageModel = arguments?.getParcelable("image_obj")
            audioModel = (activity as MainActivity).remoteConfigFirst
            audioPath = audioModel?.data
            audioPath?.let {
                addToHistory(it)
            }
            Log.d("Vlm", "Image Received")
        }else{
            Log.d("Vlm", "Nothing Received from audio or image selection")

            audioModel = (activity as MainActivity).remoteConfigFirst
            audioPath = audioModel?.data
            audioPath?.let {
                addToHistory(it)
            }

        }


        // The image-mode switch happens here, before onViewCreated, which reads isImageMode to
        // wire the matching listeners.
        if (imageModel!=null){
            mainActivity?.logAnalyticsEvent("image_selected_in_audio_to_video")
            showView(binding.imageAddedGradientV)
            imagePath = imageModel?.data
            Glide.with(this).load(imageModel?.data)
                .placeholder(R.drawable.default_audio_cover)
                .error(R.drawable.default_audio_cover)
                .into(binding.imageAddedIV)
            // Switch the screen from the audio layout to the image layout
            binding.audioPlayerCL.visibility = View.GONE
            binding.waveform.visibility = View.GONE
            binding.imageViewCover.visibility = View.GONE
            binding.imageAddedIV.visibility = View.VISIBLE
            binding.audioPlayBtn2.visibility = View.VISIBLE
            binding.seekBar2.visibility = View.VISIBLE
            binding.addImageV.visibility = View.GONE
            isImageMode = true
            enableSaveBtn()

            CoroutineScope(Dispatchers.Main).launch {
                CoverUpdateCoroutine(
                    this@AudioToVideo).run()
            }

        }



        // on below line we are creating a
        // variable for our output format.
        outputFormat = "mp4"

        // Check if the file exists
        val currentPath = audioPath
        // A missing path or a missing file only shows a toast; no player is created and the
        // controls stay disabled.
        if (currentPath != null) {
            val yourAudioFile: File = File(currentPath)
            if (yourAudioFile.exists()) {
                audioUri = Uri.fromFile(yourAudioFile)
                setTouchFlag(true)
                // audioUri is non-null here, so the player reads through the uri and the path is
                // used for the waveform.
                loadAudio(audioUri,audioPath)
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.file_does_not_exist),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.kindly_select_an_audio_file_first),
                Toast.LENGTH_SHORT
            ).show()
        }


        val audioToVideoCallback = q0_2(8, this)
        // Tied to viewLifecycleOwner, so the back callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, audioToVideoCallback)

        // Return the root view from binding
        return binding.root

    }

    override fun onDestroy() {
        super.onDestroy()
        // The ticker is removed together with releasing the player, so it cannot run against a
        // released player.
        mediaPlayer?.let {
            it.release()
            handler.removeCallbacks(playbackTicker)
        }
    }


    private fun enableSaveBtn() {
        Log.d("AUDIO EDITOR TAG", "enableSaveBtn: sdsd")
    }




    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("audio_to_video_fragment")
        mainActivity?.logAnalyticsEvent("audio_to_video_loading_screen")
        val memoryInfo = ActivityManager.MemoryInfo().apply {
            context?.getSystemService(Context.ACTIVITY_SERVICE)
                .let { it as ActivityManager }

                .getMemoryInfo(this)
        }

        val totalRAM = memoryInfo.totalMem  // Total RAM in bytes
        // Bytes to GiB. Example: 3.5 GiB falls in the middle tier and gives "640:360"; exactly 2.0
        // gives "426:240"; 5.0 or more gives "854:480".
        val totalRAMInGB = totalRAM / (1024.0 * 1024.0 * 1024.0)
        Log.d("AUDIO EDITOR TAG", "getRAMSize: ${totalRAM} ${totalRAMInGB}")
        if (totalRAMInGB <= 2) {
            videoSize = "426:240"
        }else if(totalRAMInGB > 2 && totalRAMInGB < 5){
            videoSize = "640:360"
        }else if(totalRAMInGB >= 5){
            videoSize = "854:480"
        }
        binding.apply {
            // initializing all the elements of media player
            textViewTitle.text = audioModel?.title
            textViewMetaData.text = audioModel?.metadata
            Glide.with(requireContext()).load(audioModel?.coverImage).placeholder(R.drawable.default_audio_cover).into(imageViewCover)
            // Set disabled background drawable
            saveBtn.setBackgroundResource(R.drawable.button_bg_disabled)
            saveBtn.isClickable = false
            saveBtn.isFocusable = false

            // play pause button on click listener
            if (!isImageMode) {
                // Only the play button of the visible layout gets a listener.
                audioPlayBtn.setSafeOnClickListener {
                    AudioToVideoAction(this@AudioToVideo,0)()
                }
            } else {
                audioPlayBtn2.setSafeOnClickListener {
                    AudioToVideoAction(this@AudioToVideo,1)()
                }
            }

            // on below line we are adding a seek bar
            // change listener to our audio progress bar.
            if (!isImageMode) {
                waveform.setOnProgressChanged(
                    WaveformSeekListener(this@AudioToVideo, 1))
            } else {
                seekBar2.setOnSeekBarChangeListener(
                    object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            // progress is a percentage of the duration.
                            val player = mediaPlayer
                            // Example: a 180000 ms track dragged to 40 seeks to 72000 ms. Changes
                            // made by code (fromUser false), such as the ticker, do not seek.
                            if (fromUser && player != null) player.seekTo(player.duration * progress / 100)
                        }
                        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                    }
                )
            }

            // Taps on add-image within 2000 ms of the last one are dropped.
            addImageCL.setOnClickListener(
                DebouncedClickListener(
                    2000,
                    AudioToVideoAction(this@AudioToVideo,7)
                )
            )

            volumeOptV.setSafeOnClickListener { AudioToVideoAction(this@AudioToVideo,8)() }
            trimOptV.setSafeOnClickListener { AudioToVideoAction(this@AudioToVideo,9)() }
            quitBtn.setSafeOnClickListener { AudioToVideoAction(this@AudioToVideo,10)() }
            saveBtn.setSafeOnClickListener { AudioToVideoAction(this@AudioToVideo,11)() }
            btnUndo.setSafeOnClickListener { AudioToVideoAction(this@AudioToVideo,12)() }
            btnRedo.setSafeOnClickListener { AudioToVideoAction(this@AudioToVideo,13)() }
        }

    }

    /**
     * Example: history [a,b,c] with historyIndex 0 after undos; adding d clears b and c, giving
     * [a,d] with index 1.
     */
    fun addToHistory(path: String) {
        Log.d("TAG", "rightTogglePositionChanged: paths list $pathHistory")
        // Remove any redo options if we're adding after an undo
        if (pathHistory.isNotEmpty()) {

            // Clear all paths after current index
            val sublist = pathHistory.subList(historyIndex + 1, pathHistory.size)
            sublist.clear()
        }


        // Add new path
        pathHistory.add(path)


        // Keep history size manageable (at most 4 paths)
        if (pathHistory.size > 4) {
            pathHistory.removeAt(1) // Remove the oldest path after the first one
        }

        // Update index to point to the latest file
        historyIndex = pathHistory.lastIndex

        // Posts runnable 3 once there are at least two entries, so there is an earlier version to
        // go back to.
        if (pathHistory.size > 1 && historyIndex > 0) { // We have at least 2 files

            Handler(Looper.getMainLooper()).post(VolumeRepeater(this,3))
        }

        // historyIndex was just set to the last index, so runnable 4 is posted on every add.
        if (historyIndex == pathHistory.size - 1) {
            Handler(Looper.getMainLooper()).post(VolumeRepeater(this,4))
        }

        // Runs on the main dispatcher with the path just added.
        CoroutineScope(Dispatchers.Main).launch {
            PathUpdateCoroutine(this@AudioToVideo,path).run()
        }

        Log.d("TAG", "rightTogglePositionChanged22222: paths list $pathHistory")

    }
}
