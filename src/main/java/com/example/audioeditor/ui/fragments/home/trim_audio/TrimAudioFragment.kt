package com.example.audioeditor.ui.fragments.home.trim_audio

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
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.model.AudioModel
import app.range.MotionListener
import app.trim.audio.SpeedSelectLambda
import app.trim.audio.TrimActionLambda
import app.trim.audio.TrimAudioClickListener
import app.trim.audio.TrimAudioTouchListener
import app.trim.audio.loadAudio
import app.trim.audio.trimAudioFailureCoroutine
import app.trim.audio.trimAudioProgressCoroutine
import app.trim.audio.trimAudioSuccessCoroutine
import app.trim.audio.waveformLoadCoroutine
import app.velvara.binding.FragmentTrimAudioBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.velvara.binding.SpeedOptionsBinding
import app.velvara.binding.ValueSheetBinding
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.ProcessingListener
import utils.AudioUtils

/**
 * Trims one audio file (argument audio_path, an AudioModel): the waveform under two range handles,
 * keep the selection (trim) or cut it out (the parts before and after it joined), play the
 * selection, then save under a new name in the format and bitrate from the settings and go to the
 * saved screen. The buttons are TrimAudioClickListener's actions; loading is loadAudio.
 */
class TrimAudioFragment : Fragment(), ProcessingListener {

    val binding by lazy { FragmentTrimAudioBinding.inflate(layoutInflater) }
    val renameDialogBinding by lazy { RenameDialogBinding.inflate(layoutInflater) }
    val savingDialogBinding by lazy { SavingDialogBinding.inflate(layoutInflater) }
    val quitDialogBinding by lazy { QuitDialogBinding.inflate(layoutInflater) }
    private val fadeInSheet by lazy { ValueSheetBinding.inflate(layoutInflater) }
    private val fadeOutSheet by lazy { ValueSheetBinding.inflate(layoutInflater) }
    private val volumeSheet by lazy { ValueSheetBinding.inflateVolume(layoutInflater) }
    private val speedSheet by lazy { SpeedOptionsBinding.inflate(layoutInflater) }

    var mainActivity: MainActivity? = null
    var mediaPlayer: MediaPlayer = MediaPlayer()
    val handler = Handler(Looper.getMainLooper())
    var job = Job()

    var selectedAudio: AudioModel? = null
    var audioUri: Uri? = null
    var audioFormat: String? = null
    /** The file each edit reads: index 0 is the picked file, later entries are applied edits. */
    val audioPaths = ArrayList<String>()
    var selectedIndex = 0
    /** The last edit applied before saving (fadein, fadeout, volume, speed), null for none. */
    var operation: String? = null
    var outputPath: String = ""
    /** The cut-out's two part files, deleted once they are joined (or the join failed). */
    var partFiles: List<java.io.File> = emptyList()

    /** The selection as fractions of the track: the range handles' left and right values. */
    var cropLeft = 0.25f
    var cropRight = 0.75f
    /** A selection to restore after the file is reloaded (restoreTrimSelection/restoreCutSelection). */
    var startRatio = 0.25f
    var endRatio = 0.75f
    var restoreTrimSelection = false
    var restoreCutSelection = false
    var isTrimInMode = true
    var isTrimOutMode = false
    var waveformLoaded = false

