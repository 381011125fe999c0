/*
 * Keeps an undo and redo history of audio results in fileList, with position marking the entry
 * shown. mergeSelectedFiles builds an ffmpeg concat command and runs it with this fragment as its
 * listener. onSuccess copies the pending trim and fade paths into the clip fields and passes
 * control to MergeEffectCoroutine, while the is…Mode flags record which operation ran. Each shown
 * result gets a new MediaPlayer from resetPlayer, and seekRunnable moves the waveform and time
 * text. The dialogs reuse their bindings, detach each root from its old parent first, and hand
 * their buttons to the app.merge action classes by number.
 */
package com.example.audioeditor.ui.fragments.home.merge_audios

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.merge.DialogDismissListener
import app.merge.FadeRunnable
import app.merge.FadeTouchListener
import app.merge.MergeControlAction
import app.merge.MergeDialogAction
import app.merge.MergeEffectCoroutine
import app.merge.MergeViewModel
import app.merge.PlaybackCompletionListener
import app.merge.QuitDialogClickListener
import app.merge.RenameDialogClickListener
import app.merge.SeekStepClickListener
import app.merge.SliderValueListener
import app.velvara.binding.MergeAudiosBinding
import app.velvara.binding.MergeFadeDialogBinding
import app.velvara.binding.MergeTrimDialogBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.ProcessingListener
import utils.AudioUtils
import java.io.File
import java.util.Locale

/**
 * Merges the files chosen in the picker (MainActivity.selectedAudioList, in order) into one, then
 * lets the result be trimmed and faded with undo and redo, played, stepped by a second, and saved
 * under a new name to the saved screen.
 */
class MergeAudiosFragment : Fragment(), ProcessingListener {

