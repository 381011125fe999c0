/*
 * A split-audio screen: it loads one audio file from its arguments, plays it through mediaPlayer1
 * while drawing progress on two waveform bars, and cuts the file into two parts at a marker with
 * one FFmpeg run. onCreateView reads the output format and the AudioModel argument, blocks window
 * touches and prepares the player. The save button runs startSplitJob, which builds the argument
 * string through buildFfmpegCommand and passes the fragment as the ProcessingListener, so the
 * result comes back through onSuccess or onFailure. Those callbacks share splitState, splitMode,
 * isSingleAudio, audioPaths and the lazily built progress dialog view, and every way off the
 * screen clears the touch-blocking window flag first.
 */
package com.example.audioeditor.ui.fragments.home.split_audio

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
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import app.velvara.binding.FragmentQuabeZaBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ProcessingListener
import app.model.AudioModel
import app.quabeza.PlayerPreparedListener
import app.quabeza.SeekButtonClickListener

import app.quabeza.WaveformSeekListener
import utils.AudioUtils
import utils.getFileMetadata
import utils.finishProcessing
import utils.hideView
import utils.setSafeOnClickListener
import utils.showToast
import utils.showView
import java.io.File
import java.util.Locale

/**
 * Implements ProcessingListener so the FFmpeg run started from startSplitJob can report back
 * through onSuccess and onFailure, which then update the waveform state and move on to the saved
 * screen.
 */
class QuabeZaFragment : Fragment(), ProcessingListener {

    // Editor values
    var splitState: Int = 0
    // 0 keeps both parts, 1 only the second part, 2 only the first part
    private var splitMode: Int = 0
    /**
     * Read by progressRunnable to choose which waveform gets the fill, and by buildFfmpegCommand
     * to choose which outputs go into the command.
     */
    private var isTrimming: Boolean = false
    var startPosition: Double = 0.0
    /**
     * Length of the loaded audio in seconds, set each time playback starts; progressRunnable in
     * mode 0 stops filling waveform2 once playback passes it.
     */
    private var endPosition: Double = 0.0
    var isSplitInProgress = false
    /**
     * Becomes true only in onSuccess, after both outputs exist; the save button then goes to the
     * saved screen.
     */
    private var isSplitDone = false
    private var audioPath: String? = null
    private var audioFile: File? = null
    private var outputFormat: String? = null

    // Audio files
    private var split1File: File? = null
    private lateinit var split1OutputFile: File
    private lateinit var split2OutputFile: File
    private var currentAudioPath: String? = null
    private var audioName: String? = null
    private var audioUri: Uri? = null
    private var splitUri: Uri? = null

    var mediaPlayer1: MediaPlayer? = null
    var mediaPlayer2: MediaPlayer? = null
    val binding: FragmentQuabeZaBinding by lazy {
        FragmentQuabeZaBinding.inflate(layoutInflater)
    }


    // Variables
    var keepScreenOn = true
    var isFirstSeekBlocked = false
    private var isExitDialogShown = false
    /**
     * Placeholder values; startSplitJob replaces both paths with real output files before the
     * command is built, and onSuccess hands those paths on.
     */
    private var split1Path: String = "split_1"
    private var split1Name: String = "split_1"
    private var split2Path: String = "split_2"
    private var split2Name: String = "split_2"
    private var leftStreamName: String = "l_stream"
    private var rightStreamName: String = "r_stream"
    private var progressDialog: AlertDialog? = null
    private var progressLayout: ConstraintLayout? = null
    var mainActivity: MainActivity? = null
    private var audioInfo : AudioModel? = null
    private var audioTitle: String? =null