    /**
     * The edits before saving (TrimActionLambda): fade lengths in seconds, the speed as atempo
     * takes it ("-1" none picked), the volume as a multiplier; the last* values are the ones
     * applied. Exactly one is*Op flag is set while an edit's ffmpeg run goes.
     */
    var fadeInTime = "0.0"
    var lastFadeInTime = "0.0"
    var fadeOutTime = "0.0"
    var lastFadeOutTime = "0.0"
    /** Where a fade starts as a fraction of the track, used when useFadeInStart is set. */
    var fadeInPercent = 0f
    var fadeOutPercent = 0f
    var fadeInStartMs = 0f
    var fadeOutStartMs = 0f
    var useFadeInStart = false
    var fadeInFromZero = true
    var speedValue = "-1"
    var lastSpeed = "1.0"
    var volume = "1.00"
    var lastVolume = "1.00"
    var fadeInOutputPath = ""
    var fadeOutOutputPath = ""
    var speedOutputPath = ""
    var volumeOutputPath = ""
    var isSpeedOp = false
    var isVolumeOp = false
    var isFadeInOp = false
    var isFadeOutOp = false
    /** The repeating step of a held minus or plus button (TrimAudioStepTask). */
    var stepRunnable: Runnable? = null
    /** The end time typed in a time field, put back when its dialog closes. */
    var trimEnd: String? = null
    var trimEndInput: TextView? = null

    var isPlaying = false
    var isPlayingSelection = false
    var isSaved = false
    var isSaveCompleted = false
    var isSaveCancelled = false
    var isSaveFailed = false
    var isResultShown = false

    var quitDialog: AlertDialog? = null
    var quitDialogView: View? = null
    var renameDialog: AlertDialog? = null
    var renameDialogView: View? = null
    var savingDialog: AlertDialog? = null

