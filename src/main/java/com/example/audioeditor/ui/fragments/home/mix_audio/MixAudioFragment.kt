/*
 * Builds one audio from the picker's choices, plays it and saves it. onViewCreated takes the
 * picker's list, swapping in a replacement passed in the arguments, uses that same list as
 * audioItems and displayedAudios, and hands it to MixAudioAdapter. A volume change in the adapter
 * calls mixAudios, which runs an ffmpeg command; on success the output becomes mixedOutputFile and
 * is loaded into a MediaPlayer. While playing, progressRunnable refreshes the waveform and time
 * every 100 ms. The saving and quit dialogs reuse lazy bindings, whose roots are detached from any
 * earlier parent before each show.
 */
package com.example.audioeditor.ui.fragments.home.mix_audio

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.list.MixAudioActions
import app.audio.list.MixAudioClickListener
import app.audio.list.ResetOnDismissListener
import app.audio.list.SavingDialogCoroutine
import app.model.AudioModel
import app.velvara.binding.ActivityDialogBinding
import app.velvara.binding.FragmentMixAudioBinding
import app.velvara.binding.MixVolumeSheetBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.SavingDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ExecutionCallback
import utils.AudioUtils
import java.io.File
import java.util.Locale

/**
 * Mixes the files chosen in the picker (MainActivity.selectedAudioList, up to three) into one, each
 * at its own volume; more can be added or one replaced through the picker (features 111 and 1111),
 * the mix played and saved to the saved screen.
 */
class MixAudioFragment : Fragment() {