    /**
     * Filled with both output paths by onSuccess; navigateToSavedScreen reads its size to decide
     * how many metadata entries to add.
     */
    private var audioPaths: ArrayList<String> = ArrayList()
    /**
     * Bound to the main looper so progressRunnable can touch the waveform views; it is the same
     * handler whose callbacks are removed on pause and destroy.
     */
    private var progressHandler = Handler(Looper.getMainLooper())
    /**
     * Starts true; after a successful split it is false, so the save button only reopens the
     * progress dialog instead of running FFmpeg again.
     */
    private var isSingleAudio = true
    companion object {
        /**
         * Used as the delay, in milliseconds, before the progress dialog is dismissed after
         * success.
         */
        private const val DEFAULT_VALUE = 0

        /**
         * Returns early with no context or no input path. The split point comes from the first
         * marker key, or the middle of maxProgress when there is none, scaled to the audio length.
         */
        private fun startSplitJob(fragment: QuabeZaFragment) {
            val context = fragment.context ?: return
            val input = fragment.audioPath ?: return
            // The prepared player's duration is used when a player exists; otherwise the length is
            // read from the file itself.
            val totalMs = fragment.mediaPlayer1?.duration ?: AudioUtils.getAudioDuration(input).toInt()
            val at = fragment.binding.waveform.marker?.keys?.firstOrNull() ?: (fragment.binding.waveform.maxProgress / 2)
            // Example: totalMs 90000, maxProgress 100 and a marker at 50 give 90000 * 50 / 100 =
            // 45000 ms, so both parts get "45.0" seconds below.
            val splitMs = (totalMs * at / fragment.binding.waveform.maxProgress).toLong()
            val name = File(input).nameWithoutExtension
            // Each output name is the input file's base name plus a part suffix, in the format
            // read from preferences in onCreateView.
            fragment.split1Path = AudioUtils.createOutputFile(context, fragment.outputFormat, name + "_split_1").path
            fragment.split2Path = AudioUtils.createOutputFile(context, fragment.outputFormat, name + "_split_2").path
            fragment.showProgressDialog(false)
            // Both parts come from one run: the first up to the marker, the second from it to the end.
            val command = "-y -i \"$input\" " + fragment.buildFfmpegCommand(
                (splitMs / 1000.0).toString(), ((totalMs - splitMs) / 1000.0).toString())
            // The string is split on single spaces into the argument array, and the fragment is
            // passed as the listener that gets onSuccess or onFailure.
            AudioUtils.runFfmpegCommand(command.split(" ").toTypedArray(), fragment)
        }

        /**
         * quitDialog is null when the fragment has no context, so each use below goes through a
         * null check and nothing is shown in that case.
         */
        private fun showExitDialog(fragment: QuabeZaFragment) {
            val quitBinding by lazy { QuitDialogBinding.inflate(fragment.layoutInflater) }
            val quitDialog = fragment.context?.let {
                AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                    .setView(quitBinding.root)
                    .create()
            }
            // Kind 0 is the choice bound to the No button.
            quitBinding.tvNo.setSafeOnClickListener {
                quitDialog?.let { app.quabeza.QuitDialogAction(fragment, it, lazyOf(quitBinding), 0)() }
            }
            quitBinding.tvYes.setSafeOnClickListener {
                // FLAG_NOT_TOUCHABLE belongs to the window, not the fragment, so it must be
                // cleared before leaving. Otherwise the next screen would take no touches.
                // QuitDialogAction kind 1 clears it, pops to home and closes the dialog.
                quitDialog?.let { app.quabeza.QuitDialogAction(fragment, it, lazyOf(quitBinding), 1)() }
                // The navigation runs after the dialog action; any exception it throws, for
                // example when the controller is gone, is swallowed so the click cannot crash.
                try {
                    fragment.findNavController().navigate(
                        R.id.action_quabeZaFragment_to_homeFragment,
                    )
                } catch (_: Exception) {

                }
            }
            // On dismissal the dialog's inflated layout is emptied of its child views.
            quitDialog?.setOnDismissListener {
                quitBinding.root.removeAllViews()
            }
            quitDialog?.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The chosen format is lowercased so it can be used as a file extension; with no saved
        // value it falls back to mp3.
        getActivity()?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.getString("formatValue", null)?.also {
            outputFormat = it.lowercase(Locale.ROOT)
            Log.d("TAG", "setDataAndViews: $outputFormat ")
        } ?: run {
            outputFormat = "MP3"
            outputFormat = outputFormat?.lowercase(Locale.ROOT)
            Log.d("TAG", "setDataAndViews: $outputFormat ")
        }
        // Get the audio passed to this screen
        if (arguments?.getParcelable<AudioModel>("audio_path") != null) {
            audioInfo = arguments?.getParcelable("audio_path")
            audioTitle = audioInfo?.extension
            audioPath = audioInfo?.data
            // Window touches stay blocked from here; clearKeepScreenOn is the call in this class
            // that lifts the flag again.
            setKeepScreenOn()
            setupMediaPlayers()
        } else {
            Log.d("Vlm", "Nothing Received from audio selection")
        }
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog(this@QuabeZaFragment)
            }
        }

