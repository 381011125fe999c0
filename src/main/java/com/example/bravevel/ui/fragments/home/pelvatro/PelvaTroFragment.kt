/*
 * Plays a chosen audio file, receives the outcome of a processing job through ProcessingListener,
 * and then plays the processed output in a second player. onCreateView reads the stored format
 * preference and the "audio_path" argument, fills the header views and starts preparing the first
 * MediaPlayer. onViewCreated then wires the buttons and waveform seek bars to PelvaTroAction and
 * WaveformSeekListener instances, each picked by an integer code. onSuccess swaps the visible
 * cards and loads outputName into mediaPlayer2. Each player has its own Handler and
 * ProgressRunnable pair, and onPause and onDestroy stop them together.
 */
package com.example.bravevel.ui.fragments.home.pelvatro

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
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.q0_2
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.bravevel.MainActivity
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding
import databinding.SilenceRemoverBinding
import listeners.ProcessingListener
import app.model.AudioModel
import app.pelvatro.callbacks.PlaybackCompletionListener
import app.pelvatro.callbacks.DialogRunnable
import silencecallbacks.ProgressRunnable
import silencecallbacks.PromoAd
import app.pelvatro.callbacks.PelvaTroAction
import app.pelvatro.callbacks.WaveformSeekListener
import app.pelvatro.callbacks.WaveformLoadCoroutine
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File
import java.util.Locale

class PelvaTroFragment : Fragment(), ProcessingListener {

    /**
     * Copied from the AudioModel's data; it stays null when no argument arrives, and onCreateView
     * then shows a toast instead of playing.
     */
    internal var filePath: String? = null
    internal var audioFile: AudioModel? = null

    /**
     * Set only when filePath names an existing file; while it is null, onSuccess skips loading the
     * result player.
     */
    internal var fileUri: Uri? = null
    /**
     * mediaPlayer plays the source and mediaPlayer2 the result; playAudio releases and replaces
     * the player of its branch on every call.
     */
    internal var mediaPlayer: MediaPlayer? = null
    internal var mediaPlayer2: MediaPlayer? = null
    internal var alertDialog: AlertDialog? = null
    /**
     * Lowercased in onCreateView, so getFfmpegOptions compares against lowercase values; it
     * becomes "mp3" when no format preference is stored.
     */
    internal var extension: String? = null
    internal var isSilenceRemoved = false
    internal var mainActivity: MainActivity? = null

    /**
     * Built on first access, which is in onCreateView, by PelvaTroAction with code 2 and cast to
     * the binding type.
     */
    internal val contentBinding: SilenceRemoverBinding by lazy { PelvaTroAction(this, 2)() as SilenceRemoverBinding }

    /**
     * Used as a file path both by the result player and by the bundle passed to the saved screen.
     */
    internal var outputName: String = "reverse_audio"
    /**
     * handler drives progressRunnable for mediaPlayer, and handler2 drives progressRunnable2 for
     * mediaPlayer2.
     */
    internal val handler = Handler()
    internal val handler2 = Handler()

    // Variables for custom progress dialog
    internal val progressBinding: SavingDialogBinding by lazy { PelvaTroAction(this, 6)() as SavingDialogBinding }

    /**
     * Resets the bar to 0, shows the failure text, and after 1000 ms runs DialogRunnable with code
     * 0.
     */
    override fun onFailure(errorMessage: String) {
        AudioUtils.finishProcessing() // Hide progress dialog
        progressBinding.progressBar.progress = 0
        // Set progress text to the failure message
        progressBinding.savingText.text = getString(R.string.removing_silence_failed)
        // Dismiss the dialog after a short delay
        Handler(Looper.getMainLooper()).postDelayed(DialogRunnable(this, 0), 1000)
    }

    /**
     * Marks the result as ready, switches from the remove card to the saved and result options,
     * and schedules DialogRunnable code 1 after 1000 ms before loading the result player.
     */
    override fun onSuccess() {
        AudioUtils.finishProcessing() // Hide progress dialog
        isSilenceRemoved = true
        contentBinding.saveBtn.setBackgroundResource(R.drawable.button_bg)
        // Set progress to 100% and show completion message
        progressBinding.progressBar.progress = 100
        progressBinding.savingText.text = getString(R.string.silence_removed_)
        contentBinding.cardRemoveSilence.visibility = View.GONE
        contentBinding.savedOptions.visibility = View.VISIBLE
        contentBinding.resultOptions.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed(DialogRunnable(this, 1), 1000)
        // Because filePath is outputName, the second branch of playAudio uses setDataSource(path);
        // the URI only serves as a fallback source there.
        fileUri?.let {
            playAudio(
                fileUri = it,
                filePath = outputName,
                mode = "rev"
            )
        }
    }

