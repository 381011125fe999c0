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
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.q0_2
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity

import h.i_2
import h.j_2

import listeners.ProcessingListener

import java.io.File

import app.playback.PlaybackTicker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.audio.callback.AudioToVideoAction
import app.audio.callback.AudioToVideoDialogAction
import app.audio.callback.CommandSuccessCoroutine
import app.audio.callback.DialogDismissListener
import app.audio.callback.MediaPreparedListener
import app.audio.callback.PlaybackSeekListener
import app.audio.callback.VolumeRepeater
import app.audio.callback.WaveformSeekListener
import callback.PathUpdateCoroutine
import callback.CoverUpdateCoroutine

import app.model.AudioModel
import app.media.model.ImageModel

import actions.InitAction

import click.DebouncedClickListener

import utils.getFileMetadata
import utils.highlight
import utils.logDebug
import utils.setSafeOnClickListener
import utils.finishProcessing
class AudioToVideo : Fragment(), ProcessingListener {
    var isVolumeChanged: Boolean=false
    var isTrimmed: Boolean=false
    var trimStart: String? =null
    var outputFormat: String? = null
    var dialog: j_2? = null
    var mainActivity: MainActivity? =null
    var audioPath: String?=null
    var imagePath: String?=null
    var isConversion:Boolean=false
    var audioModel: AudioModel? =null
    var audioUri: Uri?=null
    var mediaPlayer: MediaPlayer?=null
    var isImageMode=false
    var imageModel: ImageModel?=null
    var volumeRepeater: VolumeRepeater? =null
    var wasPaused: Boolean=false
    var isFirstLoad: Boolean=true
    var seekProgress: Float=0f
    var volumeLevel: Float=1f

    var outputFilePath = "audioToVideo123"
    /**
     * Width:height string; onViewCreated replaces it with a RAM-based size.
     */
    var videoSize: String = "854:480"
    val handler = Handler()
    var volumeValue: String = "1.00"
    var tempoValue: String = "1.00"
    var isPlayable: Boolean = true
    val binding by lazy {
        AudioToVideoAction(this,2).invoke()
    }
    val uiHandler = Handler()
    var lastTitle = ""
    var lastArtist = ""
    val pathHistory = mutableListOf<String>()
    var historyIndex = -1
    val savingBinding by lazy {  AudioToVideoAction(this,14).invoke() }
    val playbackTicker = PlaybackTicker(
        this@AudioToVideo, 14
    )

    init {
        InitAction(1)
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun showSavingDialog(audioToVideo: AudioToVideo) {
            // Stored on the fragment so later callbacks can dismiss it. With no context, dialog
            // becomes null and nothing is shown.
            audioToVideo.dialog = audioToVideo.getContext()?.let {
                i_2(
                    it,
                    R.style.CustomAlertDialogStyle
                )
                    .setView(audioToVideo.savingBinding.root).a().create()
            }
            audioToVideo.dialog?.show()
        }

        @JvmStatic
        fun showQuitDialog(audioToVideo: AudioToVideo) {
            // Inflated on the first .value access, which happens in setView before create().
            val binding = lazy { AudioToVideoAction(audioToVideo,15).invoke() }
            val dialog = audioToVideo.getContext()?.let {
                i_2(
                    it,
                    R.style.CustomAlertDialogStyle
                )
                    .setView(binding.value.root).create()
            }
            binding.value.messageText.text = audioToVideo.getContext()?.getString(R.string.are_you_sure_you_want_to_quit)
            binding.value.tvNo.setSafeOnClickListener { AudioToVideoDialogAction(audioToVideo,dialog,binding,0)() }
            binding.value.tvYes.setSafeOnClickListener { AudioToVideoDialogAction(audioToVideo,dialog,binding,1)() }
            // The dismiss listener receives the same lazy binding the click actions use.
            dialog?.setOnDismissListener(DialogDismissListener(dialog,binding,0))
            dialog?.show()
        }

    }

