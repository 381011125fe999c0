/*
 * Drives a single-file format conversion. onViewCreated reads the picked AudioModel, records its
 * extension and, when the file exists, prepares a player that loops. It then preselects the tile
 * that matches the saved format preference and wires the clicks to ConvertFormatClickLambda by
 * mode number. updateRunnable runs on a main-thread handler while playback lasts, and onPause and
 * onDestroyView both remove it; onDestroyView also releases the player. The ProcessingListener
 * callbacks close the saving dialog and then either open the saved screen with outputFile or show
 * a toast.
 */
package com.example.audioeditor.ui.fragments.home.convert_format

import android.content.Context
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
import app.audio.convert.ConvertFormatClickLambda
import app.audio.convert.loadWaveform
import app.model.AudioModel
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import databinding.FragmentConvertFormatBinding
import kotlinx.coroutines.launch
import listeners.ProcessingListener
import utils.AudioUtils
import java.io.File
import java.util.Locale

/**
 * Converts the picked audio ("audio_path", an AudioModel) into the chosen format (mp3, wav, m4a,
 * flac, aac, ogg) and hands the result to the saved screen. The clicks and dialogs are
 * ConvertFormatClickLambda's modes, ConvertFormatClickListener's and ConvertFormatDismissListener's.
 */
class ConvertFormat : Fragment(), ProcessingListener {
    var mainActivity: MainActivity? = null
    /**
     * ConvertFormatClickLambda supplies every binding here: mode 0 for the screen and modes 10 to
     * 12 for the dialogs. Each result is cast to its type on first access, so a mode that returned
     * some other type would throw ClassCastException at that point.
     */
    val binding: FragmentConvertFormatBinding by lazy { ConvertFormatClickLambda(this, 0).invoke() as FragmentConvertFormatBinding }
    /**
     * This is kept as the Lazy object itself rather than as a delegated property, so whoever holds
     * it decides when the quit binding is first built.
     */
    val quitDialogBindingLazy: Lazy<QuitDialogBinding> = lazy { ConvertFormatClickLambda(this, 10).invoke() as QuitDialogBinding }
    val renameDialogBinding: RenameDialogBinding by lazy { ConvertFormatClickLambda(this, 11).invoke() as RenameDialogBinding }
    val savingDialogBinding: SavingDialogBinding by lazy { ConvertFormatClickLambda(this, 12).invoke() as SavingDialogBinding }

    var selectedAudio: AudioModel? = null
    var audioUri: Uri? = null
    /** The picked file's extension, e.g. "mp3". */
    var inputFormat: String = ""
    /** The chosen tile's text, e.g. "FLAC"; outputFormat is it in lower case. */
    var selectedFormat: String = ""
    var outputFormat: String = ""
    var outputFile: File? = null
    var outputPath: String = ""

    var renameDialog: AlertDialog? = null
    var renameDialogView: View? = null
    var quitDialog: AlertDialog? = null
    var quitDialogView: View? = null
    var savingDialog: AlertDialog? = null
    var savingDialogView: View? = null

    /**
     * Stays null until preparePlayer runs and goes back to null in onDestroyView. Every reader
     * null-checks it: the runnable, the waveform handler, onPause.
     */
    var mediaPlayer: MediaPlayer? = null
    val handler = Handler(Looper.getMainLooper())

    /** While playing, moves the waveform's progress (in percent of the track) every 100 ms. */
    val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            // With no player the runnable returns without reposting, which ends the update loop.
            val player = mediaPlayer ?: return
            if (player.isPlaying) {
                // The duration guard avoids a float division by zero. Playing at 30000 ms of a
                // 120000 ms track sets progress to 25.
                if (player.duration > 0) binding.waveform.progress = player.currentPosition * 100f / player.duration
                // The runnable reposts only while the player is playing, so the loop stops by
                // itself after a pause. It has to be posted again to resume, as the completion
                // listener does.
                handler.postDelayed(this, 100)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null activity gives null here, but a host that is not a MainActivity throws
        // ClassCastException.
        mainActivity = activity as MainActivity?
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logScreenView("convert_format_fragment")
        selectedAudio = arguments?.getParcelable("audio_path")
        val path = selectedAudio?.data
        // "/music/song.mp3" gives "mp3". A path with no dot, or no path at all, gives "".
        inputFormat = path?.substringAfterLast(".", "").orEmpty()
        binding.tvMusicTitle.text = selectedAudio?.title
        // audioUri and the player are set only for an existing file. Otherwise both stay null and
        // the seek and progress code does nothing.
        if (path != null && File(path).exists()) {
            audioUri = Uri.fromFile(File(path))
            binding.tvMetadata.text = selectedAudio?.metadata?.takeIf { it.isNotBlank() } ?: AudioUtils.getFileMetadata(path)
            preparePlayer(path)
        }

        // The settings' output format is chosen first; the user picks another tile to change it.
        val saved = activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)?.getString("formatValue", null)
        val tiles = formatTiles()
        // The saved preference is compared with the tile text case-insensitively, so "flac"
        // matches the "FLAC" tile. A missing preference, or one that matches no tile, falls back
        // to the mp3 tile.
        selectFormat(tiles.firstOrNull { it.text.toString().equals(saved, ignoreCase = true) } ?: binding.tvMp3)