    // A null mode loads the source audio into the first player, any other mode loads the second player
    private fun playAudio(fileUri: Uri, filePath: String?, mode: String?) {
        if (mode == null) {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()

            try {
                // Set the data source to the file URI
                context?.let { mediaPlayer!!.setDataSource(it, fileUri) }

                mediaPlayer!!.prepareAsync()
                mediaPlayer!!.setOnPreparedListener { mp ->
                    lifecycleScope.launch { WaveformLoadCoroutine(this@PelvaTroFragment, fileUri).load() }
                    // The waveform position runs on a 0 to 100 scale rather than in milliseconds.
                    contentBinding.seekBar.maxProgress = 100f
                    mp.setOnCompletionListener(PlaybackCompletionListener(this, 0))
                }
            } catch (e: Exception) {
                returnToHome()
            }
        } else {
            mediaPlayer2?.release()
            mediaPlayer2 = MediaPlayer()

            try {
                if (filePath == null) {
                    context?.let { mediaPlayer2!!.setDataSource(it, fileUri) }
                } else {
                    mediaPlayer2!!.setDataSource(filePath)
                }

                mediaPlayer2!!.prepareAsync()
                mediaPlayer2!!.setOnPreparedListener { mp ->
                    contentBinding.seekBar2.setSampleFrom(filePath ?: AudioUtils.getRealPathFromUri(requireContext(), fileUri))
                    contentBinding.seekBar2.maxProgress = 100f
                    mp.setOnCompletionListener(PlaybackCompletionListener(this, 1))
                }
            } catch (e: Exception) {
                returnToHome()
            }
        }
    }

    /**
     * Codes 0 and 1 match the first and second player and their handlers.
     */
    internal val progressRunnable = ProgressRunnable(this, 0)
    internal val progressRunnable2 = ProgressRunnable(this, 1)

    /**
     * For example, a stored "M4A" is lowercased to "m4a" and yields the AAC options, while "mp3"
     * or a null extension yields an empty string.
     */
    internal fun getFfmpegOptions(): String {
        println("extension $extension")
        return when (extension?.lowercase(Locale.ROOT)) {
            "m4a" -> "-c:a aac -strict experimental -vn"
            else -> ""
        }
    }

    internal fun showConfirmDialog() {
        // The binding is inflated by PelvaTroAction code 7 and read through value, so both click
        // listeners and the dismiss listener share one instance.
        val quitBinding: Lazy<QuitDialogBinding> = lazy { PelvaTroAction(this, 7)() as QuitDialogBinding }
        val alertDialog = context?.let {
            AlertDialog.Builder(
                it,
                R.style.CustomAlertDialogStyle
            ).setView(quitBinding.value.root).create()
        }
        // PromoAd code 0 handles "No" and code 1 handles "Yes"; both receive the dialog, which is
        // null when there is no context.
        AudioUtils.setSafeOnClickListener(quitBinding.value.tvNo, PromoAd(this, alertDialog, quitBinding, 0))
        AudioUtils.setSafeOnClickListener(quitBinding.value.tvYes, PromoAd(this, alertDialog, quitBinding, 1))
        alertDialog?.setOnDismissListener { AudioUtils.dismissDialog(alertDialog, quitBinding.value.root) }
        alertDialog?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mainActivity = activity as MainActivity?
        val sharedPrefs = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
        val selectedFormat = sharedPrefs?.getString("formatValue", null)

        // A stored "WAV" becomes "wav", and a missing preference becomes "mp3".
        if (selectedFormat == null) {
            extension = "MP3"
            extension = extension!!.lowercase(Locale.ROOT)
            Log.d("TAG", "setDataAndViews: $extension ")
        } else {
            extension = selectedFormat
            extension = extension!!.lowercase(Locale.ROOT)
            Log.d("TAG", "setDataAndViews: $extension ")
        }

        // The AudioModel is read twice from the arguments; only the second read is kept.
        if (arguments?.getParcelable<AudioModel?>("audio_path") != null) {
            audioFile = arguments?.getParcelable("audio_path")
            filePath = audioFile?.data

            contentBinding.tvTitle.text = audioFile?.title
            contentBinding.tvMetadata.text = audioFile?.metadata
            Glide.with(requireContext()).load(audioFile?.coverImage)
                .placeholder(R.drawable.default_audio_cover).into(contentBinding.ivCover)
            Glide.with(requireContext()).load(audioFile?.coverImage)
                .placeholder(R.drawable.default_audio_cover).into(contentBinding.ivCover2)
        } else {
            Log.d("Vlm", "Nothing Received from audio selection")
        }

        // There are three outcomes: an existing file starts the first player, a missing file shows
        // a toast, and a null path shows a different toast.
        val fileLocal = filePath?.let { File(it) }
        if (fileLocal != null) {
            if (fileLocal.exists()) {
                fileUri = fileLocal.toUri()
                playAudio(
                    fileUri = fileUri!!,
                    filePath = null,
                    mode = null
                )
            } else {
                context?.let { AudioUtils.showToast(it, getString(R.string.file_does_not_exist)) }
            }
        } else {
            context?.let { AudioUtils.showToast(it, getString(R.string.kindly_select_an_audio_file_first)) }
        }

        val onBackPressedCallback = q0_2(15, this)
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // it does not pile up across view recreations.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)

        return contentBinding.root
    }