    /** Each tick (every 100 ms while playing) keeps playback on the part that is kept. */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!mediaPlayer.isPlaying) return
            val duration = mediaPlayer.duration
            val leftTime = (cropLeft * duration).toInt()
            val rightTime = (cropRight * duration).toInt()
            if (isTrimInMode) {
                // Trim: the selection loops.
                if (mediaPlayer.currentPosition >= rightTime || mediaPlayer.currentPosition < leftTime) mediaPlayer.seekTo(leftTime)
            } else if (mediaPlayer.currentPosition in leftTime until rightTime) {
                // Cut out: the selection is skipped.
                mediaPlayer.seekTo(rightTime)
            }
            binding.waveform.progress = AudioUtils.currentProgress(mediaPlayer)
            binding.waveform.setMarker(hashMapOf(binding.waveform.progress to ""))
            binding.timeText.text = AudioUtils.formatDuration(mediaPlayer.currentPosition)
            handler.postDelayed(this, 100)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainActivity = activity as? MainActivity
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logAnalyticsEvent("trim_audio_screen_opened")
        // A view made again (back from another screen) gets a fresh player and jobs.
        job = Job()
        mediaPlayer.release()
        mediaPlayer = MediaPlayer()
        binding.startMinus.setOnClickListener(TrimAudioClickListener(this, 0))
        binding.startPlus.setOnClickListener(TrimAudioClickListener(this, 1))
        binding.endMinus.setOnClickListener(TrimAudioClickListener(this, 2))
        binding.endPlus.setOnClickListener(TrimAudioClickListener(this, 3))
        binding.tvTrimIn.setOnClickListener { applyTrimSelection(cropLeft, cropRight) }
        binding.tvTrimOut.setOnClickListener { applyCutSelection(cropLeft, cropRight) }
        binding.playButton.setOnClickListener { if (mediaPlayer.isPlaying) stopPlayback() else restartPlayback() }
        AudioUtils.setSafeOnClickListener(binding.btnSave) { showRenameDialog() }
        binding.btnBack.setOnClickListener { showQuitDialog() }
        binding.btnFadeIn.setOnClickListener { openValueSheet(fadeInSheet, 0) }
        binding.btnFadeOut.setOnClickListener { openValueSheet(fadeOutSheet, 1) }
        binding.btnVolume.setOnClickListener { openValueSheet(volumeSheet, 3) }
        binding.btnSpeed.setOnClickListener { openSpeedSheet() }
        binding.rangeSlider.setRangePositionChangeListener(object : MotionListener {
            override fun onMotionX(motionX: Float) {
                cropLeft = motionX
                binding.startTimeText.text = AudioUtils.formatDuration((motionX * mediaPlayer.duration).toInt())
                if (isPlaying) restartPlayback()
            }

            override fun onMotionY(motionY: Float) {
                cropRight = motionY
                binding.endTimeText.text = AudioUtils.formatDuration((motionY * mediaPlayer.duration).toInt())
                if (isPlaying) restartPlayback()
            }
        })
        binding.waveform.setOnProgressChanged { progress, fromUser ->
            if (fromUser) {
                mediaPlayer.seekTo((mediaPlayer.duration * progress / 100).toInt())
                context?.let { binding.waveform.markerColor = ContextCompat.getColor(it, R.color.appBlue) }
                binding.waveform.setMarker(hashMapOf(progress to ""))
            }
        }
        CoroutineScope(Dispatchers.Main + job).launch { loadAudio(this@TrimAudioFragment) }
    }

    /** Prepares the player on the file; once prepared, the waveform and the selection appear. */
    fun setupAudio(path: String?) {
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(path)
            mediaPlayer.setOnPreparedListener { mp ->
                try {
                    binding.waveform.setMarker(hashMapOf(0f to ""))
                    CoroutineScope(Dispatchers.Main + job).launch { waveformLoadCoroutine(mp, path, this@TrimAudioFragment, audioUri) }
                    CoroutineScope(Dispatchers.Main + job).launch { trimAudioProgressCoroutine(this@TrimAudioFragment, mp) }
                } catch (e: Exception) {
                    handleLoadError()
                }
                // At the end the player stops and the bar goes back to the start.
                mp.setOnCompletionListener {
                    binding.waveform.progress = 0f
                    binding.waveform.setMarker(hashMapOf(0f to ""))
                    stopPlayback()
                    binding.timeText.text = AudioUtils.formatDuration(0)
                }
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Log.d("AUDIO EDITOR TAG", "setupAudio: $e")
            handleLoadError()
        }
    }

    fun handleLoadError() {
        context?.let { string(R.string.file_does_not_exist, it) }
    }

    /** After loading: trim mode, no edit applied yet. */
    fun resetTrimState() {
        operation = null
        isTrimInMode = true
        isTrimOutMode = false
        styleTabs()
    }

    /** Trim mode: the selection between the handles is what is kept. */
    fun applyTrimSelection(start: Float, end: Float) {
        isTrimInMode = true
        isTrimOutMode = false
        setSelection(start, end)
    }

    /** Cut-out mode: the selection between the handles is what is removed. */
    fun applyCutSelection(start: Float, end: Float) {
        isTrimInMode = false
        isTrimOutMode = true
        setSelection(start, end)
    }

    private fun setSelection(start: Float, end: Float) {
        cropLeft = start
        cropRight = end
        binding.rangeSlider.setRange(start, end)
        binding.startTimeText.text = AudioUtils.formatDuration((start * mediaPlayer.duration).toInt())
        binding.endTimeText.text = AudioUtils.formatDuration((end * mediaPlayer.duration).toInt())
        styleTabs()
    }

    private fun styleTabs() {
        val ctx = context ?: return
        binding.tvTrimIn.setTextColor(ContextCompat.getColor(ctx, if (isTrimInMode) R.color.appBlue else R.color.textColorBlack))
        binding.tvTrimOut.setTextColor(ContextCompat.getColor(ctx, if (isTrimOutMode) R.color.appBlue else R.color.textColorBlack))
    }

    /** Plays from the selection's start (trim) or from the beginning (cut out). */
    fun restartPlayback() {
        mediaPlayer.seekTo(if (isTrimInMode) (cropLeft * mediaPlayer.duration).toInt() else 0)
        mediaPlayer.start()
        isPlaying = true
        isPlayingSelection = true
        binding.playButton.setImageResource(R.drawable.pause_button)
        updateProgress()
    }

    /** Puts the handles and their times back on the current selection. */
    fun updateTrimRange() = setSelection(cropLeft, cropRight)

    fun fadeInBinding() = fadeInSheet
    fun fadeOutBinding() = fadeOutSheet
    fun volumeBinding() = volumeSheet

    fun stopStepTask() {
        stepRunnable?.let { handler.removeCallbacks(it) }
        stepRunnable = null
    }

    /**
     * The fade in (action 0), fade out (1) or volume (3) sheet: the value between minus and plus
     * (held, they repeat), then done hands the value to TrimActionLambda.
     */
    private fun openValueSheet(sheet: ValueSheetBinding, action: Int) {
        val ctx = context ?: return
        val dialog = BottomSheetDialog(ctx)
        (sheet.root.parent as? ViewGroup)?.removeView(sheet.root)
        dialog.setContentView(sheet.root)
        sheet.tvSheetTitle.setText(if (action == 3) R.string.i13_volume_percent else R.string.i13_fade_seconds)
        sheet.valuePicker.scrollToValue(
            when (action) {
                0 -> fadeInTime.toFloat()
                1 -> fadeOutTime.toFloat()
                else -> volume.toFloat() * 100
            }
        )
        // Touch kinds: 0/1 fade in down/up, 2/3 fade out down/up, 4/5 volume down/up.
        val down = if (action == 3) 4 else action * 2
        sheet.btnMinus.setOnTouchListener(TrimAudioTouchListener(this, down))
        sheet.btnPlus.setOnTouchListener(TrimAudioTouchListener(this, down + 1))
        sheet.btnDone.setOnClickListener {
            val value = sheet.valuePicker.currentPositionValue
            when (action) {
                0 -> fadeInTime = AudioUtils.roundValue(value).toString()
                1 -> fadeOutTime = AudioUtils.roundValue(value).toString()
                else -> volume = String.format(java.util.Locale.US, "%.2f", value / 100f)
            }
            TrimActionLambda(this, dialog, action).invoke()
        }
        dialog.show()
    }

    private fun openSpeedSheet() {
        val ctx = context ?: return
        val dialog = BottomSheetDialog(ctx)
        (speedSheet.root.parent as? ViewGroup)?.removeView(speedSheet.root)
        dialog.setContentView(speedSheet.root)
        listOf(speedSheet.tv05x, speedSheet.tv075x, speedSheet.tv10x, speedSheet.tv125x, speedSheet.tv15x, speedSheet.tv20x)
            .forEachIndexed { action, tv -> tv.setOnClickListener { SpeedSelectLambda(this, speedSheet, action).invoke() } }
        speedSheet.btnDone.setOnClickListener { TrimActionLambda(this, dialog, 2).invoke() }
        dialog.show()
    }

    /** Marks the picked speed in the speed sheet; "1.5x" gives speedValue "1.5". */
    fun selectSpeed(selected: TextView) {
        val ctx = context ?: return
        for (tv in listOf(speedSheet.tv05x, speedSheet.tv075x, speedSheet.tv10x, speedSheet.tv125x, speedSheet.tv15x, speedSheet.tv20x)) {
            tv.setTextColor(ContextCompat.getColor(ctx, if (tv == selected) R.color.appBlue else R.color.textColorBlack))
        }
        speedValue = selected.text.toString().removeSuffix("x")
    }

    fun updateProgress() {
        handler.removeCallbacks(progressRunnable)
        handler.postDelayed(progressRunnable, 100)
    }

    fun pausePlayer() {
        if (mediaPlayer.isPlaying) mediaPlayer.pause()
        isPlaying = false
        isPlayingSelection = false
        handler.removeCallbacks(progressRunnable)
    }

    fun stopPlayback() {
        pausePlayer()
        binding.playButton.setImageResource(R.drawable.play_button)
    }

    fun releasePlayer() {
        handler.removeCallbacks(progressRunnable)
        isPlaying = false
        mediaPlayer.release()
    }

    /** A short message from a string resource. */
    fun string(resId: Int, context: Context) {
        Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT).show()
    }

    /** Asks for the output name; its confirm is TrimAudioClickListener's action 6. */
    fun showRenameDialog() {
        val ctx = context ?: return
        val root = renameDialogBinding.root
        (root.parent as? ViewGroup)?.removeView(root)
        renameDialog = AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle).setView(root).create()
        renameDialogView = root
        renameDialogBinding.nameInput.setText("audio_editor_${AudioUtils.currentTimestamp()}")
        renameDialogBinding.nameInput.setSelectAllOnFocus(true)
        renameDialogBinding.tvConfirmRD.setOnClickListener(TrimAudioClickListener(this, 6))
        renameDialogBinding.tvCancelRD.setOnClickListener(TrimAudioClickListener(this, 7))
        renameDialog!!.show()
    }

    fun showQuitDialog() {
        val ctx = context ?: return
        val root = quitDialogBinding.root
        (root.parent as? ViewGroup)?.removeView(root)
        quitDialog = AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle).setView(root).create()
        quitDialogView = root
        quitDialogBinding.tvNo.setOnClickListener(TrimAudioClickListener(this, 4))
        quitDialogBinding.tvYes.setOnClickListener(TrimAudioClickListener(this, 5))
        quitDialog!!.show()
    }

    /** Shows the saving dialog at the given progress. */
    fun setSavingProgress(progress: Int) {
        val ctx = context ?: return
        if (savingDialog == null) {
            val root = savingDialogBinding.root
            (root.parent as? ViewGroup)?.removeView(root)
            savingDialog = AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle).setView(root).setCancelable(false).create()
        }
        AudioUtils.showDialog(savingDialog, savingDialogBinding.root)
        savingDialogBinding.progressBar.progress = progress
    }

    fun dismissProgressDialog() {
        savingDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /** The save's ffmpeg run ended well: on to the saved screen. */
    override fun onSuccess() {
        val edit = when {
            isSpeedOp -> "speed" to speedOutputPath
            isVolumeOp -> "volume" to volumeOutputPath
            isFadeInOp -> "fadein" to fadeInOutputPath
            isFadeOutOp -> "fadeout" to fadeOutOutputPath
            else -> null
        }
        if (edit != null) {
            applyEditResult(edit.first, edit.second)
            return
        }
        isSaveCompleted = true
        deleteParts()
        CoroutineScope(Dispatchers.Main).launch { trimAudioSuccessCoroutine(this@TrimAudioFragment) }
    }

    /**
     * An edit's file is written: it becomes the source of the next edit and of the save, and the
     * screen reloads on it with the same selection and mode.
     */
    fun applyEditResult(edit: String, path: String) {
        AudioUtils.finishProcessing()
        clearEditFlags()
        operation = edit
        when (edit) {
            "speed" -> lastSpeed = speedValue
            "volume" -> lastVolume = volume
            "fadein" -> lastFadeInTime = fadeInTime
            else -> lastFadeOutTime = fadeOutTime
        }
        audioPaths.add(path)
        selectedIndex = audioPaths.lastIndex
        startRatio = cropLeft
        endRatio = cropRight
        if (isTrimOutMode) restoreCutSelection = true else restoreTrimSelection = true
        dismissProgressDialog()
        stopPlayback()
        setupAudio(path)
    }

    private fun clearEditFlags() {
        isSpeedOp = false
        isVolumeOp = false
        isFadeInOp = false
        isFadeOutOp = false
    }

    override fun onFailure(errorMessage: String) {
        clearEditFlags()
        isSaveFailed = true
        deleteParts()
        Log.d("AUDIO EDITOR TAG", "trim failed: $errorMessage")
        CoroutineScope(Dispatchers.Main).launch { trimAudioFailureCoroutine(this@TrimAudioFragment) }
    }

    private fun deleteParts() {
        partFiles.forEach { it.delete() }
        partFiles = emptyList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(progressRunnable)
        job.cancel()
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }
}