        // Tied to the view lifecycle, so the back handler is removed with the view and back
        // presses always go through the exit dialog while it is shown.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)
        mainActivity = activity as MainActivity?

        return binding.root
    }
    /**
     * Releases both players and drops pending progress callbacks so progressRunnable never runs
     * against a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer1?.run {
            release()
            progressHandler.removeCallbacks(progressRunnable)
        }
        mediaPlayer2?.run {
            release()
            progressHandler.removeCallbacks(progressRunnable)
        }
    }
    /**
     * Playback stops whenever the screen loses the foreground; the play button must be pressed
     * again, and that restarts from the start.
     */
    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("split_audio_fragment")
        mainActivity?.logAnalyticsEvent("split_audio_loading")


        binding.audioNameText.setText(audioInfo?.title)
        binding.metadataText.text = audioInfo?.metadata

        // Falls back to the default cover drawable when the model has no cover image or it fails
        // to load.
        Glide.with(requireContext())
            .load(audioInfo?.coverImage)
            .error(R.drawable.default_audio_cover)
            .into(binding.coverImage)


        // Button Listeners
        binding.btnPlayPause.setSafeOnClickListener {
            playPauseMedia()
        }

        // The same listener class serves both bars; 0 is passed for the first waveform and 1 for
        // the second.
        binding.waveform.setOnProgressChanged(WaveformSeekListener(this, 0))
        binding.waveform2.setOnProgressChanged(WaveformSeekListener(this, 1))

        binding.waveform.setSafeOnClickListener {
            // Only with no finished split does a tap move the highlight to the other waveform; a
            // playing track (tag "Pause") is paused at the same time.
            if (splitState == 0) {
                binding.waveform2.setBackgroundResource(R.drawable.waveform_splitbox_bg)
                binding.waveform.setBackgroundResource(0)
                if (binding.btnPlayPause.getTag().equals("Pause")) {
                    pausePlayback()
                }
            }
        }

        binding.waveform2.setSafeOnClickListener {
            if (splitMode == 0) {
                binding.waveform.setBackgroundResource(R.drawable.waveform_splitbox_bg)
                binding.waveform2.setBackgroundResource(0)
                if (binding.btnPlayPause.getTag().equals("Pause")) {
                    pausePlayback()
                }
            }
        }

        // Resets to a fresh split: removes all markers, hides the delete option and puts one
        // marker in the middle of the first waveform, for example at 50 when maxProgress is 100.
        binding.splitOptV.setSafeOnClickListener {
            binding.waveform.clearMarkers()
            binding.waveform2.clearMarkers()
            binding.quitBtn.visibility = View.VISIBLE
            binding.btnDelete.setImageResource(R.drawable.delete_bw_icon)
            binding.waveform2.setBackgroundResource(R.drawable.waveform_splitbox_bg)
            binding.deleteOptText.setTextColor(requireContext().getColor(R.color.light_grey))
            binding.deleteOptV.visibility = View.GONE

            context?.let {
                binding.waveform2.markerColor = ContextCompat.getColor(it, R.color.light_green)
                binding.waveform.markerColor = ContextCompat.getColor(it, R.color.light_green)
            }

            val markers = HashMap<Float, String>()
            val middleMarker = (binding.waveform.maxProgress / 2)
            markers[middleMarker] = ""

            splitState = 0
            splitMode = 0

            binding.waveform.setMarker(markers)

        }

        // Both handled states end the same way, with splitState and splitMode back to 0 and one
        // middle marker on the first waveform. With no split yet, only a toast is shown.
        binding.deleteOptV.setSafeOnClickListener {
            when (splitState) {
                1 -> {
                    binding.waveform2.clearMarkers()
                    splitUri = null
                    binding.splitOptV.visibility = View.VISIBLE
                    binding.quitBtn.visibility = View.VISIBLE
                    binding.btnDelete.setImageResource(R.drawable.delete_bw_icon)
                    binding.waveform.setBackgroundResource(R.drawable.waveform_splitbox_bg)
                    binding.deleteOptText.setTextColor(requireContext().getColor(R.color.light_grey))
                    binding.deleteOptV.visibility = View.GONE


                    context?.let {
                        binding.waveform2.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        binding.waveform.markerColor = ContextCompat.getColor(it, R.color.light_green)
                    }
                    splitState = 0
                    splitMode = 0

                    val markers = HashMap<Float, String>()
                    markers[binding.waveform.maxProgress.div(2)] = ""
                    binding.waveform.setMarker(markers)
                }

                2 -> {
                    binding.waveform2.clearMarkers()
                    binding.waveform2.markerColor = requireContext().getColor(R.color.light_green)
                    binding.waveform2.setBackgroundResource(R.drawable.waveform_splitbox_bg)
                    binding.deleteOptText.setTextColor(requireContext().getColor(R.color.light_grey))
                    binding.deleteOptV.visibility = View.GONE
                    binding.btnDelete.setImageResource(R.drawable.delete_bw_icon)
                    binding.splitOptV.visibility = View.VISIBLE
                    binding.quitBtn.visibility = View.VISIBLE
                    splitState = 0
                    splitMode = 0

                    val markers = hashMapOf<Float, String>(
                        (binding.waveform.maxProgress / 2) to ""
                    )
                    binding.waveform.setMarker(markers)
                }

                0 -> {
                    requireContext().showToast("No split marker exists")
                }
            }
        }

        binding.quitBtn.setSafeOnClickListener {
            showExitDialog(this)
        }
        binding.saveBtn.setSafeOnClickListener {
            // The split runs only while isSingleAudio is still true. It works asynchronously, so
            // isSplitDone below still reflects an earlier successful run, not the one just
            // started.
            if (isSingleAudio) {
                startSplitJob(this)
            } else {
                showProgressDialog(false)
            }
            if (isSplitDone) {
                navigateToSavedScreen()
            }
        }


        binding.btnSeekBackward.setOnClickListener(SeekButtonClickListener(this, 0))
        binding.btnSeekForward.setOnClickListener(SeekButtonClickListener(this, 1))
    }

    // MARK:- Business Logic
    fun buildFfmpegCommand(startMs: String?, endMs: String?): String {

        val command1 = if (splitMode == 0) {
            "-ss 0 -t $startMs -y \"$split1Path\""
        } else if (splitMode == 2) {
            Log.d("Vlm", split1Path)
            "-ss 0 -t $startMs -y \"$split1Path\""
        } else ""
        val command2 = if (splitMode == 0) {
            " -ss $startMs -t $endMs -y \"$split2Path\""
        } else if (splitMode == 1) {
            Log.d("Vlm", split2Path)
            " -ss $startMs -t $endMs -y \"$split2Path\""
        } else ""
        // The outputs are joined with a space. With an empty part the result still holds the
        // separating spaces, which become empty tokens when startSplitJob splits the string.
        return command1 + " " + command2
    }


    /**
     * Moves the screen into the split-done state (splitState 1, delete option shown, split option
     * hidden), marks the progress dialog as done and goes to the saved screen with both paths.
     */
    override fun onSuccess() {
        Log.d("Split Audio", "Audio Split Successful")
        if (binding.saveBtn.visibility != View.VISIBLE) {
            binding.saveBtn.visibility = View.VISIBLE
        }
        isSingleAudio = false
        Log.d("Paths Check", split1Path)
        Log.d("Paths Check", split2Path)
        Log.d("Check", "Inside on Split Changes")
        binding.splitIcon.setImageResource(R.drawable.ic_split_unselected)
        binding.btnDelete.setImageResource(R.drawable.delete_bw_icon)
        binding.splitOptText.setTextColor(requireContext().getColor(R.color.light_grey))
        binding.deleteOptText.setTextColor(requireContext().getColor(R.color.text_color_black))
        binding.deleteOptV.visibility = View.VISIBLE
        binding.splitOptV.visibility = View.GONE
        splitState = 1
        context?.let {
            binding.waveform2.markerColor = ContextCompat.getColor(it, R.color.transparent)
            binding.waveform.markerColor = ContextCompat.getColor(it, R.color.light_green)
        }
        val markers = hashMapOf<Float, String>(
            (binding.waveform.maxProgress / 2) to "",
        )
        binding.waveform.setMarker(markers)
        binding.waveform.setBackgroundResource(R.drawable.waveform_splitbox_bg)
        // The dialog text and bar are updated through progressBinding, which is the same view the
        // current progress dialog shows.
        finishProcessing()
        progressBinding.savingText.text = getString(R.string.done)
        progressBinding.progressBar.progress = 100
        // Both parts are written: they go to the saved screen.
        isSplitDone = true
        audioPaths = arrayListOf(split1Path, split2Path)
        navigateToSavedScreen()

        // Posting, even with a zero delay, moves the dismissal to after the navigation started
        // above has returned.
        Handler(Looper.getMainLooper()).postDelayed({ progressDialog?.dismiss() }, DEFAULT_VALUE.toLong())
    }

    override fun onFailure(errorMessage: String) {
        Log.d("Split Audio", "Audio Split Un-Successful")
        finishProcessing()
        progressBinding.savingText.text = getString(R.string.failed)
        progressBinding.progressBar.progress = 0
        // The half-second delay keeps the failure text visible before the dialog closes.
        Handler(Looper.getMainLooper()).postDelayed({
            progressDialog?.dismiss()
        }, 500)
    }
    /**
     * Polls mediaPlayer1 every 100 ms, and only reposts itself while the player is playing, so a
     * pause or completion ends the loop. Mode 0 fills the first waveform from the position in
     * seconds, and the second one only up to endPosition.
     */
    private val progressRunnable: Runnable = Runnable {
        when (splitMode) {
            0 -> {
                mediaPlayer1?.let { player ->
                    val currentPos = player.currentPosition.toFloat() / 1000f // seconds
                    if (player.isPlaying) {
                        updateProgressFill(binding.waveform, currentPos)
                        if (currentPos < endPosition) {
                            updateProgressFill(binding.waveform2, currentPos)
                            progressHandler.postDelayed(progressRunnable, 100)
                        }
                        // Past the end the second bar is pinned at endPosition and no further
                        // callbacks are posted.
                        if (currentPos > endPosition) {
                            updateProgressFill(binding.waveform2, endPosition.toFloat())
                            progressHandler.removeCallbacks(progressRunnable)
                        }
                    }
                }
            }

            // Mode 1 fills only the first waveform and mode 2 only the second, both from the raw
            // player position.
            1 -> {
                mediaPlayer1?.let { player ->
                    val currentPos = player.currentPosition.toFloat()
                    updateProgressFill(binding.waveform, currentPos)
                    if (player.isPlaying) {
                        progressHandler.postDelayed(progressRunnable, 100)
                    }
                }

            }

            2 -> {
                mediaPlayer1?.let { player ->
                    val currentPos = player.currentPosition.toFloat()
                    updateProgressFill(binding.waveform2, currentPos)
                    if (player.isPlaying) {
                        progressHandler.postDelayed(progressRunnable, 100)
                    }
                }
            }
        }
    }

    /**
     * Updates the progress fill to show playback status
     */
    private fun updateProgressFill(waveformSeekBar: WaveformSeekBar, currentPositionSeconds: Float) {
        // The position is divided by maxProgress/1000 and scaled by 1000, then clamped to 0..1000.
        // Example: maxProgress 100000 and 2.5 s give 2.5 / 100 * 1000 = 25.
        val progress = ((currentPositionSeconds / (waveformSeekBar.maxProgress.toDouble() / 1000.0)) * 1000.0).toInt()
        waveformSeekBar.progress = progress.coerceIn(0, 1000).toFloat()
    }


    /**
     * Always replaces mediaPlayer1 after releasing the old one. A file path is preferred over the
     * uri; with no context no source is set, so prepareAsync throws IllegalStateException and the
     * screen leaves through showErrorAndGoHome.
     */
    private fun prepareMediaPlayer(uri: Uri, path: String?, isNotInterval: Boolean) {
        mediaPlayer1?.release()
        val player = MediaPlayer()
        try {
            context?.let {
                if (path != null) {
                    player.setDataSource(path)
                } else {
                    player.setDataSource(it, uri)
                }
            }
        } catch (ex: Exception) {
            showErrorAndGoHome()
        }
        try {
            player.prepareAsync()
        } catch (ex: IllegalStateException) {
            showErrorAndGoHome()
        }

        // The listener is attached after prepareAsync, but the prepared callback is delivered
        // later through the looper, so it is not missed.
        player.setOnPreparedListener(PlayerPreparedListener(this, path, isNotInterval, uri))
        mediaPlayer1 = player
    }


    private fun playPauseMedia() {
        // With no player yet, the button is disabled and the spinner shown until one exists. The
        // tag "Play" or "Pause" records the state that the waveform click handlers test.
        mediaPlayer1?.let { player ->
            binding.btnPlayPause.isEnabled = true
            if (player.isPlaying) {
                player.pause()
                binding.btnPlayPause.setImageResource(R.drawable.play_button)
                binding.btnPlayPause.tag = "Play"
                progressHandler.removeCallbacks(progressRunnable)
            } else {
                binding.btnPlayPause.setImageResource(R.drawable.pause_button)
                binding.btnPlayPause.tag = "Pause"
                binding.progressBar.visibility = View.GONE
                // Each start seeks to 0, so playback never resumes from where it was paused.
                player.seekTo(0)
                endPosition = player.duration / 1000.0
                // Posting before start is fine: the runnable first runs after this click handler
                // returns, when isPlaying is already true.
                progressHandler.post(progressRunnable)
                player.start()
                // On completion the icon, tag and both waveform fills are reset, and polling
                // stops.
                player.setOnCompletionListener {
                    binding.btnPlayPause.setImageResource(R.drawable.play_button)
                    binding.btnPlayPause.tag = "Play"
                    progressHandler.removeCallbacks(progressRunnable)
                    binding.waveform.progress = 0f
                    binding.waveform2.progress = 0f
                }
            }
        } ?: run {
            binding.btnPlayPause.isEnabled = false
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * The first player is checked first and returns early, so the second is only paused when the
     * first is not playing.
     */
    private fun pausePlayback() {
        mediaPlayer1?.let {
            if (it.isPlaying) {
                it.pause()
                binding.btnPlayPause.setImageResource(R.drawable.play_button)
                progressHandler.removeCallbacks(progressRunnable)
                return
            }
        }
        mediaPlayer2?.let {
            if (it.isPlaying) {
                it.pause()
                binding.btnPlayPause.setImageResource(R.drawable.play_button)
                progressHandler.removeCallbacks(progressRunnable)
            }
        }
    }
    // Lets the window take touches again
    fun clearKeepScreenOn() {
        // keepScreenOn true means touches are allowed again; this call also hides the controls
        // layout.
        activity?.window?.also {
            it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        binding.controlsLayout.visibility = View.GONE
        keepScreenOn = true
    }
    // Blocks touches on the window while work is running
    private fun setKeepScreenOn() {
        // keepScreenOn is false while the window ignores touches; it is the inverse of the flag
        // set below.
        keepScreenOn = false
        activity?.window?.also {
            it.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }

    }
    private fun navigateToSavedScreen() {
        val bundle = Bundle()
        // All paths go into the bundle; metadata is added for the first one or two files only, so
        // an empty list sends just an empty array.
        val paths = audioPaths.toTypedArray()
        Log.d("Split Audio", audioPaths.toString())
        bundle.putStringArray("AUDIOS_PATHS", paths)
        if (audioPaths.size == 2) {
            bundle.putString("METADATA1", getFileMetadata(File(audioPaths[0])))
            bundle.putString("METADATA2", getFileMetadata(File(audioPaths[1])))
        } else if (audioPaths.size == 1) {
            bundle.putString("METADATA1", getFileMetadata(File(audioPaths[0])))
        }
        try {
            // Touches are re-enabled before leaving, since the flag lives on the activity window
            // and would outlast this fragment.
            clearKeepScreenOn()
            findNavController().apply {
                // The destination check makes repeated calls, such as from onSuccess and then the
                // save button, do nothing once the screen has already moved on; popping this
                // fragment first keeps it off the back stack.
                if (currentDestination?.id == R.id.quabeZaFragment) {
                    popBackStack(R.id.quabeZaFragment, true)
                    navigate(R.id.savedScreenFragment, bundle)
                }
            }

        } catch (_: Exception) {

        }
    }
    /**
     * Shows a generic error toast, lifts the touch block and pops back to the home destination,
     * keeping home itself; navigation errors are swallowed.
     */
    private fun showErrorAndGoHome() {
        context?.let { it.showToast(getString(R.string.something_went_wrong)) }
        try {
            clearKeepScreenOn()
            findNavController().apply {
                if (currentDestination?.id == R.id.quabeZaFragment) {
                    popBackStack(R.id.homeFragment, false)
                }
            }

        } catch (_: Exception) {

        }
    }
    private fun setupMediaPlayers() {
        Log.d("Check", "Inside media player creation")
        // In single-audio mode the file must exist before a player is made; a missing file or
        // missing path only shows a toast.
        if (isSingleAudio) {
            Log.d("Check", "Inside media player creation for one audio")

            currentAudioPath = audioPath
            currentAudioPath?.let { path ->
                audioFile = File(path)
                if (audioFile?.exists() == true) {
                    audioUri = Uri.fromFile(audioFile)
                    setKeepScreenOn()
                    // audioUri was just built from an existing file here, so it is not null at
                    // this point.
                    prepareMediaPlayer(audioUri!!, audioPath, false)
                    context?.let {
                        binding.waveform2.markerColor = ContextCompat.getColor(it, R.color.transparent)
                        binding.waveform.markerColor = ContextCompat.getColor(it, R.color.light_green)
                    }
                    // The first waveform gets one middle marker and the second waveform's marker
                    // is made transparent.
                    val markers = hashMapOf<Float, String>(
                        (binding.waveform.maxProgress / 2) to "",
                    )
                    binding.waveform.setMarker(markers)
                } else {
                    context?.showToast(getString(R.string.file_does_not_exist))
                }
            } ?: context?.showToast(getString(R.string.kindly_select_an_audio_file_first))
        } else {
            Log.d("Check", "Inside media player creation for two audio")
            // Outside single-audio mode the setup is retried after one second instead of running
            // now.
            Handler(Looper.getMainLooper()).postDelayed({ setupMediaPlayers() }, 1000)
        }
    }
    /**
     * A new dialog is built on each call but always shows the same lazily inflated view, so it is
     * detached from any earlier dialog first; a view with a parent cannot be added again.
     */
    fun showProgressDialog(isCreatingPlayers: Boolean) {
        val progressBuilder =
            context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
        val progressView = progressBinding.root
        (progressView.parent as? ViewGroup)?.removeView(progressView)
        progressBuilder?.setView(progressView)?.setCancelable(false)
        progressDialog = progressBuilder?.create()
        progressLayout = progressView

        // true shows the progress bar with the player text; false shows the splitting text and
        // hides the bar.
        if (isCreatingPlayers) {
            progressBinding.savingText.text = "Preparing Media Players"
            showView(progressBinding.progressBar)
        } else {
            progressBinding.savingText.text = "Splitting..."
            hideView(progressBinding.progressBar)
        }
        progressDialog?.setOnDismissListener {
            progressLayout?.clearAnimation()
        }

        progressDialog?.show()
    }

    /**
     * Inflated once and shared by showProgressDialog, onSuccess and onFailure, so they all update
     * the dialog that is showing now.
     */
    private val progressBinding: SavingDialogBinding by lazy {
        SavingDialogBinding.inflate(layoutInflater)
    }
}