        AudioUtils.setSafeOnClickListener(binding.btnBack, ConvertFormatClickLambda(this, 1))
        // Each tile's index is shifted by two to get its mode: mp3 at index 0 sends mode 2 and ogg
        // at index 5 sends mode 7.
        tiles.forEachIndexed { i, tile -> AudioUtils.setSafeOnClickListener(tile, ConvertFormatClickLambda(this, i + 2)) }
        AudioUtils.setSafeOnClickListener(binding.btnPlayPause, ConvertFormatClickLambda(this, 8))
        AudioUtils.setSafeOnClickListener(binding.btnSave, ConvertFormatClickLambda(this, 9))
        // Change: back to the picker for this tool, in place of this screen.
        AudioUtils.setSafeOnClickListener(binding.btnUpload) {
            AudioUtils.replaceScreen(this, R.id.convertFormat, R.id.audioSelectionFragment, bundleOf("selected_feature" to 7))
        }
        binding.waveform.setOnProgressChanged { progress, fromUser ->
            val player = mediaPlayer
            // progress is a percentage of the track, so 25 of 200000 ms seeks to 50000 ms.
            if (fromUser && player != null) player.seekTo((player.duration * progress / 100).toInt())
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // System back runs the same mode 1 as btnBack, so both leave through one path.
                ConvertFormatClickLambda(this@ConvertFormat, 1).invoke()
            }
        })
    }

    /** mp3, wav, m4a, flac, aac, ogg: the order of ConvertFormatClickLambda's modes 2 to 7. */
    private fun formatTiles(): List<TextView> =
        listOf(binding.tvMp3, binding.tvWav, binding.tvM4A, binding.tvFlac, binding.tvAac, binding.tvOgg)

    private fun preparePlayer(path: String) {
        // A new player is made on every call. It is stored even when setDataSource throws, so
        // onDestroyView still releases it.
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.setOnPreparedListener { mp ->
                viewLifecycleOwner.lifecycleScope.launch { loadWaveform(this@ConvertFormat, path, audioUri) }
                binding.waveform.waveWidth = 4f
                binding.waveform.maxProgress = 100f
                // The player loops: at the end the progress returns to 0 and playback starts again.
                mp.setOnCompletionListener {
                    binding.waveform.progress = 0f
                    it.start()
                    // Removing the callback before posting keeps a single update loop running
                    // after each restart.
                    handler.removeCallbacks(updateRunnable)
                    handler.post(updateRunnable)
                }
            }
            player.prepareAsync()
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
            context?.let { AudioUtils.showToast(it, getString(R.string.something_went_wrong)) }
        }
        mediaPlayer = player
    }

    /** Highlights the chosen tile alone and takes its text as the output format. */
    fun selectFormat(view: TextView) {
        // Without a context nothing changes, including selectedFormat and outputFormat.
        val ctx = context ?: return
        // All tiles are reset to the plain style first, so only the passed view stays highlighted.
        formatTiles().forEach { AudioUtils.setButtonStyle(it, R.drawable.button_bg_five_percent_blue, ctx, R.color.textColorDarkGrey) }
        AudioUtils.setButtonStyle(view, R.drawable.button_bg, ctx, R.color.white)
        selectedFormat = view.text.toString()
        outputFormat = selectedFormat.lowercase(Locale.ROOT)
    }

    override fun onSuccess() {
        AudioUtils.finishProcessing()
        // The bar is set to full before the dialog closes and the saved screen opens.
        savingDialogBinding.progressBar.progress = 100
        savingDialogBinding.savingText.text = getString(R.string.converted_successfully)
        AudioUtils.dismissDialog(savingDialog, savingDialogView)
        // outputFile is handed over as it stands once ffmpeg finishes; this class only reads it.
        AudioUtils.openSavedScreen(this, R.id.convertFormat, outputFile)
    }

    override fun onFailure(errorMessage: String) {
        AudioUtils.finishProcessing()
        AudioUtils.dismissDialog(savingDialog, savingDialogView)
        context?.let { AudioUtils.showToast(it, getString(R.string.something_went_wrong)) }
    }

    override fun onPause() {
        // The player is paused only if it exists and is playing.
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        binding.btnPlayPause.setImageResource(R.drawable.ic_play)
        handler.removeCallbacks(updateRunnable)
        super.onPause()
    }

    override fun onDestroyView() {
        handler.removeCallbacks(updateRunnable)
        mediaPlayer?.release()
        // Nulling the field after release makes the runnable and the seek handler skip the
        // released player.
        mediaPlayer = null
        super.onDestroyView()
    }
}
