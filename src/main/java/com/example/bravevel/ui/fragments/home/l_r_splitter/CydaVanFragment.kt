/*
 * Splits one stereo audio file into two mono files, one per channel, and lets the user preview,
 * keep or discard them. onCreateView reads the output format from preferences and the AudioModel
 * argument, prepares a player for the source, then starts FFmpeg through AudioUtils: one command
 * for most formats, or a three-step chain for m4a that writes intermediate files and re-encodes
 * each to AAC. The ProcessingListener callbacks onSuccess and onFailure close the progress dialog,
 * and success also loads players for the two outputs. leftPath and rightPath hold the current
 * output locations, and selectedPaths collects the channels the user saves and is handed to the
 * saved screen.
 */
package com.example.bravevel.ui.fragments.home.l_r_splitter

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
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity

import app.velvara.binding.CydaVanBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding

import app.cydavan.actions.setOnProgressChanged

import listeners.ExecutionCallback
import listeners.ProcessingListener

import app.model.AudioModel

import utils.AudioUtils

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CydaVanFragment : Fragment(), ProcessingListener {
    /**
     * Inflated on first access. onCreateView returns its root, so every later binding use refers
     * to the same view tree.
     */
    val binding by lazy { CydaVanBinding.inflate(layoutInflater) }
    private var audioUri: Uri? = null
    /**
     * mediaPlayer1 plays the source file. mediaPlayer2 plays the left output and mediaPlayer3 the
     * right output, once loadPlayers has created them.
     */
    private var mediaPlayer1: MediaPlayer? = null
    private var mediaPlayer2: MediaPlayer? = null
    private var mediaPlayer3: MediaPlayer? = null
    /**
     * Lower-case output extension such as "mp3" or "m4a". It picks the FFmpeg command and the
     * extension of the output files.
     */
    private var format: String? = null
    /**
     * Holds the source file's extension, taken from AudioModel.extension, not its name.
     * getFfmpegFormatArgs and the m4a intermediate files depend on it.
     */
    private var fileName: String? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * "l_stream" and "r_stream" act as sentinels meaning no split output exists yet. The save
     * buttons, loadPlayers and the quit dialog compare against them before touching files.
     */
    private var leftPath: String = "l_stream"
    private var leftBaseName: String = "l_stream"
    private var rightPath: String = "r_stream"
    private var rightBaseName: String = "r_stream"
    private var leftFilePath = "l_stream"
    private var rightFilePath = "r_stream"
    private var audioPath: String? = null
    private var audioFile: AudioModel? = null
    private lateinit var leftOutputFile: File
    private lateinit var rightOutputFile: File
    /**
     * Paths in the order the user saved them. Its size decides whether next navigates or shows the
     * quit dialog, and its order decides METADATA1 and METADATA2.
     */
    private val selectedPaths = ArrayList<String>()
    private var progressDialog: AlertDialog? = null
    private var progress = DEFAULT_INDEX
    private var mainActivity: MainActivity? = null
    /**
     * One flag per player index 0, 1 and 2, in the same order as mediaPlayer1 to mediaPlayer3.
     * togglePlayPause and pausePlayers keep at most one flag true.
     */
    private val playingFlags = arrayOf(false, false, false)
    /**
     * Shared by the progress dialog built in onCreateView, AudioUtils.setSavingText and the
     * onSuccess and onFailure result handlers, so all of them update the same progress bar and
     * text.
     */
    private val progressDialogBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The export format comes from the "formatValue" preference. When it is missing the format
        // defaults to "mp3", and either way it is lower-cased, so "M4A" becomes "m4a" and matches
        // the branch below.
        val sharedPref =
            activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
        val formatValue = sharedPref?.getString("formatValue", null)
        if (formatValue == null) {
            // Shared Preferences Value does not exist
            format = "MP3"
            format = "MP3".lowercase()
            Log.d("TAG", "setDataAndViews: $format ")

        } else {
            // Shared Preferences Value exists
            format = formatValue
            format = formatValue.lowercase()
            Log.d("TAG", "setDataAndViews: $format ")

        }
        // The argument is read twice, once as a presence check and once to keep it. The progress
        // dialog is built and shown only when an AudioModel arrived, and it cannot be cancelled,
        // so only the result handlers or the missing-file path close it.
        if (arguments?.getParcelable<AudioModel>("audio_path") != null) {
            audioFile = arguments?.getParcelable("audio_path")
            fileName = audioFile?.extension
            audioPath = audioFile?.data
            progressDialog = context?.let {
                AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                    .setView(progressDialogBinding.root).setCancelable(false).create()
            }
            progressDialogBinding.progressBar.progress = DEFAULT_INDEX
            progressDialogBinding.savingText.text = getString(R.string.splitting_0)
            progressDialog?.show()
            AudioUtils.setSavingText(
                progressDialogBinding,
                context?.let { getString(R.string.splitting) } ?: "Splitting"
            )
            binding.imgCover.clipToOutline = true
        } else {
            Log.d("Vlm", "Nothing Received from audio selection")
        }
        // Audio

        audioPath?.let {
            val file = File(it)
            if (!file.exists()) {
                // File does not exist
                context?.let { context ->
                    AudioUtils.showToast(context, getString(R.string.file_does_not_exist))
                }
                progressDialog?.dismiss()
                return@let
            }
            audioUri = Uri.fromFile(file)

            audioUri!!.let { uri ->

                mediaPlayer1?.release() // Cleanup previous MediaPlayer if exists

                // The source player is prepared asynchronously with an empty prepared listener. It
                // becomes usable only after preparation finishes in the background.
                mediaPlayer1 = MediaPlayer().apply {
                    context?.let { it1 -> setDataSource(it1, uri) }
                    prepareAsync()
                    setOnPreparedListener { }
                }


            }
        } ?: run {
            context?.let { context ->
                AudioUtils.showToast(
                    context,
                    getString(R.string.kindly_select_an_audio_file_first)
                )
            }
        }

        // Appending a timestamp keeps each run's outputs apart from earlier files. leftBase and
        // rightBase copy these names so the command builders use fixed values.
        leftBaseName = "l_stream_" + AudioUtils.currentTimestamp()
        rightBaseName = "r_stream_" + AudioUtils.currentTimestamp()
        (activity as MainActivity?)?.logAnalyticsEvent("spliting_file_loading")

        // In the m4a path FFmpeg runs three times. First it splits the source into two "_src"
        // intermediate files that keep the source extension, then it re-encodes the right and then
        // the left intermediate to AAC at the output paths.
        if (format == "m4a") {
            val leftBase = leftBaseName
            val rightBase = rightBaseName
            audioUri?.let { uri ->
                context?.also { cxt ->
                    AudioUtils.getRealPathFromUri(cxt, uri)
                    // leftPath/rightPath carry the source extension until the chain succeeds, then
                    // they take leftFilePath/rightFilePath, which carry the output format. loadPlayers, the save
                    // buttons and the quit dialog all read leftPath/rightPath.
                    leftPath = AudioUtils.createOutputFile(cxt, fileName!!, leftBase + "_src", true).path
                    rightPath = AudioUtils.createOutputFile(cxt, fileName!!, rightBase + "_src", true).path

                    leftOutputFile = AudioUtils.createOutputFile(cxt, format!!, leftBase, true)
                    leftFilePath = leftOutputFile.path
                    rightOutputFile = AudioUtils.createOutputFile(cxt, format!!, rightBase, true)
                    rightFilePath = rightOutputFile.path
                    // channelsplit gives FL then FR; each becomes a mono pad, [left] then [right], and
                    // each -map sends one pad to the output path that follows it. The
                    // single-string elements (quoted input, -filter_complex, format args) carry
                    // several tokens, so AudioUtils must split the joined command line rather than
                    // pass each element as one argument.
                    val ffmpegCommands = arrayOf(
                        "-y",
                        "-i",
                        "\"$audioPath\"",
                        "-filter_complex \"[0:a]channelsplit=channel_layout=stereo[l][r];[l]pan=mono|c0=c0[left];[r]pan=mono|c0=c0[right]\"",
                        "-map",
                        "[right]",
                        getFfmpegFormatArgs(),
                        rightPath,
                        "-map",
                        "[left]",
                        getFfmpegFormatArgs(),
                        leftPath
                    )

                    // Re-encodes the right intermediate to AAC at rightFilePath. -vn drops any
                    // video or cover stream, and -y overwrites an existing file.
                    val ffmpegCommands2 = arrayOf(
                        "-y",
                        "-i",
                        "$rightPath",
                        "-c:a", "aac",
                        "-strict", "experimental",
                        "-vn",
                        rightFilePath
                    )

                    // Does the same for the left channel, writing to leftFilePath.
                    val ffmpegCommands3 = arrayOf(
                        "-y",
                        "-i",
                        "$leftPath",
                        "-c:a", "aac",
                        "-strict", "experimental",
                        "-vn",
                        leftFilePath
                    )

                    System.out.println(ffmpegCommands.joinToString(" "))
                    Log.d(
                        "testing tag", ffmpegCommands.joinToString(
                            " ",
                        )
                    )
                    // Each step starts only from the previous step's onSuccess, so the order is
                    // split, then right, then left. A failure at any step goes straight to the
                    // fragment's onFailure with the message, and the steps after it never run.
                    AudioUtils.executeCommandWithCallback(ffmpegCommands, object : ExecutionCallback {
                        override fun onSuccess() {
                            AudioUtils.executeCommandWithCallback(
                                ffmpegCommands2, object : ExecutionCallback {
                                    override fun onSuccess() {
                                        AudioUtils.executeCommandWithCallback(
                                            ffmpegCommands3,
                                            object : ExecutionCallback {
                                                override fun onSuccess() {
                                                    // Runs only after all three commands succeed. The
                                                    // intermediates are deleted before the paths switch
                                                    // over, so leftPath and rightPath end up naming the
                                                    // AAC outputs. Example: with leftBase "l_stream_T"
                                                    // and a flac source, leftPath moves from
                                                    // l_stream_T_src.flac to l_stream_T.m4a. If a step
                                                    // fails, the paths still name the intermediates.
                                                    File(leftPath).delete()
                                                    File(rightPath).delete()
                                                    leftPath = leftFilePath
                                                    rightPath = rightFilePath
                                                    this@CydaVanFragment.onSuccess()
                                                }

                                                override fun onFailure(output: String, message: String) {
                                                    this@CydaVanFragment.onFailure(message)
                                                }
                                            })
                                    }

                                    override fun onFailure(output: String, message: String) {
                                        this@CydaVanFragment.onFailure(message)
                                    }
                                })

                        }

                        override fun onFailure(output: String, message: String) {
                            this@CydaVanFragment.onFailure(message)
                        }
                    })
                }
            }
        } else {
            val leftBase = leftBaseName
            val rightBase = rightBaseName
            audioUri?.let { uri ->
                context?.also { cxt ->
                    AudioUtils.getRealPathFromUri(cxt, uri)
                    // Here the outputs are written directly in the chosen format, so leftPath and
                    // rightPath are final as soon as they are assigned.
                    leftPath = AudioUtils.createOutputFile(
                        cxt, format!!.lowercase(), leftBase, true
                    ).path
                    rightPath = AudioUtils.createOutputFile(cxt, format!!.lowercase(), rightBase, true).path
                    // The bitrate falls back to "128k" when there is no activity or AudioUtils
                    // returns null. It is used only by the bitrate-carrying arrays below.
                    var selectedBitrate = activity?.let { AudioUtils.getSelectedBitrate(it) }
                    if (selectedBitrate == null) {
                        selectedBitrate = "128k"
                    }
                    // For "mp3" each output gets -b:a with the chosen bitrate. Any other format
                    // uses FFmpeg's default encoder settings for the extension. In both cases the
                    // right pad is mapped before the left pad.
                    val ffmpegCommands = when (format) {
                        "m4a" -> arrayOf(
                            "-y",
                            "-i",
                            "\"$audioPath\"",
                            "-filter_complex \"[0:a]channelsplit=channel_layout=stereo[l][r];[l]pan=mono|c0=c0[left];[r]pan=mono|c0=c0[right]\"",
                            "-map",
                            "[right]",
                            "-b:a",
                            selectedBitrate,
                            rightPath,
                            "-map",
                            "[left]",
                            "-b:a",
                            selectedBitrate,
                            leftPath
                        )

                        "mp3" -> arrayOf(
                            "-y",
                            "-i",
                            "\"$audioPath\"",
                            "-filter_complex \"[0:a]channelsplit=channel_layout=stereo[l][r];[l]pan=mono|c0=c0[left];[r]pan=mono|c0=c0[right]\"",
                            "-map",
                            "[right]",
                            "-b:a",
                            selectedBitrate,
                            rightPath,
                            "-map",
                            "[left]",
                            "-b:a",
                            selectedBitrate,
                            leftPath
                        )

                        else -> arrayOf(
                            "-y",
                            "-i",
                            "\"$audioPath\"",
                            "-filter_complex \"[0:a]channelsplit=channel_layout=stereo[l][r];[l]pan=mono|c0=c0[left];[r]pan=mono|c0=c0[right]\"",
                            "-map",
                            "[right]",
                            rightPath,
                            "-map",
                            "[left]",
                            leftPath
                        )
                    }

                    System.out.println(ffmpegCommands.joinToString(" "))
                    Log.d(
                        "testing tag", ffmpegCommands.joinToString(
                            " ",
                        )
                    )
                    // The fragment passes itself as the ProcessingListener, so the result arrives
                    // in onSuccess or onFailure below.
                    AudioUtils.runFfmpegCommand(ffmpegCommands, this)
                }
            }
        }
        // Handle back button press
        val backPressedCallback = object : OnBackPressedCallback(true) {
            // Stops processing, cancels the seek-bar timer and releases and nulls all three
            // players before leaving. It pops the back stack only while CydaVan is the current
            // destination, and any exception is ignored.
            override fun handleOnBackPressed() {
                try {
                    AudioUtils.finishProcessing()
                    handler.removeCallbacks(updateRunnable)
                    mediaPlayer1?.release()
                    mediaPlayer1 = null
                    mediaPlayer2?.release()
                    mediaPlayer2 = null
                    mediaPlayer3?.release()
                    mediaPlayer3 = null
                    findNavController().apply {
                        currentDestination?.id?.let {
                            if (it == R.id.CydaVan) {
                                popBackStack()
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

        // Add the callback to the activity's OnBackPressedDispatcher
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner, backPressedCallback
        )
        // Kept for logScreenView in onViewCreated. The cast yields null when there is no activity.
        mainActivity = activity as MainActivity?
        return binding.root
    }

    /**
     * Extra encoder tokens for the m4a split step, returned as a single string. Example: format
     * "m4a" with source extension "FLAC" lowercases to "flac" and gets 16-bit PCM at 44100 Hz in a
     * WAV container. Any other source extension gets AAC at 192k. Non-m4a formats get an empty
     * string.
     */
    private fun getFfmpegFormatArgs(): String {
        // Log the value of the extension variable
        println("extension $format")

        Log.d("testing tag", "formatHandler: $format")
        val trimmedDeclaredAudioInput = format?.lowercase()

        return if (trimmedDeclaredAudioInput == "m4a") {
            Log.d("testing tag", "formatHandler: $fileName")
            val sourceTheme = fileName?.lowercase()
            if (sourceTheme == "ogg" || sourceTheme == "flac" || sourceTheme == "mp3") {
                Log.d("testing tag", "formatHandler: etgergetete")
                "-c:a pcm_s16le -ar 44100 -ac 2 -f wav"
            } else if (fileName?.lowercase() == "mp3") {
                Log.d("testing tag", "formatHandler: etgergetete")
                "-c:a aac -ar 44100 -ac 2 -f wav -"
            } else "-c:a aac -b:a 192k -ac 2 -strict experimental -vn"
        } else {
            ""
        }
    }

    /**
     * Fires after the whole split finishes. It sets the bar to 100 and the text to done, builds
     * the output players, and one second later closes the dialog and rewires the next button.
     */
    override fun onSuccess() {
        Log.d("LR-Splitter", "Left Right Split Created Successfully")
        AudioUtils.finishProcessing()
        // Set progress to 100
        progressDialogBinding.progressBar.progress = 100
        progressDialogBinding.savingText.text = getString(R.string.done)
        loadPlayers()
        postDelayedUpdate()
    }

    /**
     * Shows failed at 100 percent and schedules the same delayed dialog close. It then pops this
     * screen right away when it is the current destination, so the user returns to the previous
     * destination.
     */
    override fun onFailure(errorMessage: String) {
        Log.d("LR-Splitter", "Left Right Split Creation Failed")
        AudioUtils.finishProcessing()
        // Set progress to 100
        progressDialogBinding.progressBar.progress = 100
        progressDialogBinding.savingText.text = getString(R.string.failed)
        postDelayedUpdate()
        try {
            findNavController().apply {
                currentDestination?.id?.let {
                    if (it == R.id.CydaVan) {
                        popBackStack()
                    }
                }
            }
        } catch (_: Exception) {
        }
    }


    /**
     * Runs after a successful split, so leftPath and rightPath name real outputs. Each existing
     * file gets a new asynchronously prepared player that replaces and releases the previous one.
     * A missing file or a sentinel path only shows a toast.
     */
    private fun loadPlayers() {
        if (leftPath != "l_stream") {
            val file = File(leftPath)
            if (file.exists()) {
                val playerAudioFile = Uri.fromFile(file)
                playerAudioFile?.let {
                    // Release the previous mediaPlayer2 if it exists
                    mediaPlayer2?.release()

                    val mediaPlayer = MediaPlayer().apply {
                        context?.let { cxt -> setDataSource(cxt, it) }
                        prepareAsync()
                        setOnPreparedListener { }
                    }

                    // Assign the local mediaPlayer variable to the class-level mediaPlayer2
                    mediaPlayer2 = mediaPlayer
                }
            } else {
                context?.let { context ->
                    AudioUtils.showToast(context, getString(R.string.file_does_not_exist))
                }
            }
        } else {
            context?.let { context ->
                AudioUtils.showToast(
                    context,
                    getString(R.string.kindly_select_an_audio_file_first)
                )
            }
        }

        if (rightPath != "l_stream") {
            val file = File(rightPath)
            if (file.exists()) {
                val playerAudioFile = Uri.fromFile(file)
                playerAudioFile?.let {
                    // Release the previous mediaPlayer3 if it exists
                    mediaPlayer3?.release()

                    val mediaPlayer = MediaPlayer().apply {
                        context?.let { cxt -> setDataSource(cxt, it) }
                        prepareAsync()
                        setOnPreparedListener { }
                    }

                    // Assign the local mediaPlayer variable to the class-level mediaPlayer3
                    mediaPlayer3 = mediaPlayer
                }
            } else {
                context?.let { context ->
                    AudioUtils.showToast(context, getString(R.string.file_does_not_exist))
                }
            }
        } else {
            context?.let { context ->
                AudioUtils.showToast(
                    context,
                    getString(R.string.kindly_select_an_audio_file_first)
                )
            }
        }

    }


    /**
     * A single Runnable instance, so handler.removeCallbacks(updateRunnable) cancels every pending
     * update it posted.
     */
    private val updateRunnable = Runnable { updateSeekBarLength() }

    /**
     * Reposts itself every 1000 ms until removeCallbacks stops it, and updates only the first
     * playing player, checked in order 1, 2, 3. Example: position 125000 ms gives 2 minutes and
     * 125 % 60 = 5 seconds, shown as "02:05".
     */
    private fun updateSeekBarLength() {
        handler.postDelayed(updateRunnable, 1000)
        if (context != null) {
            if (mediaPlayer1 != null && mediaPlayer1?.isPlaying!!) {
                val currentPos = mediaPlayer1?.currentPosition
                val minutes1 = TimeUnit.MILLISECONDS.toMinutes(currentPos!!.toLong())
                val seconds1 =
                    TimeUnit.MILLISECONDS.toSeconds(currentPos.toLong()) % 60
                if (currentPos >= 0) {
                    binding.seekBarLength.text = String.format("%02d:%02d", minutes1, seconds1)
                } else {
                    binding.seekBarLength.text = "00:00"
                }
            } else if (mediaPlayer2 != null && mediaPlayer2?.isPlaying!!) {
                val currentPos = mediaPlayer2?.currentPosition
                val minutes1 = TimeUnit.MILLISECONDS.toMinutes(currentPos!!.toLong())
                val seconds1 =
                    TimeUnit.MILLISECONDS.toSeconds(currentPos.toLong()) % 60
                if (currentPos >= 0) {
                    binding.seekBarLength1.text = String.format("%02d:%02d", minutes1, seconds1)
                } else {
                    binding.seekBarLength1.text = "00:00"
                }
            } else if (mediaPlayer3 != null && mediaPlayer3?.isPlaying!!) {
                val currentPos = mediaPlayer3?.currentPosition
                val minutes1 = TimeUnit.MILLISECONDS.toMinutes(currentPos!!.toLong())
                val seconds1 =
                    TimeUnit.MILLISECONDS.toSeconds(currentPos.toLong()) % 60
                if (currentPos >= 0) {
                    binding.seekBarLength2.text = String.format("%02d:%02d", minutes1, seconds1)
                } else {
                    binding.seekBarLength2.text = "00:00"
                }
            }
        }


    }

    private fun startSplitting() {
        CoroutineScope(Dispatchers.Main).launch {
        }
    }

    /**
     * Releases whichever players exist. The timer is removed inside each non-null branch, so it is
     * removed only when at least one player is non-null.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer1?.let {
            it.release()
            handler.removeCallbacks(updateRunnable)
        }
        mediaPlayer2?.let {
            it.release()
            handler.removeCallbacks(updateRunnable)
        }
        mediaPlayer3?.let {
            it.release()
            handler.removeCallbacks(updateRunnable)
        }
    }

    /**
     * playerType indexes playingFlags, one flag per player (0, 1 and 2). Starting a
     * player first pauses the others, so at most one plays at a time. The completion listener
     * resets the icon and the flag.
     */
    private fun togglePlayPause(
        mediaPlayer: MediaPlayer?,
        audioUri: Uri?,
        playerType: Int,
        seekbar: SeekBar,
        seekbarDuration: TextView,
        seekBarLength: TextView,
        playBtn: ImageView
    ) {
        // A null player, for example before loadPlayers has run, makes the click do nothing.
        // Pausing first clears every flag, which is why the target's flag is set again after
        // pausePlayers.
        mediaPlayer?.let {
            if (playerType < playingFlags.size) {
                if (playingFlags[playerType]) {
                    pausePlayers()
                    playingFlags[playerType] = false
                } else {
                    pausePlayers()
                    playingFlags[playerType] = true
                    mediaPlayer.start()
                    mediaPlayer.setOnCompletionListener {
                        playBtn.setImageResource(R.drawable.ic_play)
                        playingFlags[playerType] = false
                    }
                    playBtn.setImageResource(R.drawable.ic_pause)

                    // The seek bar range is set in milliseconds from the player's duration,
                    // matching the seekTo calls wired in onViewCreated.
                    seekbar.max = mediaPlayer.duration
                    seekbar.progress = mediaPlayer.currentPosition
                    handler.postDelayed(updateRunnable, 1000)
                }
            }

        }
    }


    /**
     * Clears every flag, then pauses the first player found playing and returns. Because starting
     * a player pauses the others, at most one can be playing, so stopping at the first is enough.
     * The source player's icon resets to ic_play and the output players' icons to audio_play_btn.
     */
    private fun pausePlayers() {
        playingFlags.fill(false)
        mediaPlayer1?.let { mediaPlayer ->
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                binding.btnPlayPause.setImageResource(R.drawable.ic_play)
                handler.removeCallbacks(updateRunnable)
                return
            }

        }

        mediaPlayer2?.let { mediaPlayer2 ->
            if (mediaPlayer2.isPlaying) {
                mediaPlayer2.pause()
                binding.audioPlayBtn1.setImageResource(R.drawable.audio_play_btn)
                handler.removeCallbacks(updateRunnable)
                return
            }

        }

        mediaPlayer3?.let { mediaPlayer3 ->
            if (mediaPlayer3.isPlaying) {
                mediaPlayer3.pause()
                binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                handler.removeCallbacks(updateRunnable)
            }
        }
    }


    /**
     * Playback stops whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        pausePlayers()
    }

    /**
     * The one-second delay keeps the done or failed text visible before styleNextButton dismisses
     * the dialog.
     */
    fun postDelayedUpdate() {
        Handler(Looper.getMainLooper()).postDelayed({
            styleNextButton()
        }, 1000) // 1 second in milliseconds
    }

    /**
     * Dismisses the progress dialog before the context check, so the dialog closes even when the
     * fragment has lost its context. The button restyle and new listener are skipped in that case.
     */
    private fun styleNextButton() {
        AudioUtils.dismissDialog(progressDialog, progressDialogBinding.root)
        val cxt = context ?: return
        binding.nextBtn.setTextColor(cxt.getColor(R.color.light_blue))
        // This replaces the earlier next listener: after processing, next goes to the saved screen
        // once a channel is saved, and otherwise offers the quit confirmation.
        AudioUtils.setSafeOnClickListener(binding.nextBtn) {
            if (selectedPaths.isEmpty()) showConfirmDialog() else navigateToSaved()
        }
    }

    /**
     * METADATA1 and METADATA2 follow the order in which paths were saved.
     */
    private fun navigateToSaved() {
        // The bundle carries every saved path plus metadata for the first one or two. Example:
        // saving right then left makes METADATA1 describe the right file.
        val audioPaths = selectedPaths.toTypedArray()
        val bundle = Bundle().apply {
            putStringArray("AUDIOS_PATHS", audioPaths)
            if (selectedPaths.size == 2) {
                putString(
                    "METADATA1",
                    AudioUtils.getFileMetadata(File(selectedPaths[0]))
                )
                putString(
                    "METADATA2",
                    AudioUtils.getFileMetadata(File(selectedPaths[1]))
                )
            } else if (selectedPaths.size == 1) {
                putString(
                    "METADATA1",
                    AudioUtils.getFileMetadata(File(selectedPaths[0]))
                )
            }
        }
        // CydaVan is popped inclusively before navigating, so back from the saved screen skips
        // this screen. Nothing happens unless CydaVan is the current destination, and navigation
        // exceptions are ignored.
        try {
            findNavController().apply {
                currentDestination?.id?.let {
                    if (it == R.id.CydaVan) {
                        popBackStack(
                            R.id.CydaVan,
                            true
                        )
                        navigate(
                            R.id.savedScreenFragment,
                            bundle,
                            AudioUtils.navOptions
                        )
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Binds the AudioModel title, metadata and cover, with the default cover used when loading
     * fails. It then wires the three players to their buttons and seek bars by index 0, 1 and 2,
     * matching playingFlags.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("l_r_splitter_fragment")
        binding.audioNameTV.text = audioFile?.title
        binding.metaDataTV.text = audioFile?.metadata
        Glide.with(requireContext()).load(audioFile?.coverImage)
            .error(R.drawable.default_audio_cover).into(binding.imgCover)

        AudioUtils.setSafeOnClickListener(binding.btnPlayPause) {
            togglePlayPause(
                mediaPlayer = mediaPlayer1,
                audioUri = audioUri,
                playerType = 0,
                seekbar = binding.playerSeekBar,
                seekbarDuration = binding.seekBarDuration,
                seekBarLength = binding.seekBarLength,
                playBtn = binding.btnPlayPause
            )
        }
        // Each seek bar change seeks the matching player. The call is a no-op while that player is
        // null.
        binding.playerSeekBar.setOnProgressChanged {
            mediaPlayer1?.seekTo(it)
        }

        AudioUtils.setSafeOnClickListener(binding.audioPlayBtn1) {
            togglePlayPause(
                mediaPlayer = mediaPlayer2,
                audioUri = audioUri,
                playerType = 1,
                seekbar = binding.playerSeekBar1,
                seekbarDuration = binding.seekBarDuration1,
                seekBarLength = binding.seekBarLength1,
                playBtn = binding.audioPlayBtn1
            )
        }
        binding.playerSeekBar1.setOnProgressChanged {
            mediaPlayer2?.seekTo(it)
        }

        AudioUtils.setSafeOnClickListener(binding.audioPlayBtn2) {
            togglePlayPause(
                mediaPlayer = mediaPlayer3,
                audioUri = audioUri,
                playerType = 2,
                seekbar = binding.playerSeekBar2,
                seekbarDuration = binding.seekBarDuration2,
                seekBarLength = binding.seekBarLength2,
                playBtn = binding.audioPlayBtn2
            )
        }
        binding.playerSeekBar2.setOnProgressChanged {
            mediaPlayer3?.seekTo(it)
        }

        AudioUtils.setSafeOnClickListener(binding.quitBtn) {
            showConfirmDialog()
        }

        // A save is accepted only once leftPath has left its sentinel. It then disables clicks on
        // the left save button and its seek bar.
        AudioUtils.setSafeOnClickListener(binding.saveLBtn) {
            if (leftPath != "l_stream") {
                selectedPaths.add(leftPath)
                binding.playerSeekBar1.isClickable = false
                binding.saveLBtn.isClickable = false
                progress = DEFAULT_INDEX
            } else {
                context?.also {
                    AudioUtils.showToast(
                        it,
                        getString(R.string.kindly_select_an_audio_file_first)
                    )
                }
            }
        }

        // Does the same for the right channel. The sentinel compared here is "r_stream".
        AudioUtils.setSafeOnClickListener(binding.saveRBtn) {
            if (rightPath != "r_stream") {
                selectedPaths.add(rightPath)
                binding.playerSeekBar2.isClickable = false
                binding.saveRBtn.isClickable = false
                progress = DEFAULT_INDEX
            } else {
                context?.also {
                    AudioUtils.showToast(
                        it,
                        getString(R.string.kindly_select_an_audio_file_first)
                    )
                }

            }
        }


        // This is the listener in place before processing ends, when it needs both channels saved.
        // styleNextButton replaces it after the split finishes.
        AudioUtils.setSafeOnClickListener(binding.nextBtn) {
            if (selectedPaths.size == 2) {
                navigateToSaved()
            } else {
                showConfirmDialog()
            }
        }
    }

    /**
     * Builds a fresh dialog and binding on every call. No only dismisses it. Yes deletes the
     * current left and right files that exist, whether they are the final outputs or the m4a
     * intermediates left after a failed step, and then finishes the whole activity.
     */
    private fun showConfirmDialog() {
        val cancelDialogBinding by lazy { QuitDialogBinding.inflate(layoutInflater) }
        val confirmDialog = context?.let { context ->
            AlertDialog.Builder(
                context, R.style.CustomAlertDialogStyle
            ).setView(cancelDialogBinding.root).create()
        }

        AudioUtils.setSafeOnClickListener(cancelDialogBinding.tvNo) {
            confirmDialog?.dismiss()
        }

        AudioUtils.setSafeOnClickListener(cancelDialogBinding.tvYes) {
            confirmDialog?.dismiss()
            leftPath.takeIf { leftPath != "l_stream" }?.apply {
                File(this).also {
                    if (it.exists()) {
                        it.delete()
                    }
                }
            }
            rightPath.takeIf { rightPath != "r_stream" }?.apply {
                File(this).also {
                    if (it.exists()) {
                        it.delete()
                    }
                }
            }
            activity?.finish()
        }

        // Dismiss listener
        confirmDialog?.setOnDismissListener { confirmDialog.dismiss() }
        confirmDialog?.show()
    }
}