    companion object {
        @JvmField
        var STATIC_INIT = 0

        /** Shows the saving dialog over the screen while ffmpeg runs. */
        @JvmStatic
        fun showSaving(fragment: MergeAudiosFragment) {
            // Without a context no dialog is shown, but the caller still goes on to start ffmpeg.
            val context = fragment.context ?: return
            // A view can have only one parent, so the reused root is detached from any earlier
            // dialog before setView. Adding it again while still attached throws
            // IllegalStateException.
            val root = fragment.savingDialogBinding.root
            (root.parent as? ViewGroup)?.removeView(root)
            // Not cancelable, so back and outside taps cannot close it during the run.
            // hideProgress dismisses it.
            fragment.savingDialog = AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).setView(root)
                .setCancelable(false).create()
            fragment.savingDialogLayout = root
            fragment.savingDialog?.setOnDismissListener(DialogDismissListener(fragment, 1))
            fragment.savingDialog?.show()
        }
    }

    /**
     * Recomputed on each access: null when the fragment is detached or hosted by some other
     * activity.
     */
    val mainActivity: MainActivity? get() = activity as? MainActivity
    /**
     * Inflated once per fragment instance and kept across view recreation, which is why
     * onCreateView detaches its root.
     */
    val binding by lazy { MergeAudiosBinding.inflate(layoutInflater) }
    val savingDialogBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }
    val renameBinding by lazy { RenameDialogBinding.inflate(layoutInflater) }
    val trimBinding by lazy { MergeTrimDialogBinding.inflate(layoutInflater) }
    /**
     * The same object as trimBinding, not a separate layout.
     */
    val loadingBinding get() = trimBinding
    val fadeInBinding by lazy { MergeFadeDialogBinding.inflate(layoutInflater) }
    /**
     * Two separate bindings, so the fade-in and fade-out sheets each keep their own views.
     */
    val fadeOutBinding by lazy { MergeFadeDialogBinding.inflate(layoutInflater) }
    /** The fade sheet open now (fade in or fade out). */
    var fadeIsIn = true
    /**
     * Follows fadeIsIn, so fadeIsIn must be set before this is read, as showFadeDialog does.
     */
    val fadeBinding: MergeFadeDialogBinding get() = if (fadeIsIn) fadeInBinding else fadeOutBinding
    val fadeHandler = Handler(Looper.getMainLooper())
    /** The stepping a held fade button repeats; cleared when it is let go. */
    var fadeRunnable: Runnable? = null
    val quitBinding by lazy { QuitDialogBinding.inflate(layoutInflater) }

    var savingDialog: AlertDialog? = null
    var savingDialogLayout: View? = null
    var renameDialog: AlertDialog? = null
    var renameDialogLayout: View? = null

    /**
     * Replaced by resetPlayer for every result shown. After onDestroyView it holds a released
     * player until the next resetPlayer.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
    val handler = Handler(Looper.getMainLooper())
    val seekRunnable: Runnable = object : Runnable {
        override fun run() {
            // Any exception from the player is swallowed, and the runnable is then not reposted,
            // which ends the loop.
            try {
                if (mediaPlayer.isPlaying) {
                    // Guards against a zero duration. Playing at 45000 ms of a 180000 ms track
                    // gives progress 25.
                    val duration = mediaPlayer.duration.coerceAtLeast(1)
                    binding.waveform.progress = mediaPlayer.currentPosition * 100f / duration
                    binding.timeText.text = AudioUtils.formatDuration(mediaPlayer.currentPosition)
                    handler.postDelayed(this, 100)
                }
            } catch (e: Exception) {
            }
        }
    }

    /** Every result (merge, trim, fade) in order; position is the one shown. */
    val fileList = ArrayList<String>()
    /**
     * The index into fileList of the entry shown; it stays 0 while the list is empty.
     */
    var position = 0
    /** What saving renames: the results up to the one shown, whose last is saved. */
    val selectedPaths: List<String> get() = fileList.subList(0, position + 1)

    var outputUri: Uri? = null
    @JvmField var audioUri: Uri? = null
    @JvmField var audioFile: File? = null
    @JvmField var firstClipPath: String? = null
    @JvmField var secondClipPath: String? = null
    @JvmField var thirdClipPath: String? = null
    var tempFile: File? = null

    /** The output extension from the settings' format; outputName is the same for the name check. */
    var fileName = "mp3"
    var outputName: String? = "mp3"
    var operation: String? = null
    /**
     * Pending output paths for trim and fades; onSuccess copies them into the clip fields.
     */
    var trimPath = ""
    var fadeInPath = ""
    var fadeOutPath = ""
    var fadeInSelected = "0.0"
    var fadeInValue = "0.0"
    var fadeOutSelected = "0.0"
    var fadeOutValue = "0.0"
    var fadeOutStart = 0f
    /**
     * Fractions from 0 to 1 of the track, taken from the range slider and reset to the whole track
     * each time the trim sheet opens.
     */
    var startPercent = 0f
    var endPercent = 1f
    /**
     * mergeSelectedFiles sets only isMergeMode. onSuccess clears all four flags after
     * MergeEffectCoroutine has run.
     */
    var isMergeMode = false
    var isTrimMode = false
    var isFadeInMode = false
    var isFadeOutMode = false
    var isProcessing = false
    var isPlayerActive = false
    var trimJob: Job? = null

    /**
     * ViewModelProvider(this) returns the same instance for this fragment on every call.
     */
    fun viewModel(): MergeViewModel = ViewModelProvider(this)[MergeViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = requireContext().getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
        // Without a preference the format is "MP3", lowercased to "mp3". Locale.US keeps the
        // lowercasing independent of the device language.
        fileName = (prefs.getString("formatValue", null) ?: "MP3").lowercase(Locale.US)
        outputName = fileName
        binding.playButton.setOnClickListener { MergeControlAction(this, binding, 1).invoke() }
        binding.undoButton.setOnClickListener { MergeControlAction(this, binding, 2).invoke() }
        // The control kinds are: redo 0, play 1, undo 2.
        binding.redoButton.setOnClickListener { MergeControlAction(this, binding, 0).invoke() }
        // After the listeners: setOnClickListener makes the view clickable again.
        disableUndo()
        disableRedo()
        binding.minusButton.setOnClickListener(SeekStepClickListener(this, binding, 0))
        binding.plusButton.setOnClickListener(SeekStepClickListener(this, binding, 1))
        binding.trimButton.setOnClickListener { showTrimDialog() }
        binding.fadeInButton.setOnClickListener { FadeRunnable(this, 1).run() }
        binding.fadeOutButton.setOnClickListener { FadeRunnable(this, 0).run() }
        binding.saveButton.setOnClickListener { showRenameDialog() }
        // progress is a percentage of the track, so 40 of a 150000 ms track seeks to 60000 ms.
        binding.waveform.setOnProgressChanged { progress, fromUser ->
            if (fromUser) mediaPlayer.seekTo((progress * mediaPlayer.duration / 100).toInt())
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = showQuitDialog()
            })
        // The chosen files are merged once; a view made again shows the result it had.
        if (fileList.isEmpty()) mergeSelectedFiles() else {
            // On a recreated view the shown entry loads again, its path taking priority over
            // outputUri. Undo and redo are restored from position: with 3 entries at position 1,
            // both are enabled.
            mergeAudio(outputUri, fileList[position])
            if (position > 0) enableUndo()
            if (position < fileList.size - 1) enableRedo()
        }
    }

    /** Joins the chosen files in their order into tempFile, in the settings' format and bitrate. */
    fun mergeSelectedFiles() {
        val context = context ?: return
        // Each file's path comes from data, or from file.path when data is empty.
        val paths = mainActivity?.selectedAudioList?.value.orEmpty().map { it.data.ifEmpty { it.file.path } }
        // With fewer than two files nothing is merged and fileList stays empty, so the trim, fade
        // and save buttons return early.
        if (paths.size < 2) return
        // The output goes into a "merge" folder under the cache, created if missing, and is named
        // with the current milliseconds and the settings' extension.
        tempFile = File(File(context.cacheDir, "merge").apply { mkdirs() }, "merged_${System.currentTimeMillis()}.$fileName")
        val inputs = paths.flatMap { listOf("-i", "\"$it\"") }
        // Three files give "[0:a][1:a][2:a]concat=n=3:v=0:a=1[out]": their audio streams joined in
        // order into one audio-only output labelled out, which -map then selects. -y overwrites an
        // existing file.
        val streams = paths.indices.joinToString("") { "[$it:a]" }
        val command = listOf("-y") + inputs + listOf(
            "-filter_complex", "${streams}concat=n=${paths.size}:v=0:a=1[out]", "-map", "[out]",
            "-b:a", AudioUtils.getSelectedBitrate(context), "\"${tempFile!!.path}\""
        )
        // The flags are set before the run so that the success path can tell a merge ran.
        isMergeMode = true
        isTrimMode = false
        isFadeInMode = false
        isFadeOutMode = false
        // The dialog is shown before the command starts, so it covers the whole run.
        showSaving(this)
        AudioUtils.setSavingText(savingDialogBinding, getString(R.string.processing))
        AudioUtils.runFfmpegCommand(command.toTypedArray(), this)
    }

    override fun onSuccess() {
        // The merged tempFile becomes audioFile, and the pending trim and fade paths are copied
        // before the coroutine starts.
        audioFile = tempFile
        firstClipPath = trimPath
        secondClipPath = fadeInPath
        thirdClipPath = fadeOutPath
        // The follow-up runs on the main thread. The mode flags are cleared only after
        // MergeEffectCoroutine.run returns, so it still sees which operation finished.
        CoroutineScope(Dispatchers.Main).launch {
            audioUri = null
            MergeEffectCoroutine(this@MergeAudiosFragment).run()
            isMergeMode = false
            isTrimMode = false
            isFadeInMode = false
            isFadeOutMode = false
        }
    }

    override fun onFailure(errorMessage: String) {
        // On failure only the dialog and loading view close; the mode flags stay as they were.
        hideProgress()
        context?.let { AudioUtils.showToast(it, getString(R.string.something_went_wrong)) }
    }

    /** Records a result as the newest entry and shows it. */
    fun addToHistory(path: String) {
        // Entries after the shown one are dropped first. With [a, b, c] at position 0, adding d
        // leaves [a, d] at position 1.
        while (fileList.size > position + 1) fileList.removeAt(fileList.size - 1)
        fileList.add(path)
        position = fileList.size - 1
        // Undo is enabled only when an earlier entry exists. Redo is always disabled, because the
        // new entry is the newest.
        if (position > 0) enableUndo() else disableUndo()
        disableRedo()
    }

    /** Before a result is shown: playback stops and the saving dialog closes. */
    fun prepareMerge() {
        pausePlayback()
        hideProgress()
    }

    /** Shows a result: the player and the waveform load it (path first, else uri). */
    fun mergeAudio(uri: Uri?, path: String?) {
        // A MediaPlayer takes its data source only once, so each result gets a fresh player before
        // loading.
        resetPlayer()
        loadAudio(uri, path)
    }

    fun hideProgress() {
        AudioUtils.dismissDialog(savingDialog, savingDialogLayout)
        AudioUtils.hideView(binding.loadingView)
    }

    fun loadAudio(uri: Uri?, path: String?) {
        // The source is the non-empty path, otherwise the uri's path. When both are missing it
        // returns with the new, empty player.
        val source = path?.takeIf { it.isNotEmpty() } ?: uri?.path ?: return
        try {
            mediaPlayer.setDataSource(source)
            // prepare blocks until ready, so the duration is known in time for durationText.
            mediaPlayer.prepare()
            mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(this, 0))
            binding.waveform.setSampleFrom(source) { handler.post(FadeRunnable(this, 6)) }
            binding.waveform.progress = 0f
            binding.timeText.text = AudioUtils.formatDuration(0)
            binding.durationText.text = AudioUtils.formatDuration(mediaPlayer.duration)
            AudioUtils.hideView(binding.loadingView)
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }

    fun resetPlayer() {
        handler.removeCallbacks(seekRunnable)
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
        }
        mediaPlayer = MediaPlayer()
        binding.playButton.setImageResource(R.drawable.play_button)
    }

    fun pausePlayback() {
        try {
            // isPlaying can throw on a released player, so the check sits inside the try.
            if (mediaPlayer.isPlaying) mediaPlayer.pause()
        } catch (e: Exception) {
        }
        handler.removeCallbacks(seekRunnable)
        binding.playButton.setImageResource(R.drawable.play_button)
    }

    fun updateUi() {
        pausePlayback()
    }

    fun enableUndo() = setEnabled(binding.undoButton, R.drawable.ic_undo_enabled, true)
    fun disableUndo() = setEnabled(binding.undoButton, R.drawable.ic_undo_disabled, false)
    fun enableRedo() = setEnabled(binding.redoButton, R.drawable.ic_redo_enabled, true)
    fun disableRedo() = setEnabled(binding.redoButton, R.drawable.ic_redo_disabled, false)

    /**
     * Only the icon, clickable and focusable change; isEnabled stays untouched. A view that is not
     * clickable does not react to taps.
     */
    private fun setEnabled(view: android.widget.ImageView, drawable: Int, enabled: Boolean) {
        view.setImageResource(drawable)
        view.isClickable = enabled
        view.isFocusable = enabled
    }

    /** The trim sheet: the part kept runs between the range's two handles. */
    fun showTrimDialog() {
        val context = context ?: return
        // Without a result there is nothing to trim.
        if (fileList.isEmpty()) return
        pausePlayback()
        val root = trimBinding.root
        (root.parent as? ViewGroup)?.removeView(root)
        // A new sheet is built on each open around the same reused root.
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(root)
        startPercent = 0f
        endPercent = 1f
        trimBinding.rangeSlider.setRange(0f, 1f)
        // The listener updates both fractions as the handles move, so done reads their last
        // positions.
        trimBinding.rangeSlider.setRangePositionChangeListener { left, right ->
            startPercent = left
            endPercent = right
        }
        trimBinding.cancelButton.setOnClickListener { MergeDialogAction(this, dialog, 2).invoke() }
        trimBinding.doneButton.setOnClickListener { MergeDialogAction(this, dialog, 3).invoke() }
        dialog.setOnDismissListener(DialogDismissListener(this, 2))
        dialog.show()
    }

    fun startFade() = showFadeDialog(true)

    fun startFadeOut() = showFadeDialog(false)

    fun stopFade() {
        // Cancels a held button's repeating step on fadeHandler.
        fadeRunnable?.let { fadeHandler.removeCallbacks(it) }
        fadeRunnable = null
    }

    /** The fade sheet: a length in seconds, on a ruler, for the fade in (or out) of the shown result. */
    fun showFadeDialog(fadeIn: Boolean) {
        val context = context ?: return
        if (fileList.isEmpty()) return
        pausePlayback()
        // Set before fadeBinding is read on the next line, so that line picks the matching sheet's
        // binding.
        fadeIsIn = fadeIn
        val fade = fadeBinding
        (fade.root.parent as? ViewGroup)?.removeView(fade.root)
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(fade.root)
        // The listener kinds differ by direction: the slider uses 0 or 1, minus 0 or 2, plus 1 or
        // 3.
        fade.volumeSlider.sliderListener = SliderValueListener(this, if (fadeIn) 0 else 1)
        // Each open starts the ruler at 0.
        fade.volumeSlider.scrollToValue(0f)
        fade.btnMinus.setOnTouchListener(FadeTouchListener(this, if (fadeIn) 0 else 2))
        fade.btnPlus.setOnTouchListener(FadeTouchListener(this, if (fadeIn) 1 else 3))
        // The ruler shows once the sheet's waveform is read.
        fade.fadeWaveform.setSampleFrom(fileList[position]) { fadeHandler.post(FadeRunnable(this, 8)) }
        fade.cancelButton.setOnClickListener { dialog.dismiss() }
        // Done sends kind 0 for fade in and 1 for fade out.
        fade.doneButton.setOnClickListener { MergeDialogAction(this, dialog, if (fadeIn) 0 else 1).invoke() }
        // Closing the sheet in any way stops a held button's repeat.
        dialog.setOnDismissListener { stopFade() }
        dialog.show()
    }

    /** The rename dialog that saves the shown result. */
    fun showRenameDialog() {
        val context = context ?: return
        if (fileList.isEmpty()) return
        pausePlayback()
        val root = renameBinding.root
        (root.parent as? ViewGroup)?.removeView(root)
        renameDialog = AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).setView(root).create()
        renameDialogLayout = root
        renameDialog?.setOnDismissListener(DialogDismissListener(this, 0))
        // The suggested name ends with the current time in whole seconds.
        renameBinding.nameInput.setText("merged_audio_${System.currentTimeMillis() / 1000}")
        renameBinding.tvConfirmRD.setOnClickListener(RenameDialogClickListener(this, 0))
        renameBinding.tvCancelRD.setOnClickListener(RenameDialogClickListener(this, 1))
        renameDialog?.show()
    }

    fun showQuitDialog() {
        // Unlike the other dialogs this one does not need a result, so back always shows it.
        val context = context ?: return
        val root = quitBinding.root
        (root.parent as? ViewGroup)?.removeView(root)
        val dialog = AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).setView(root).create()
        quitBinding.tvNo.setOnClickListener(QuitDialogClickListener(this, dialog, root, 0))
        quitBinding.tvYes.setOnClickListener(QuitDialogClickListener(this, dialog, root, 1))
        dialog.show()
    }

    override fun onDestroyView() {
        // fileList and position live on the fragment and survive; only the player and its update
        // loop end with the view.
        handler.removeCallbacks(seekRunnable)
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
        }
        super.onDestroyView()
    }
}