    /**
     * Each player is released, and its runnable removed, only if that player was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.let {
            it.release()
            handler.removeCallbacks(progressRunnable)
        }
        mediaPlayer2?.let {
            it.release()
            handler2.removeCallbacks(progressRunnable2)
        }
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.let {
            // A playing player is paused and its play icon is restored.
            if (it.isPlaying) {
                mediaPlayer?.pause()
                contentBinding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                handler.removeCallbacks(progressRunnable)
            }
        }
        // The runnable is removed again unconditionally, so progress updates stop even when the
        // player was not playing.
        handler.removeCallbacks(progressRunnable)
        mediaPlayer2?.let {
            if (it.isPlaying) {
                mediaPlayer2?.pause()
                contentBinding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                handler2.removeCallbacks(progressRunnable2)
            }
        }
        handler2.removeCallbacks(progressRunnable2)

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Button codes: 0 and 1 toggle the two players, 3 saves, 4 is for imageView8, and 5 is for
        // cardRemoveSilence.
        mainActivity?.logAnalyticsEvent("silence_remover_audio_feature_loading")
        AudioUtils.setSafeOnClickListener(contentBinding.audioPlayBtn, PelvaTroAction(this, 0))
        contentBinding.seekBar.setOnProgressChanged(WaveformSeekListener(this, 0))
        AudioUtils.setSafeOnClickListener(contentBinding.audioPlayBtn2, PelvaTroAction(this, 1))
        contentBinding.seekBar2.setOnProgressChanged(WaveformSeekListener(this, 1))
        AudioUtils.setSafeOnClickListener(contentBinding.saveBtn, PelvaTroAction(this, 3))
        AudioUtils.setSafeOnClickListener(contentBinding.imageView8, PelvaTroAction(this, 4))
        AudioUtils.setSafeOnClickListener(contentBinding.cardRemoveSilence, PelvaTroAction(this, 5))
    }

    /**
     * Shows a toast, then pops back to homeFragment while keeping it; this runs only while this
     * fragment is the current destination, so a repeated call does not pop further.
     */
    private fun returnToHome() {
        context?.let { AudioUtils.showToast(it, getString(R.string.something_went_wrong)) }
        try {
            val navController = findNavController()
            val navDestinationId = navController.currentBackStackEntry?.destination?.id
            if (navDestinationId == R.id.pelvaTroFragment) {
                navController.popBackStack(R.id.homeFragment, false)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Passes outputName and its metadata to the saved screen.
     */
    internal fun openSavedScreen() {
        val bundle = Bundle().apply {
            putString("AUDIO_FILEPATH", outputName)
            putString("METADATA", AudioUtils.getFileMetadata(File(outputName)))
        }
        try {
            val navController = findNavController()
            val navDestinationId = navController.currentBackStackEntry?.destination?.id
            if (navDestinationId == R.id.pelvaTroFragment) {
                // Popping this fragment inclusively before navigating means Back from the saved
                // screen skips this screen, and the destination check stops a second call from
                // navigating twice.
                navController.popBackStack(R.id.pelvaTroFragment, true)
                navController.navigate(R.id.savedScreenFragment, bundle, AudioUtils.navOptions)
            }
        } catch (e: Exception) {
        }
    }
}
