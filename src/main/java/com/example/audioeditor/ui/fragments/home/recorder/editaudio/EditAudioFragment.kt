package com.example.audioeditor.ui.fragments.home.recorder.editaudio

import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.editaudio.ConfirmEditAction
import app.editaudio.MediaCompletionListener
import app.editaudio.QuitDialogClickListener
import app.obravia.language.QuitDialogDismissListener
import app.velvara.binding.QuitDialogBinding
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import app.editaudio.SpeedOptionClick
import app.editaudio.prepareEdit
import dialogs.EditOptionsDialog
import app.model.AudioFileInfo
import app.velvara.binding.SpeedOptionsBinding
import android.widget.TextView
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import databinding.EditAudioBinding
import kotlinx.coroutines.launch
import listeners.ProcessingListener
import utils.AudioUtils
import java.io.File

/**
 * Edits one recording (AUDIO_ITEM, AUDIO_POSITION from the recordings list): speed and trim run
 * ffmpeg into a temporary file next to the recording, and editing then continues on that output.
 */
class EditAudioFragment : Fragment(), ProcessingListener {

    val binding: EditAudioBinding by lazy { EditAudioBinding.inflate(layoutInflater) }

    var mainActivity: MainActivity? = null
    var audioItem: AudioFileInfo? = null
    var position: Int? = null
    var audioUri: Uri? = null

    /** null before any edit, then "speed" or "trim" for the last applied edit. */
    var editMode: String? = null
    var speed = "1.0"
    var savedSpeed = "1.0"
    var oldSpeed = "1.0"
    var newSpeed = "-1"
    var speedChanged = false
    var trimChanged = false
    var speedPath = ""
    var trimPath = ""
    var isSpeedMode = false
    var isTrimMode = false
    var isEditing = false
    var isPlaybackActive = false

    /** Fractions of the duration chosen in the trim sheet. */
    var trimStart = 0f
    var trimEnd = 1f

    var mediaPlayer: MediaPlayer? = null
    val player: MediaPlayer get() = mediaPlayer!!
    val handler = Handler(Looper.getMainLooper())
    val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            val p = mediaPlayer ?: return
            binding.tvCurrentDuration.text = AudioUtils.formatDuration(p.currentPosition)
            if (p.isPlaying) handler.postDelayed(this, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as? MainActivity
        arguments?.let {
            audioItem = if (Build.VERSION.SDK_INT >= 33) it.getParcelable("AUDIO_ITEM", AudioFileInfo::class.java)
            else @Suppress("DEPRECATION") it.getParcelable("AUDIO_ITEM")
            position = it.getInt("AUDIO_POSITION")
        }
        audioUri = audioItem?.path?.let { Uri.fromFile(File(it)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.tvFragmentTitle.text = audioItem?.name
        binding.btnBack.setOnClickListener { showQuitDialog() }
        binding.viewSpeed.setOnClickListener { showSpeedSheet() }
        loadAudio(audioUri, audioItem?.path)
        return binding.root
    }

    /** Prepares the player on the file at path and shows its length. */
    fun loadAudio(uri: Uri?, path: String?) {
        path ?: return
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer().apply {
            setDataSource(path)
            prepare()
            setOnCompletionListener(MediaCompletionListener(this@EditAudioFragment, 0))
        }
        binding.tvAudioDuration.text = AudioUtils.formatDuration(player.duration)
        binding.tvCurrentDuration.text = AudioUtils.formatDuration(0)
    }

    /** Continues editing from an edit's output file. */
    fun startEdit(uri: Uri?, path: String?) {
        isEditing = true
        loadAudio(uri, path)
    }

    fun refreshAfterEdit() = loadAudio(audioUri, if (editMode == "trim") trimPath else if (editMode == "speed") speedPath else audioItem?.path)

    fun showStatus(text: String) {
        binding.tvFragmentTitle.text = text
    }

    fun pausePlayback() {
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        binding.btnPlayPause.setImageResource(R.drawable.play_button)
        handler.removeCallbacks(progressRunnable)
    }

    /** Asks before leaving; after an edit the message warns that it is not saved. Quit goes to the recordings. */
    fun showQuitDialog() {
        val dialogRef = Ref.ObjectRef<AlertDialog?>()
        val rootRef = Ref.ObjectRef<ConstraintLayout?>()
        val quit = QuitDialogBinding.inflate(layoutInflater)
        rootRef.element = quit.root
        dialogRef.element = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogStyle).setView(quit.root).create()
        quit.tvText.text = getString(if (editMode == null) R.string.are_you_sure_you_want_to_quit else R.string.are_you_sure_you_want_to_quit_without_saving)
        quit.tvNo.setOnClickListener(QuitDialogClickListener(this, dialogRef, rootRef, 0))
        quit.tvYes.setOnClickListener(QuitDialogClickListener(this, dialogRef, rootRef, 1))
        dialogRef.element?.setOnDismissListener(QuitDialogDismissListener(dialogRef, rootRef, 2))
        dialogRef.element!!.show()
    }

    /** The speed sheet: pick a speed, Done applies it. */
    fun showSpeedSheet(): EditOptionsDialog {
        pausePlayback()
        val sheet = SpeedOptionsBinding.inflate(layoutInflater)
        val dialog = EditOptionsDialog(requireContext())
        dialog.setContentView(sheet.root)
        listOf(sheet.tv05x, sheet.tv075x, sheet.tv10x, sheet.tv125x, sheet.tv15x, sheet.tv20x).forEachIndexed { i, v ->
            v.setOnClickListener { SpeedOptionClick(this, sheet, i)() }
            if (v.text.toString().removeSuffix("x") == speed) highlightSpeed(sheet, v)
        }
        sheet.btnDone.setOnClickListener { ConfirmEditAction(this, dialog, 0)() }
        dialog.show()
        return dialog
    }

    /** Marks the chosen speed in the speed sheet. */
    fun highlightSpeed(sheet: SpeedOptionsBinding, view: TextView) {
        listOf(sheet.tv05x, sheet.tv075x, sheet.tv10x, sheet.tv125x, sheet.tv15x, sheet.tv20x).forEach { it.isSelected = it == view }
    }

    /** A speed option taken: it becomes newSpeed, to be applied by ConfirmEditAction. */
    fun selectSpeed(sheet: SpeedOptionsBinding, view: TextView) {
        highlightSpeed(sheet, view)
        oldSpeed = speed
        newSpeed = when (view) {
            sheet.tv05x -> "0.5"
            sheet.tv075x -> "0.75"
            sheet.tv10x -> "1.0"
            sheet.tv125x -> "1.25"
            sheet.tv15x -> "1.5"
            else -> "2.0"
        }
    }

    override fun onSuccess() {
        speedChanged = isSpeedMode
        trimChanged = isTrimMode
        if (isSpeedMode) speed = newSpeed
        binding.tvFragmentTitle.text = audioItem?.name
        lifecycleScope.launch {
            prepareEdit(this@EditAudioFragment)
            speedChanged = false
            trimChanged = false
        }
    }

    override fun onFailure(errorMessage: String) {
        isSpeedMode = false
        isTrimMode = false
        binding.tvFragmentTitle.text = audioItem?.name
        context?.let { AudioUtils.showToast(it, errorMessage) }
    }

    override fun onDestroy() {
        handler.removeCallbacks(progressRunnable)
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
}