    val trimBinding by lazy { AudioToVideoAction(this,17).invoke() }
    override fun onSuccess() {
        Log.d("vlm","passed")

            if (!isConversion) {
                finishProcessing()

                savingBinding.progressBar.progress = 100 // Set final progress
                savingBinding.savingText.text=getString(R.string.trimming_done)
                // Later assignments win: if both flags are set, the volume message replaces the
                // trimming one.
                if (isTrimmed){
                    savingBinding.savingText.text = getString(R.string.trimming_done)
                }
                if (isVolumeChanged){
                    savingBinding.savingText.text = getString(R.string.volume_adjustment_done)
                }


                // Handler() binds to the calling thread's Looper, so this callback must run on a
                // thread that has one.
                Handler().postDelayed(
                    VolumeRepeater(this@AudioToVideo,7),
                    1000
                )
                CoroutineScope(Dispatchers.IO).launch {
                    CommandSuccessCoroutine(this@AudioToVideo).run()
                }
            } else {
                finishProcessing()
                savingBinding.savingText.text = getString(R.string.conversion_successful)
                savingBinding.progressBar.progress = 100
                Log.d("Audio To Video", "Audio to Video Created Successfully")

                val bundle = Bundle()
                // The saved screen reads the output path and its metadata from these keys.
                bundle.putString("Video_URI", outputFilePath)
                bundle.putString("METADATA", getFileMetadata(File(outputFilePath)))

                Handler().postDelayed(VolumeRepeater(this,8), 1000)

                try {
                    dismissLoading()
                    val navController = findNavController()
                    // Check if we're still on the correct fragment before navigating
                    val currentDestination = navController.currentDestination
                    // Navigation only happens while this screen is still current, so a late
                    // success cannot navigate from another destination.
                    if (currentDestination?.id == R.id.audioToVideo) {
                        // Inclusive pop removes this screen, so Back from the saved screen does
                        // not return to the editor.
                        navController.popBackStack(R.id.audioToVideo, true)
                        navController.navigate(R.id.savedScreenFragment, bundle)
                    }
                } catch (e: Exception) {
                }
            }
    }

    override fun onFailure(errorMessage: String) {
        finishProcessing()
        Log.d("vlm","failed")

        if (!isConversion) {
            savingBinding.progressBar.progress = 0 // Reset progress on failure
            // If neither flag is set, savingText keeps whatever it last showed; when both are set
            // the volume message wins.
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
            // Main looper is explicit here, so this error path works from any calling thread.
            Handler(Looper.getMainLooper()).postDelayed(VolumeRepeater(this,2), 1000)
        }
    }

    val activityDialogBinding by lazy { AudioToVideoAction(this,18).invoke() }
    fun dismissLoading() {
        // Does nothing once the fragment is detached and activity is null.
        activity?.runOnUiThread(VolumeRepeater(this,5))
    }







