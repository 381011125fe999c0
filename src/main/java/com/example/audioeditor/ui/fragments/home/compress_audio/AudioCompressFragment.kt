package com.example.audioeditor.ui.fragments.home.compress_audio

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.audio.compress.VelvaRaAction
import app.audio.compress.durationJob
import app.audio.compress.loadWaveformJob
import app.model.AudioModel
import app.velvara.binding.FragmentVelvaRaBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ProcessingListener
import utils.AudioUtils
import java.io.File
import java.util.Locale

/**
 * Compresses the picked audio ("audio_path", an AudioModel) at the chosen sample rate (8 to 48
 * kHz) and bitrate (64 to 320 kb/s), or a Low/Mid/High preset of both, into the settings' output
 * format, shows the size estimate and warns once when the bitrate is above the source's. The
 * clicks and dialogs are VelvaRaAction's kinds, CompressClickListener's and DismissListener's.
 */
class AudioCompressFragment : Fragment(), ProcessingListener {
    var mainActivity: MainActivity? = null
    val binding: FragmentVelvaRaBinding by lazy { VelvaRaAction(this, 0).invoke() as FragmentVelvaRaBinding }
    val quitBindingLazy: Lazy<QuitDialogBinding> = lazy { VelvaRaAction(this, 20).invoke() as QuitDialogBinding }
    val renameBinding: RenameDialogBinding by lazy { VelvaRaAction(this, 21).invoke() as RenameDialogBinding }
    val savingDialogBinding: SavingDialogBinding by lazy { VelvaRaAction(this, 22).invoke() as SavingDialogBinding }

    var renameDialog: AlertDialog? = null
    var renameDialogView: View? = null
    var quitDialog: AlertDialog? = null
    var quitDialogView: View? = null
    var savingDialog: AlertDialog? = null
    var savingDialogRoot: View? = null

    var audioModel: AudioModel? = null
    var audioUri: Uri? = null
    var inputUri: Uri? = null
    var outputFormat: String? = null
    var outputFile: File? = null

    /** The chosen values as ffmpeg takes them: kb/s and hertz. */
    var bitrate: String = "128"
    var sampleRate: String = "44100"
    var audioQuality: String = ""
    var sizeText: String = ""

    /** The source's bitrate in kb/s; metadataLoaded is null until it is read, false if unknown. */
    var originalBitrate: Int = 0
    var metadataLoaded: Boolean? = null
    var bitrateWarningShown: Boolean = false

    lateinit var mediaPlayer: MediaPlayer
    val handler = Handler(Looper.getMainLooper())

