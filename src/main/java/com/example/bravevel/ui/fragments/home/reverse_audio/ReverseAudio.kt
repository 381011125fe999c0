/*
 * Shows an audio item passed in as an AudioModel argument, plays it with a first MediaPlayer, and
 * on tap reverses it through FFMPEGConcats, showing a progress dialog meanwhile. The fragment
 * passes itself as the ProcessingListener, and onSuccess loads the reversed result into a second
 * MediaPlayer with its own seek bar and waveform. The fields outputFileName and isReversingDone
 * are shared across these steps: the first holds the reversal output name and later the saved
 * file's path, and the second gates saving and the quit prompt. Two Handlers poll the players once
 * a second to move the seek bars and time labels. After a successful rename-and-save the fragment
 * pops itself and opens the saved screen.
 */
package com.example.bravevel.ui.fragments.home.reverse_audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity
import app.velvara.binding.QuitDialogBinding
import databinding.ReverseAudioBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.RenameDialogBinding
import ads.AppUtils
import androidx.lifecycle.lifecycleScope
import app.reverse.OriginalPlaybackCompletionListener
import app.reverse.ReversePlaybackCompletionListener
import app.reverse.loadWaveformFromPath
import app.reverse.loadWaveformFromUri
import kotlinx.coroutines.launch
import utils.AudioUtils
import listeners.ProcessingListener
import app.model.AudioModel
import utils.getFileMetadata
import utils.finishProcessing
import utils.navOptions
import utils.setSafeOnClickListener
import utils.showToast
import java.io.File
import java.util.Locale

class ReverseAudio : Fragment(), ProcessingListener {
    /**
     * Starts as the base name handed to reverseAudioFile, is replaced by that call's return value,
     * and after saving becomes the saved file's path; the reversed player, the metadata text and
     * openSavedScreen all read it.
     */
    private var outputFileName = "reverse_audio"
    private var audioPath: String? = null
    /**
     * mediaPlayer plays the source audio and mediaPlayer2 the reversed output; every use in this
     * class checks isInitialized first because they are set only once preparation starts.
     */
    internal lateinit var mediaPlayer: MediaPlayer
    internal lateinit var mediaPlayer2: MediaPlayer
    private var audioUri: Uri? = null
    /**
     * Each player has its own Handler so removing one progress runnable never cancels the other
     * player's updates.
     */
    private val handler1 = Handler()
    private val handler2 = Handler()
    private var extension: String? = null

    /**
     * Set only in onSuccess; it enables the save action and makes back navigation ask for
     * confirmation.
     */
    private var isReversingDone = false
    private var audioModel: AudioModel? = null
    private var mainActivity: MainActivity? = null

    private var exitDialog: AlertDialog? = null
    /**
     * Inflated on first access of binding and then kept for this fragment instance, so later calls
     * reuse the same views.
     */
    private val bindingLazy = lazy { ReverseAudioBinding.inflate(layoutInflater) }
    internal val binding: ReverseAudioBinding get() = bindingLazy.value
    /**
     * The saving dialog view is reused for every reverse attempt, which is why its root is
     * detached from any earlier dialog before being set again.
     */
    private val savingBindingLazy = lazy { SavingDialogBinding.inflate(layoutInflater) }
    private val savingBinding: SavingDialogBinding get() = savingBindingLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity?
        val sharedPreferences = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
        val savedFormat = sharedPreferences?.getString("formatValue", null)
        if (savedFormat == null) {
            extension = ("MP3").lowercase(Locale.ROOT)
            Log.d("TAG", "setDataAndViews: $extension ")
        } else {
            extension = savedFormat.lowercase(Locale.ROOT)
            Log.d("TAG", "setDataAndViews: $extension ")
        }