    /**
     * The add-image control stays disabled from here on in this method. Any earlier player is
     * released before its replacement is built.
     */
    fun loadAudio(uri: Uri?, path: String?) {
        isFirstLoad=false
        binding.addImageCL.apply {
            isEnabled = false
            isClickable = false
            isFocusable = false
        }
        mediaPlayer?.release()


        try {

            setTouchFlag(false)
            mediaPlayer = MediaPlayer().apply {


                // A Uri wins over the path. If both are null, or the context is gone, no data
                // source is set, prepareAsync throws IllegalStateException, and the catch
                // dismisses the loading state.
                if (uri != null) {
                    context?.let { setDataSource(it, uri) }
                } else if (path != null) {
                    setDataSource(path)
                }
                prepareAsync()


                setOnPreparedListener(
                    MediaPreparedListener(this@AudioToVideo, path, uri,0))

            }
        } catch (e: Exception) {
            dismissLoading()
            e.logDebug()
        }

    }


fun disableRedo(){
    Log.d("TAG", "disableRedo: ")
    binding.btnRedo.setImageResource(R.drawable.ic_redo_disabled)
    binding.btnRedo.apply {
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


    fun pausePlayback() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                if (!isImageMode)
                    binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                else
                    binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_white_btn)
                // The ticker is stopped only when the player was actually playing.
                handler.removeCallbacks(playbackTicker)
            }
        }
    }




    fun setTouchFlag(disableTouch:Boolean) {
        Log.d("anr check tag", "setTouchFlag: $disableTouch")
        // The disableTouch value is only logged here. The posted action always receives the same
        // arguments, and nothing runs while detached.
        activity?.runOnUiThread(VolumeRepeater(this,0))

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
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


        // isImageMode must be settled here, before onViewCreated. That method reads it to pick
        // which play button and seek bar get listeners.
        if (imageModel!=null){
            mainActivity?.logAnalyticsEvent("image_selected_in_audio_to_video")
            binding.imageIndicator.highlight()
            imagePath = imageModel?.path
            Glide.with(this).load(imageModel?.path)
                .placeholder(R.drawable.default_audio_cover)
                .error(R.drawable.default_audio_cover)
                .into(binding.selectedImage)
            // Switch the screen from the audio layout to the image layout
            binding.audioControlsCL.visibility = View.GONE
            binding.waveformCL.visibility = View.GONE
            binding.albumArtCard.visibility = View.GONE
            binding.selectedImage.visibility = View.VISIBLE
            binding.audioPlayBtn2.visibility = View.VISIBLE
            binding.progressSeekBar.visibility = View.VISIBLE
            binding.imageSeekCL.visibility = View.VISIBLE
            binding.imageControlsCL.visibility = View.VISIBLE
            binding.addImageHint.visibility = View.GONE
            isImageMode = true
            enableSaveBtn()

            CoroutineScope(Dispatchers.Main).launch {
                CoverUpdateCoroutine(
                    this@AudioToVideo)
            }

        }



        // on below line we are creating a
        // variable for our output format.
        outputFormat = "mp4"

        // Check if the file exists
        val currentPath = audioPath
        // With a missing or absent file only a toast is shown. No player is created, so
        // mediaPlayer stays null.
        if (currentPath != null) {
            val yourAudioFile: File = File(currentPath)
            if (yourAudioFile.exists()) {
                audioUri = Uri.fromFile(yourAudioFile)
                setTouchFlag(true)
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
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, audioToVideoCallback)

        // Return the root view from binding
        return binding.root

    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.let {
            // The ticker is removed only when a player was created.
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
        val totalRAMInGB = totalRAM / (1024.0 * 1024.0 * 1024.0)
        Log.d("AUDIO EDITOR TAG", "getRAMSize: ${totalRAM} ${totalRAMInGB}")
        // Output size is chosen by total RAM in GiB. Example: 4,294,967,296 bytes / 1024^3 = 4.0,
        // which is above 2 and below 5, so "640:360". Exactly 2.0 gives "426:240", and 5.0 or more
        // gives "854:480".
        if (totalRAMInGB <= 2) {
            videoSize = "426:240"
        }else if(totalRAMInGB > 2 && totalRAMInGB < 5){
            videoSize = "640:360"
        }else if(totalRAMInGB >= 5){
            videoSize = "854:480"
        }
        binding.apply {
            // initializing all the elements of media player
            titleText.text = audioModel?.title
            metadataText.text = audioModel?.metadata
            Glide.with(requireContext()).load(audioModel?.coverImage).placeholder(R.drawable.default_audio_cover).into(albumArt)
            // Set disabled background drawable
            saveBtn.setBackgroundResource(R.drawable.button_bg_disabled)
            // Save starts disabled with the disabled background.
            saveBtn.isClickable = false
            saveBtn.isFocusable = false

            // play pause button on click listener
            if (!isImageMode) {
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
                waveformSeekBar.setOnProgressChanged(
                    WaveformSeekListener(this@AudioToVideo, 1))
            } else {
                progressSeekBar.setOnSeekBarChangeListener(
                    PlaybackSeekListener(INITIAL_VALUE, this@AudioToVideo)
                )
            }

            // Taps within 2000 ms of the last accepted one are ignored.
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
     * Redo entries after historyIndex are dropped before the new path is added. Example: [a,b,c,d]
     * with index 1 after an undo, then adding e clears subList(2,4) to give [a,b], then [a,b,e]
     * with index 2. Clearing the subList view also removes the items from pathHistory.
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
            // Index 0 is kept, so the first loaded path can always be undone back to. Example:
            // [a,b,c,d] plus e gives [a,b,c,d,e], and removing index 1 leaves [a,c,d,e].
            pathHistory.removeAt(1) // Remove the oldest path after the first one
        }

        // Update index to point to the latest file
        historyIndex = pathHistory.lastIndex

        // historyIndex is lastIndex here, so this runs whenever at least two paths exist and there
        // is something to undo.
        if (pathHistory.size > 1 && historyIndex > 0) { // We have at least 2 files

            Handler(Looper.getMainLooper()).post(VolumeRepeater(this,3))
        }

        if (historyIndex == pathHistory.size - 1) {
            Handler(Looper.getMainLooper()).post(VolumeRepeater(this,4))
        }

        // Runs on every add, including the first path recorded in onCreateView.
        CoroutineScope(Dispatchers.Main).launch {
            PathUpdateCoroutine(this@AudioToVideo,path)
        }

        Log.d("TAG", "rightTogglePositionChanged22222: paths list $pathHistory")

    }
}