    /** While playing, moves the waveform's progress (in percent of the track) every 100 ms. */
    val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mediaPlayer.isPlaying) {
                if (mediaPlayer.duration > 0) binding.waveform.progress = mediaPlayer.currentPosition * 100f / mediaPlayer.duration
                handler.postDelayed(this, 100)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as MainActivity?
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("compress_audio_fragment")
        audioModel = arguments?.getParcelable("audio_path")
        outputFormat = (activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            ?.getString("formatValue", null) ?: "mp3").lowercase(Locale.ROOT)
        mediaPlayer = MediaPlayer()
        val path = audioModel?.data
        binding.tvMusicTitle.text = audioModel?.title
        if (path != null && File(path).exists()) {
            audioUri = Uri.fromFile(File(path))
            inputUri = audioUri
            binding.tvMetadata.text = audioModel?.metadata?.takeIf { it.isNotBlank() } ?: AudioUtils.getFileMetadata(path)
            preparePlayer(audioUri!!)
            readSourceBitrate(path)
        }

        selectOption(binding.tv44khz, "SampleRate")
        selectOption(binding.tv128kbs, "Bitrate")
        audioUri?.let { compress(it) }

        val clicks = listOf(
            binding.tv8khz to 1, binding.tv320kbs to 2, binding.tv256kbs to 3, binding.tv192kbs to 4,
            binding.tv128kbs to 5, binding.tv96kbs to 6, binding.tv64kbs to 7, binding.btnSave to 8,
            binding.btnBack to 9, binding.btnPlayPause to 10, binding.tvLowQuality to 11,
            binding.tvMidQuality to 12, binding.tvHighQuality to 13, binding.tv48khz to 14,
            binding.tv44khz to 15, binding.tv32khz to 16, binding.tv22khz to 17, binding.tv16khz to 18,
            binding.tv11khz to 19
        )
        clicks.forEach { (v, kind) -> AudioUtils.setSafeOnClickListener(v, VelvaRaAction(this, kind)) }
        // Change: back to the picker for this tool, in place of this screen.
        AudioUtils.setSafeOnClickListener(binding.btnUpload) {
            AudioUtils.replaceScreen(this, R.id.velvaRaFragment, R.id.audioSelectionFragment, bundleOf("selected_feature" to 11))
        }
        binding.waveform.setOnProgressChanged { progress, fromUser ->
            // progress is a percentage of the track, so 25 of 200000 ms seeks to 50000 ms.
            if (fromUser) mediaPlayer.seekTo((mediaPlayer.duration * progress / 100).toInt())
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                VelvaRaAction(this@AudioCompressFragment, 9).invoke()
            }
        })
    }

    private fun preparePlayer(uri: Uri) {
        try {
            mediaPlayer.setDataSource(requireContext(), uri)
            mediaPlayer.setOnPreparedListener { mp ->
                viewLifecycleOwner.lifecycleScope.launch { loadWaveformJob(uri) }
                binding.waveform.waveWidth = 4f
                binding.waveform.maxProgress = 100f
                // The player loops: at the end the progress returns to 0 and playback starts again.
                mp.setOnCompletionListener {
                    binding.waveform.progress = 0f
                    mediaPlayer.start()
                    handler.removeCallbacks(progressRunnable)
                    handler.post(progressRunnable)
                }
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
            context?.let { AudioUtils.showToast(it, getString(R.string.something_went_wrong)) }
        }
    }

    /** Reads the source's bitrate off the main thread; the Save click waits for it (metadataLoaded). */
    private fun readSourceBitrate(path: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val bitsPerSecond = withContext(Dispatchers.IO) {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(path)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull()
                } catch (e: Exception) {
                    null
                } finally {
                    retriever.release()
                }
            }
            originalBitrate = (bitsPerSecond ?: 0) / 1000
            metadataLoaded = bitsPerSecond != null && bitsPerSecond > 0
        }
    }

    /** The choices of one group: "AudioQuality", "SampleRate" or "Bitrate". */
    private fun group(name: String): List<TextView> = when (name) {
        "AudioQuality" -> listOf(binding.tvLowQuality, binding.tvMidQuality, binding.tvHighQuality)
        "SampleRate" -> listOf(binding.tv8khz, binding.tv11khz, binding.tv16khz, binding.tv22khz, binding.tv32khz, binding.tv44khz, binding.tv48khz)
        else -> listOf(binding.tv64kbs, binding.tv96kbs, binding.tv128kbs, binding.tv192kbs, binding.tv256kbs, binding.tv320kbs)
    }

    /** Highlights view alone in its group; a null view clears the group's highlight. */
    fun selectOption(view: TextView?, groupName: String) {
        val ctx = context ?: return
        group(groupName).forEach { AudioUtils.setButtonStyle(it, R.drawable.button_bg_five_percent_blue, ctx, R.color.textColorDarkGrey) }
        AudioUtils.setButtonStyle(view, R.drawable.button_bg, ctx, R.color.white)
    }

    /** Updates the size estimate for the chosen bitrate and the track's length. */
    fun compress(uri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch { durationJob(uri) }
    }

    override fun onSuccess() {
        AudioUtils.finishProcessing()
        savingDialogBinding.progressBar.progress = 100
        savingDialogBinding.savingText.text = getString(R.string.compressed_successfully)
        AudioUtils.dismissDialog(savingDialog, savingDialogRoot)
        AudioUtils.openSavedScreen(this, R.id.velvaRaFragment, outputFile)
    }

    override fun onFailure(errorMessage: String) {
        AudioUtils.finishProcessing()
        AudioUtils.dismissDialog(savingDialog, savingDialogRoot)
        context?.let { AudioUtils.showToast(it, getString(R.string.something_went_wrong)) }
    }

    override fun onPause() {
        if (::mediaPlayer.isInitialized && mediaPlayer.isPlaying) mediaPlayer.pause()
        binding.btnPlayPause.setImageResource(R.drawable.ic_play)
        handler.removeCallbacks(progressRunnable)
        super.onPause()
    }

    override fun onDestroyView() {
        handler.removeCallbacks(progressRunnable)
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
        super.onDestroyView()
    }

    companion object {
        /** A sample rate or bitrate picked by hand: no preset stays highlighted. */
        @JvmStatic
        fun onCustomOptionSelected(fragment: AudioCompressFragment) {
            fragment.audioQuality = "custom"
            fragment.selectOption(null, "AudioQuality")
        }
    }
}