    companion object {
        /** The volume, in percent, each audio starts at. */
        const val DEFAULT_VALUE = 100

        /**
         * Mixes audioItems at their volumes into a new file in the settings' format and bitrate, as
         * long as the longest; the result becomes mixedOutputFile and is loaded for playback.
         */
        @JvmStatic
        fun mixAudios(fragment: MixAudioFragment) {
            // With no context, for example when the fragment is detached, nothing is mixed.
            val context = fragment.context ?: return
            val items = fragment.audioItems
            // One audio or none gives no mix; the adapter's remove rule keeps at least two.
            if (items.size < 2) return
            // Playback is paused before a new output replaces the file being played.
            fragment.pausePlayback()
            // Falls back to "MP3" when no format is stored; it is lowercased with Locale.US to
            // give the extension, "mp3", whatever the device locale.
            val format = context.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
                .getString("formatValue", null) ?: "MP3"
            val output = AudioUtils.createOutputFile(context, format.lowercase(Locale.US), null)
            // Uses data, or file.path when data is empty; each path is quoted so spaces survive.
            val inputs = items.flatMap { listOf("-i", "\"${it.data.ifEmpty { it.file.path }}\"") }
            // One volume filter per input. Volumes 50 and 100 give
            // "[0:a]volume=50/100[a0];[1:a]volume=100/100[a1]", that is gains of 0.5 and 1.
            val volumes = items.indices.joinToString(";") { i ->
                "[$i:a]volume=${fragment.audioAdapter?.volumeAt(i) ?: DEFAULT_VALUE}/100[a$i]"
            }
            // Two inputs give "[a0][a1]", the labels amix reads.
            val labels = items.indices.joinToString("") { "[a$it]" }
            // -y overwrites the output. duration=longest runs the mix to the end of the longest
            // input, and normalize=0 stops amix from scaling inputs by their count, so only the
            // volume filters set the levels.
            val command = listOf("-y") + inputs + listOf(
                "-filter_complex", "$volumes;${labels}amix=inputs=${items.size}:duration=longest:normalize=0[out]",
                "-map", "[out]", "-b:a", AudioUtils.getSelectedBitrate(context), "\"${output.path}\""
            )
            AudioUtils.executeCommandWithCallback(command.toTypedArray(), object : ExecutionCallback {
                override fun onSuccess() {
                    // The earlier mix file is deleted once the new one is stored, unless both are
                    // the same path.
                    val previous = fragment.mixedOutputFile
                    fragment.mixedOutputFile = output
                    if (previous != null && previous != output) previous.delete()
                    // Loads only while the fragment still has its view.
                    if (fragment.view != null) fragment.loadMixedAudio()
                    // The saving dialog is dismissed on both outcomes.
                    AudioUtils.dismissDialog(fragment.alertDialog, fragment.dialogRoot)
                }

                override fun onFailure(output: String, message: String) {
                    AudioUtils.dismissDialog(fragment.alertDialog, fragment.dialogRoot)
                    AudioUtils.showToast(fragment.context, fragment.context?.getString(R.string.something_went_wrong))
                }
            })
        }

        /** Shows the saving dialog (alertDialog) while the mix runs. */
        @JvmStatic
        fun showSavingDialog(fragment: MixAudioFragment) {
            val context = fragment.context ?: return
            // Android allows a view only one parent, so the reused root is removed from the last
            // dialog first.
            val root = fragment.savingDialogBinding.root
            (root.parent as? ViewGroup)?.removeView(root)
            // Not cancelable, so the dialog closes only when the mix callbacks dismiss it.
            fragment.alertDialog = AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).setView(root)
                .setCancelable(false).create()
            fragment.dialogRoot = root
            fragment.alertDialog?.setOnDismissListener(ResetOnDismissListener(fragment, 0))
            fragment.alertDialog?.show()
        }
    }

    /**
     * null when the fragment is hosted by another activity; the picker's list and the replacement
     * key are then unavailable.
     */
    val mainActivity: MainActivity? get() = activity as? MainActivity
    @Suppress("UNCHECKED_CAST")
    val mainBinding by lazy { MixAudioActions(this, 0).invoke() as FragmentMixAudioBinding }
    val quitBinding by lazy { MixAudioActions(this, 1).invoke() as QuitDialogBinding }
    val savingDialogBinding by lazy { MixAudioActions(this, 2).invoke() as SavingDialogBinding }
    val optionsBinding by lazy { MixAudioActions(this, 10).invoke() as ActivityDialogBinding }
    val volumeBinding by lazy { MixVolumeSheetBinding.inflate(layoutInflater) }

    /** The audios mixed, in order; displayedAudios is the list the rows show. */
    var audioItems: MutableList<AudioModel> = ArrayList()
    var displayedAudios: MutableList<AudioModel> = ArrayList()
    /** Which row is selected (the one a replace or a volume change is for). */
    val selectionStates = ArrayList<Boolean>()
    var selectedIndex = 0
    /** The row a remove is for. */
    var pendingCount = 0
    var audioAdapter: MixAudioAdapter? = null
    var mixedOutputFile: File? = null

    var mediaPlayer: MediaPlayer? = null
    val playbackHandler = Handler(Looper.getMainLooper())
    val mainHandler = Handler(Looper.getMainLooper())
    var playbackListener: Runnable? = null
    /**
     * Reschedules itself only while the player is playing, so a pause or the end of the track ends
     * the loop. At 30000 ms of 120000 ms the waveform shows 25. coerceAtLeast(1) avoids a division
     * by zero, and an exception from the player ends the loop without rescheduling.
     */
    val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            try {
                if (player.isPlaying) {
                    mainBinding.waveform.progress = player.currentPosition * 100f / player.duration.coerceAtLeast(1)
                    mainBinding.tvCurrentTime.text = AudioUtils.formatDuration(player.currentPosition)
                    playbackHandler.postDelayed(this, 100)
                }
            } catch (e: Exception) {
            }
        }
    }

    /** The saving dialog, and the quit or remove dialog shown over the screen. */
    var alertDialog: AlertDialog? = null
    var dialogRoot: View? = null
    var pendingDialog: AlertDialog? = null
    var loadingRoot: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (mainBinding.root.parent as? ViewGroup)?.removeView(mainBinding.root)
        return mainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty when there is no MainActivity or its list has no value.
        val chosen = mainActivity?.selectedAudioList?.value ?: mutableListOf()
        // Feature 1111 brings one audio back from the picker in place of the selected one.
        @Suppress("DEPRECATION")
        val replacement = arguments?.getParcelable<AudioModel>("audio_path")
        val replaced = mainActivity?.remoteConfigFirst
        if (replacement != null) {
            // When replaced is null or not in the list, indexOf gives -1 and the replacement is
            // added at the end.
            val index = chosen.indexOf(replaced)
            if (index >= 0) chosen[index] = replacement else chosen.add(replacement)
            mainActivity?.remoteConfigFirst = null
        }
        // Both names now refer to one list, so a removal from one shows in the other.
        audioItems = chosen
        displayedAudios = chosen
        selectionStates.clear()
        // One unselected entry per audio, keeping selectionStates the same length as the list.
        chosen.forEach { _ -> selectionStates.add(false) }
        audioAdapter = MixAudioAdapter(this, displayedAudios)
        mainBinding.audioList.layoutManager = LinearLayoutManager(context)
        mainBinding.audioList.adapter = audioAdapter
        updateAddViews()
        mainBinding.btnPlayPause.setOnClickListener { MixAudioActions(this, 3).invoke() }
        // Save does nothing until a mix has succeeded.
        mainBinding.btnSave.setOnClickListener { if (mixedOutputFile != null) MixAudioActions(this, 4).invoke() }
        mainBinding.addAudioLL.setOnClickListener { MixAudioActions(this, 5).invoke() }
        mainBinding.waveform.setOnProgressChanged { progress, fromUser ->
            val player = mediaPlayer
            // progress is a percentage: 40 on a 90000 ms mix seeks to 36000 ms.
            if (fromUser && player != null) player.seekTo((progress * player.duration / 100).toInt())
        }
        // Tied to viewLifecycleOwner, so the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = showQuitDialog()
            })
        CoroutineScope(Dispatchers.Main).launch { SavingDialogCoroutine(this@MixAudioFragment).invoke(this) }
    }

    /** Adding is offered while fewer than three audios are in the mix. */
    fun updateAddViews() {
        // Three audios at most: at three, the add button and its companion view are hidden.
        val visibility = if (displayedAudios.size < 3) View.VISIBLE else View.GONE
        mainBinding.addAudioLL.visibility = visibility
        mainBinding.addAudioV.visibility = visibility
    }

    /** Selects the row (for a replace or a volume change). */
    fun selectRow(position: Int) {
        // Leaves exactly one entry true. A position outside the list clears them all, but
        // selectedIndex still takes it.
        for (i in selectionStates.indices) selectionStates[i] = i == position
        selectedIndex = position
    }

    /**
     * Replaces the player with one prepared on mixedOutputFile. If setDataSource or prepare
     * throws, the new player is released and the error is logged by the outer catch, leaving
     * mediaPlayer null.
     */
    fun loadMixedAudio() {
        val file = mixedOutputFile ?: return
        try {
            mediaPlayer?.release()
            mediaPlayer = null
            val player = MediaPlayer()
            try {
                player.setDataSource(file.path)
                player.prepare()
            } catch (e: Exception) {
                player.release()
                throw e
            }
            mediaPlayer = player.apply {
                // At the end of the track the icon goes back to play and the waveform to its
                // start.
                setOnCompletionListener {
                    mainBinding.btnPlayPause.setImageResource(R.drawable.play_button)
                    mainBinding.waveform.progress = 0f
                }
            }
            mainBinding.waveform.setSampleFrom(file.path)
            mainBinding.tvCurrentTime.text = AudioUtils.formatDuration(0)
            // mediaPlayer was assigned just above.
            mainBinding.tvDuration.text = AudioUtils.formatDuration(mediaPlayer!!.duration)
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }

    /**
     * Stops the progress loop and resets the icon even when nothing was playing.
     */
    fun pausePlayback() {
        try {
            if (mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
        } catch (e: Exception) {
        }
        playbackHandler.removeCallbacks(progressRunnable)
        mainBinding.btnPlayPause.setImageResource(R.drawable.play_button)
    }

    fun showQuitDialog() {
        val context = context ?: return
        val root = quitBinding.root
        (root.parent as? ViewGroup)?.removeView(root)
        // Unlike the saving dialog this one stays cancelable; its root is kept in loadingRoot.
        pendingDialog = AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).setView(root).create()
        loadingRoot = root
        pendingDialog?.setOnDismissListener(ResetOnDismissListener(this, 1))
        quitBinding.tvNo.setOnClickListener(MixAudioClickListener(this, 0))
        quitBinding.tvYes.setOnClickListener(MixAudioClickListener(this, 1))
        pendingDialog?.show()
    }

    /**
     * The player and progress loop end with the view; mixedOutputFile is kept.
     */
    override fun onDestroyView() {
        playbackHandler.removeCallbacks(progressRunnable)
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }
}