        // The "audio_path" argument carries a whole AudioModel, and the playable path is its data
        // field.
        if (arguments?.getParcelable<AudioModel>("audio_path") != null) {
            audioModel = arguments?.getParcelable("audio_path")
            audioPath = audioModel?.data

            // Setting audio title
            binding.tvAudioTitle.text = audioModel?.title

            // Setting audio metadata
            binding.tvMetadata.text = audioModel?.metadata

            // Setting audio cover image
            requireContext().let {
                // The same cover is loaded into both cover views, with the default cover shown
                // until Glide finishes.
                Glide.with(it)
                    .load(audioModel?.coverImage)
                    .placeholder(R.drawable.default_audio_cover)
                    .into(binding.audioCover)
            }
            requireContext().let {
                Glide.with(it)
                    .load(audioModel?.coverImage)
                    .placeholder(R.drawable.default_audio_cover)
                    .into(binding.audioCover2)
            }
        } else {
            Log.d("Vlm", "Nothing Received from audio selection")
        }
        // Only an existing local file is prepared; a missing file or absent argument just shows a
        // toast and leaves mediaPlayer uninitialized, so the play button later reports that no
        // audio is selected.
        audioPath?.let {
            val file = File(it)
            if (file.exists()) {
                val fileUri = Uri.fromFile(file)
                audioUri = fileUri
                // A null third argument selects the branch that prepares the original player.
                prepareMediaPlayer(audioUri!!, null,null)
            } else {
                context?.let { ctx -> showToast(ctx, getString(R.string.file_does_not_exist)) }
            }
        } ?: run {
            context?.let { ctx -> showToast(ctx, getString(R.string.kindly_select_an_audio_file_first)) }
        }

        // Registered against viewLifecycleOwner, so the callback goes away with the view; once a
        // reversal exists, back asks before leaving.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isReversingDone) {
                    showQuitDialog()
                } else {
                    // Handle normal back press
                    findNavController().navigateUp()
                }
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("reverse_audio_fragment")
        mainActivity?.logAnalyticsEvent("reverse_audio_feature_loading")

        // Setup click listeners
        binding.audioPlayBtn.setSafeOnClickListener {
            // The play button toggles playback and starts or stops the progress runnable together
            // with it, keeping the seek bar in step.
            if (!::mediaPlayer.isInitialized) {
                context?.let { showToast(it, getString(R.string.no_Audio_selected)) }
            } else if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                handler1.removeCallbacks(progressRunnable1)
            } else {
                mediaPlayer.start()
                binding.audioPlayBtn.setImageResource(R.drawable.audio_pause_btn)
                handler1.post(progressRunnable1)
            }
        }

        binding.seekBar.setOnProgressChanged { progress, fromUser ->
            if (fromUser && ::mediaPlayer.isInitialized) {
                // Seek bar units are seconds (its max is duration / 1000), so progress 42.5
                // becomes seekTo(42500) milliseconds.
                mediaPlayer.seekTo((progress * 1000).toInt())
            }
        }

        binding.audioPlayBtn2.setSafeOnClickListener {
            if (!::mediaPlayer2.isInitialized) {
                context?.let { showToast(it, getString(R.string.no_Audio_selected)) }
            } else if (mediaPlayer2.isPlaying) {
                mediaPlayer2.pause()
                binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                handler2.removeCallbacks(progressRunnable2)
            } else {
                mediaPlayer2.start()
                binding.audioPlayBtn2.setImageResource(R.drawable.audio_pause_btn)
                handler2.post(progressRunnable2)
            }
        }

        binding.seekBar2.setOnProgressChanged { progress, fromUser ->
            if (fromUser && ::mediaPlayer2.isInitialized) {
                mediaPlayer2.seekTo((progress * 1000).toInt())
            }
        }

        // Saving is blocked until onSuccess has set isReversingDone.
        binding.saveBtn.setSafeOnClickListener {
            if (isReversingDone) showRenameDialog()
            else context?.let { showToast(it, getString(R.string.please_reverse_the_audio_first)) }
        }

        binding.cardReverseAudio.setSafeOnClickListener {
            (savingBinding.root.parent as? ViewGroup)?.removeView(savingBinding.root)
            val dialog = context?.let {
                AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                    .setView(savingBinding.root)
                    .create()
            }
            savingBinding.progressBar.progress = 0
            savingBinding.savingText.text = getString(R.string.reversing)
            exitDialog = dialog
            dialog?.show()
            // The fragment itself is passed to FFMPEGConcats as the ProcessingListener, with
            // onSuccess and onFailure below as its callbacks; the returned name is stored for the
            // reversed player and saving.
            try {
                outputFileName = FFMPEGConcats(this@ReverseAudio).reverseAudioFile(
                    audioPath.toString(),
                    outputFileName,
                    getFfmpegOptions()
                )
            } catch (e: Exception) {
                // On an exception the dialog is dismissed and the error only logged;
                // outputFileName keeps its earlier value.
                dialog?.dismiss()
                e.printStackTrace()
                Log.d(
                    "Vlm", "toMp3Extension: av error = " + e.message
                )
            }
        }

        // This view repeats the back-press rule: confirm when a reversal exists, otherwise
        // navigate up directly.
        binding.imageView8.setSafeOnClickListener {
            if (isReversingDone) showQuitDialog() else findNavController().navigateUp()
        }
    }

    /**
     * Both players pause and show the play icon when the fragment pauses; the callbacks are
     * removed again unconditionally so no queued update runs while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        if (::mediaPlayer.isInitialized && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
            handler1.removeCallbacks(progressRunnable1)
        }
        handler1.removeCallbacks(progressRunnable1)
        if (::mediaPlayer2.isInitialized && mediaPlayer2.isPlaying) {
            mediaPlayer2.pause()
            binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
            handler2.removeCallbacks(progressRunnable2)
        }
        handler2.removeCallbacks(progressRunnable2)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Players are released only if they were ever created, and their update runnables are dropped
     * with them.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
            handler1.removeCallbacks(progressRunnable1)
        }
        if (::mediaPlayer2.isInitialized) {
            mediaPlayer2.release()
            handler2.removeCallbacks(progressRunnable2)
        }
    }

    /**
     * Reposts itself every 1000 ms only while the player is playing, so it stops on pause or
     * completion; a position of 125400 ms gives 125 s and the label "02:05".
     */
    private val progressRunnable1: Runnable = Runnable {
        if (::mediaPlayer.isInitialized && mediaPlayer.isPlaying) {
            val progress = mediaPlayer.currentPosition / 1000 // Progress in seconds
            binding.seekBar.progress = progress.toFloat()

            // Update the start time to reflect the current progress
            binding.tvStartTime.text = String.format(Locale.getDefault(), "%02d:%02d", progress / 60, progress % 60)

            // Repeat every second
            handler1.postDelayed(progressRunnable1, 1000)
        }
    }

    /**
     * Same one-second loop as progressRunnable1, driving the reversed player's seek bar and start
     * label.
     */
    private val progressRunnable2: Runnable = Runnable {
        if (::mediaPlayer2.isInitialized && mediaPlayer2.isPlaying) {
            val progress = mediaPlayer2.currentPosition / 1000 // Progress in seconds
            binding.seekBar2.progress = progress.toFloat()

            // Format start time based on progress
            binding.tvStartTime2.text = String.format(Locale.getDefault(), "%02d:%02d", progress / 60, progress % 60)

            // Repeat every second
            handler2.postDelayed(progressRunnable2, 1000)
        }
    }

    /**
     * A null voidCaller rebuilds the original player from uri; any non-null value (onSuccess
     * passes "rev") rebuilds the reversed player. Any existing player in the chosen slot is
     * released before it is replaced.
     */
    private fun prepareMediaPlayer(uri: Uri, rev_audio_path: String?, voidCaller: String?) {
        if (voidCaller == null){
            if (::mediaPlayer.isInitialized) {
                mediaPlayer.release()
            }
            mediaPlayer = MediaPlayer()
            try {
                context?.let {
                    mediaPlayer.setDataSource(it, uri)
                }
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener { mp ->
                    mp.setOnCompletionListener(OriginalPlaybackCompletionListener(this))
                    // The waveform loads in a coroutine tied to the fragment lifecycle, so it does
                    // not block the prepared callback.
                    lifecycleScope.launch { loadWaveformFromUri(uri) }

                    binding.audioPlayBtn.isEnabled = true
                    if (isAdded) {
                        binding.root.isVisible = true
                        binding.shimmerLayout1.isVisible = false
                        binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                    }
                    // The metadata comes from the source file: a 75 s track of 3145728 bytes gives
                    // "75sec" and "3.0MB", and the end labels show "01:15".
                    val file = File(audioPath.toString())
                    val fileExtension = file.extension.uppercase()

                    val duration = mp.duration / 1000

                    binding.seekBar.maxProgress = (mp.duration / 1000).toFloat()

                    binding.seekBar2.maxProgress = (mp.duration / 1000).toFloat()

                    // Set labels for the ends of the seekbars
                    binding.tvStartTime.text = "00:00"
                    binding.tvEndTime.text = String.format(
                        "%02d:%02d", duration / 60, duration % 60
                    )
                    binding.tvStartTime2.text = "00:00"
                    binding.tvEndTime2.text = String.format(
                        "%02d:%02d", duration / 60, duration % 60
                    )
                    val metadata =
                        "$fileExtension | ${String.format("%02d", duration)}sec | ${file.length().toFloat() / 1024 / 1024}MB "
                    binding.tvMetadata.text = metadata
                }
            } catch (e: Exception) {
                // Any failure from setDataSource or prepareAsync shows a toast and returns to the
                // home screen.
                showErrorAndNavigateBack()
            }
        }else{
            if (::mediaPlayer2.isInitialized) {
                mediaPlayer2.release()
            }
            mediaPlayer2 = MediaPlayer()
            try {
                // After a reversal the output path is read directly; without one, the reversed
                // player falls back to the source uri.
                if (rev_audio_path != null) {
                    mediaPlayer2.setDataSource(rev_audio_path)
                } else {
                    context?.let {
                        mediaPlayer2.setDataSource(it, uri)
                    }
                }
                mediaPlayer2.prepareAsync()
                mediaPlayer2.setOnPreparedListener { mp ->
                    mp.setOnCompletionListener(ReversePlaybackCompletionListener(this))
                    lifecycleScope.launch { loadWaveformFromPath(rev_audio_path, uri) }
                    binding.audioPlayBtn2.isEnabled = true
                    if (isAdded) {
                        binding.root.isVisible = true
                        binding.shimmerLayout2.isVisible = false
                        binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                    }
                    // The title and metadata of the reversed section are taken from
                    // outputFileName, the name returned by the reversal.
                    val file = File(outputFileName)
                    val fileExtension = file.extension.uppercase()

                    val duration = mp.duration / 1000

                    // In this branch both seek bar maxima and both end labels are set from the
                    // reversed file's duration.
                    binding.seekBar.maxProgress = (mp.duration / 1000).toFloat()

                    binding.seekBar2.maxProgress = (mp.duration / 1000).toFloat()

                    // Set labels for the ends of the seekbars
                    binding.reversedPlayerLayout.visibility = View.VISIBLE
                    binding.reversedTitleLayout.visibility = View.VISIBLE

                    binding.tvStartTime.text = "00:00"
                    binding.tvEndTime.text = String.format(
                        "%02d:%02d", duration / 60, duration % 60
                    )
                    binding.tvStartTime2.text = "00:00"
                    binding.tvEndTime2.text = String.format(
                        "%02d:%02d", duration / 60, duration % 60
                    )
                    val metadata =
                        "$fileExtension | ${String.format("%02d", duration)}sec | ${file.length().toFloat() / 1024 / 1024}MB "
                    binding.tvAudioTitle.text =file.name
                    binding.tvMetadata.text = metadata

                }
            } catch (e: Exception) {
                showErrorAndNavigateBack()
            }
        }

    }

    /**
     * The flag is set before the reversed player is prepared, so save and the quit prompt become
     * active at once. The dialog shows 100% for 1000 ms before closing, and the reversed player is
     * prepared only when audioUri was set in onCreateView.
     */
    override fun onSuccess() {
        // Hide the loading indicator and mark reversing as done
        finishProcessing()
        isReversingDone = true
        binding.saveBtn.setBackgroundResource(R.drawable.button_bg)

        // Update UI elements
        savingBinding.progressBar.progress = 100
        savingBinding.savingText.text = getString(R.string.reversing_done)

        // Close the saving dialog once the result has been shown
        Handler().postDelayed({
            exitDialog?.dismiss()
        }, 1000)
        binding.cardReverseAudio.visibility = View.GONE
        binding.reversedPlayerLayout.visibility = View.VISIBLE
        binding.reversedTitleLayout.visibility = View.VISIBLE
        // Prepare media player with the new resource

        audioUri?.let {
            prepareMediaPlayer(it, outputFileName,"rev")
        }
    }

    /**
     * isReversingDone stays false here, so saving remains blocked; the failure text is shown for
     * 1000 ms before the dialog closes.
     */
    override fun onFailure(errorMessage: String) {

        finishProcessing()

        savingBinding.progressBar.progress = 0
        savingBinding.savingText.text = getString(R.string.reversing_failed)

        Handler().postDelayed({
            exitDialog?.dismiss()
        }, 1000)
    }

    /**
     * Only m4a output gets extra arguments (AAC audio and no video); every other extension gets an
     * empty option string.
     */
    private fun getFfmpegOptions(): String {
        println("extension $extension")
        return when (extension?.lowercase(Locale.ROOT)) {
            "m4a" -> "-c:a aac -strict experimental -vn"// Set audio codec to AAC for M4A
            else -> "" // Default behavior for other formats
        }
    }

    /**
     * The pop happens only while this fragment is the current destination, so a second error after
     * leaving does not pop an unrelated screen; findNavController exceptions, such as when no
     * controller is found, are swallowed.
     */
    private fun showErrorAndNavigateBack() {
        context?.let { ctx ->  showToast(ctx, getString(R.string.something_went_wrong)) }
        try {
            val navController = findNavController()
            val currentDestination = navController.currentDestination?.id
            if (currentDestination == R.id.reverseAudio) {
                navController.popBackStack(R.id.homeFragment, false)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Passes the final outputFileName and its metadata to the saved screen.
     */
    fun openSavedScreen() {
        val bundle = Bundle().apply {
            putString("AUDIO_FILEPATH", outputFileName)
            putString("METADATA", getFileMetadata(File(outputFileName)))
        }
        try {
            val navController = findNavController()
            val currentDestination = navController.currentDestination?.id
            if (currentDestination == R.id.reverseAudio) {
                // Popping reverseAudio inclusively before navigating means back from the saved
                // screen skips this fragment.
                navController.popBackStack(R.id.reverseAudio, true)
                navController.navigate(
                    R.id.savedScreenFragment, bundle, navOptions
                )
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Asks for the saved file's name (the reversed file's name by default), moves the reversed
     * file there in the chosen format and opens the saved screen.
     */
    private fun showRenameDialog() {
        // Playback is paused so audio does not continue while the name is being entered.
        if (::mediaPlayer.isInitialized && mediaPlayer.isPlaying) mediaPlayer.pause()
        if (::mediaPlayer2.isInitialized && mediaPlayer2.isPlaying) mediaPlayer2.pause()
        val renameBinding = RenameDialogBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogStyle)
            .setView(renameBinding.root).create()
        // The suggested name is "audio_editor_" plus AudioUtils.currentTimestamp(), fully selected
        // on focus so typing replaces it.
        renameBinding.nameInput.setText("audio_editor_" + AudioUtils.currentTimestamp())
        renameBinding.nameInput.setSelectAllOnFocus(true)
        renameBinding.tvCancelRD.setSafeOnClickListener { dialog.dismiss() }
        renameBinding.tvConfirmRD.setSafeOnClickListener {
            val name = renameBinding.nameInput.text.toString()
            // A null result from saveAudioFile is treated as failure; otherwise its path replaces
            // outputFileName so the saved screen gets the stored location, and a missing extension
            // defaults to "mp3".
            val saved = AppUtils.saveAudioFile(requireContext(), outputFileName, name, extension ?: "mp3")
            dialog.dismiss()
            if (saved == null) {
                showToast(context, getString(R.string.something_went_wrong))
            } else {
                outputFileName = saved.path
                openSavedScreen()
            }
        }
        dialog.show()
    }

    private fun showQuitDialog() {
        // Each call builds a fresh quit view, and the dismiss listener below detaches it from the
        // dialog.
        val quitBinding by lazy { QuitDialogBinding.inflate(layoutInflater) }
        val quitdialog = context?.let {
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                .setView(quitBinding.root)
                .create()
        }

        quitBinding.tvNo.setSafeOnClickListener {
            quitdialog?.dismiss()  // Dismiss dialog on "No"
        }

        // Yes closes the dialog and leaves the screen, dropping the unsaved reversal; No only
        // closes it.
        quitBinding.tvYes.setSafeOnClickListener {
            quitdialog?.dismiss()
            findNavController().navigateUp()
        }

        quitdialog?.setOnDismissListener {
            // Detach the dialog content from its parent
            (quitBinding.root.parent as? ViewGroup)?.removeView(quitBinding.root)
        }

        quitdialog?.show()
    }
}
