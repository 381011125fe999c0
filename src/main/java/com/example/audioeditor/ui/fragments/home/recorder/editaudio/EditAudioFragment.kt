/*
 * Plays one recording and lets it be sped up, slowed down, trimmed, renamed and saved. onCreate
 * reads the item and its position from the arguments, and onCreateView wires the controls to
 * numbered _EditAudioLambda kinds and loads the file into a MediaPlayer. As a ProcessingListener
 * it is told when an edit ends, records which one it was and hands on to prepareEdit. Saving asks
 * for a name and renames the recording, waiting from Android 11 on for the answer in fileRenamed.
 * It then moves the edit's output to the new name and deletes the other files. editMode, speedPath
 * and trimPath decide which file is played and saved.
 */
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
import app.editaudio.MediaCompletionListener
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import app.editaudio.prepareEdit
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
import android.content.ContentUris
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.audio.recorder.AppViewModelFactory
import app.audio.recorder.RecordingsViewModel
import app.editaudio.DialogDismissClickListener
import app.editaudio.DialogDismissListener
import app.editaudio.FileOperationListener
import app.editaudio.WaveformSeekListener
import app.editaudio._EditAudioLambda
import app.editaudio.clearError
import app.editaudio.delayedUpdate
import app.editaudio.loadBottomWaveform
import app.editaudio.loadSheetWaveform
import app.editaudio.renameAudioFile
import databinding.SaveBinding
import databinding.TrimPanelBinding
import kotlinx.coroutines.delay
import repository.AppRepository

/**
 * Edits one recording (AUDIO_ITEM, AUDIO_POSITION from the recordings list): speed and trim run
 * ffmpeg into a temporary file next to the recording, and editing then continues on that output.
 */
class EditAudioFragment : Fragment(), ProcessingListener {

    val binding: EditAudioBinding by lazy { EditAudioBinding.inflate(layoutInflater) }

    var mainActivity: MainActivity? = null
    var audioItem: AudioFileInfo? = null
    /**
     * Bundle.getInt gives 0 when AUDIO_POSITION is absent.
     */
    var position: Int? = null
    var audioUri: Uri? = null

    /** null before any edit, then "speed" or "trim" for the last applied edit. */
    var editMode: String? = null
    /**
     * speed is the applied speed. newSpeed holds the choice from selectSpeed and becomes speed
     * only in onSuccess while isSpeedMode is set.
     */
    var speed = "1.0"
    var savedSpeed = "1.0"
    var oldSpeed = "1.0"
    var newSpeed = "-1"
    /**
     * These flags are true only from onSuccess until prepareEdit returns.
     */
    var speedChanged = false
    var trimChanged = false
    /**
     * Paths of the speed and trim output files; both are empty until set.
     */
    var speedPath = ""
    var trimPath = ""
    var isSpeedMode = false
    var isTrimMode = false
    var isEditing = false
    var isPlaybackActive = false

    /** Fractions of the duration chosen in the trim sheet. */
    var trimStart = 0f
    var trimEnd = 1f

    /** The trim sheet (kind 9) and the save dialog (kind 6, its name field also inputBinding). */
    val panelBinding: TrimPanelBinding by lazy { _EditAudioLambda(this, 9)() as TrimPanelBinding }
    val saveBinding: SaveBinding by lazy { _EditAudioLambda(this, 6)() as SaveBinding }
    /**
     * These names all return the same objects as saveBinding and audioItem.
     */
    val inputBinding: SaveBinding get() = saveBinding
    val audioInfo: AudioFileInfo? get() = audioItem
    val audioFileInfo: AudioFileInfo? get() = audioItem

    /** The save dialog and its view. */
    var dialog: AlertDialog? = null
    val alertDialog: AlertDialog? get() = dialog
    var alertDialogView: View? = null

    /** Answers of the system's write request (Android 11 on): null while asked, true when allowed. */
    var fileRenamed: Boolean? = null
    var fileDeleted: Boolean? = null
    var pendingRename: Boolean? = null
    /**
     * Registered when the fragment is constructed, as the activity result API requires; each
     * answer goes to FileOperationListener kind 1.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        FileOperationListener(this, 1).onActivityResult(it)
    }
    /**
     * The view model is scoped to this fragment and built on an AppRepository for its context.
     */
    val viewModel: RecordingsViewModel by lazy {
        ViewModelProvider(this, AppViewModelFactory(AppRepository(requireContext())))[RecordingsViewModel::class.java]
    }

    var mediaPlayer: MediaPlayer? = null
    /**
     * Throws when mediaPlayer is null, so it is read only after loadAudio has assigned one.
     */
    val player: MediaPlayer get() = mediaPlayer!!
    val handler = Handler(Looper.getMainLooper())
    /**
     * Refreshes the elapsed time every 100 ms and stops rescheduling once playback stops.
     */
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
            // From API 33 the typed getParcelable is used; older versions use the deprecated one.
            audioItem = if (Build.VERSION.SDK_INT >= 33) it.getParcelable("AUDIO_ITEM", AudioFileInfo::class.java)
            else @Suppress("DEPRECATION") it.getParcelable("AUDIO_ITEM")
            position = it.getInt("AUDIO_POSITION")
        }
        // A file Uri built from the recording's path; null when there is no item or path.
        audioUri = audioItem?.path?.let { Uri.fromFile(File(it)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.tvFragmentTitle.text = audioItem?.name
        binding.btnBack.setOnClickListener { showQuitDialog() }
        binding.viewSpeed.setOnClickListener { _EditAudioLambda(this, 4)() }
        binding.viewTrim.setOnClickListener { _EditAudioLambda(this, 5)() }
        binding.btnMore.setOnClickListener { _EditAudioLambda(this, 3)() }
        binding.btnPlayPause.setOnClickListener { _EditAudioLambda(this, 1)() }
        binding.waveform.setOnProgressChanged(WaveformSeekListener(this, 0))
        loadAudio(audioUri, audioItem?.path)
        return binding.root
    }

    /** Prepares the player on the file at path and shows its length. */
    fun loadAudio(uri: Uri?, path: String?) {
        // Without a path the current player and display stay as they are.
        path ?: return
        // prepare runs synchronously, so the duration is ready for the lines below.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer().apply {
            setDataSource(path)
            prepare()
            setOnCompletionListener(MediaCompletionListener(this@EditAudioFragment, 0))
        }
        binding.tvAudioDuration.text = AudioUtils.formatDuration(player.duration)
        binding.tvCurrentDuration.text = AudioUtils.formatDuration(0)
        // The trim sheet's waveform is loaded only while isEditing, which startEdit sets.
        lifecycleScope.launch {
            loadBottomWaveform(path, this@EditAudioFragment)
            if (isEditing) loadSheetWaveform(path, this@EditAudioFragment)
        }
    }

    /** Continues editing from an edit's output file; the trim sheet starts on the whole of it. */
    fun startEdit(uri: Uri?, path: String?) {
        isEditing = true
        // The trim range goes back to the whole file, 0 to 1, because the new file's length
        // differs.
        trimStart = 0f
        trimEnd = 1f
        panelBinding.rangeSlider.setRange(0f, 1f)
        loadAudio(uri, path)
    }

    /** Save after an edit, or rename before one (item menu): asks for the name first. */
    fun saveAudio(pos: Int, item: AudioFileInfo) {
        // Pauses playback, detaches the reused root from any earlier dialog and fills in the
        // current name.
        pausePlayback()
        (saveBinding.root.parent as? ViewGroup)?.removeView(saveBinding.root)
        saveBinding.etFileName.setText(item.name)
        dialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialogStyle).setView(saveBinding.root).create()
        alertDialogView = saveBinding.root
        saveBinding.btnCancel.setOnClickListener(DialogDismissClickListener(this, 0))
        saveBinding.btnSave.setOnClickListener { confirmSave(item) }
        dialog?.setOnDismissListener(DialogDismissListener(this, 1))
        dialog?.show()
    }

    /**
     * Renames the recording to the typed name (File.renameTo below Android 11; from 11 the system's
     * write request first), then the edit's output takes its place.
     */
    fun confirmSave(item: AudioFileInfo) {
        // With no path the method returns and the dialog stays open.
        val original = File(item.path ?: return)
        // Any typed extension is dropped and the original's is kept: "Take 2.wav" typed for an mp3
        // gives a target of the normalized name plus ".mp3".
        val name = AudioUtils.normalizeFileName(AudioUtils.stripExtension(saveBinding.etFileName.text.toString()))
        val target = File(original.parentFile, "$name.${original.extension}")
        // An empty name, or a name already taken by another file, leaves the dialog open with an
        // error; keeping the recording's own name is allowed.
        if (name.isEmpty() || (target.exists() && target != original)) {
            inputBinding.inputLayout.error = getString(if (name.isEmpty()) R.string.please_write_a_valid_name else R.string.file_with_this_name_already_exists)
            lifecycleScope.launch { clearError(this@EditAudioFragment) }
            return
        }
        dialog?.dismiss()
        // The files are wrapped in Ref.ObjectRef holders, which the calls below receive and can
        // reassign.
        val originalFile = Ref.ObjectRef<File>().apply { element = original }
        val newFile = Ref.ObjectRef<File>().apply { element = target }
        // The recording's MediaStore URI, built from item.id, for the system's write request.
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.id)
        // Below Android 11 the rename needs no answer; from 11 on, null means the answer is still
        // pending.
        fileRenamed = if (Build.VERSION.SDK_INT >= 30) null else true
        lifecycleScope.launch {
            renameAudioFile(this@EditAudioFragment, originalFile, uri, newFile, item)
            // Polls every 200 ms until the answer arrives; lifecycleScope ends the wait if the
            // fragment is destroyed.
            while (fileRenamed == null) delay(200)
            if (fileRenamed == true) delayedUpdate(this@EditAudioFragment, originalFile, newFile, item)
        }
    }

    /** The edit's output (or, unedited, the recording itself) becomes newFile; the other files go. */
    fun saveEditedAudio(originalFile: Ref.ObjectRef<File>, newFile: Ref.ObjectRef<File>, item: AudioFileInfo) {
        val ctx = context ?: return
        // Chooses the file to keep: for a trim, the trim output. Unedited, it is the recording
        // itself, or newFile if the rename has already moved it.
        val source = when (editMode) {
            "trim" -> File(trimPath)
            "speed" -> File(speedPath)
            else -> originalFile.element.takeIf { it.exists() } ?: newFile.element
        }
        // When the move fails, a toast is shown and every file stays as it was.
        if (source != newFile.element && !source.renameTo(newFile.element)) {
            AudioUtils.showToast(ctx, getString(R.string.renaming_failed))
            return
        }
        // Deletes the old recording and both edit outputs, keeping only newFile.
        listOf(originalFile.element, File(speedPath), File(trimPath)).filter { it != newFile.element }.forEach { it.delete() }
        // Both paths are passed to scanFile: the one now gone and the one now present.
        AudioUtils.scanFile(ctx, originalFile.element)
        AudioUtils.scanFile(ctx, newFile.element)
        item.path = newFile.element.path
        item.name = newFile.element.nameWithoutExtension
        binding.tvFragmentTitle.text = item.name
        // Resets the edit state and reloads from the saved file, so later edits start from it.
        editMode = null
        speed = "1.0"
        isEditing = false
        audioUri = Uri.fromFile(newFile.element)
        loadAudio(audioUri, item.path)
        AudioUtils.showToast(ctx, getString(R.string.renaming_successful))
    }

    /**
     * Plays the last edit's output, or the recording itself when no edit has been applied.
     */
    fun refreshAfterEdit() = loadAudio(audioUri, if (editMode == "trim") trimPath else if (editMode == "speed") speedPath else audioItem?.path)

    fun showStatus(text: String) {
        // Replaces the title; onSuccess and onFailure put the recording's name back.
        binding.tvFragmentTitle.text = text
    }

    fun pausePlayback() {
        // Stops the elapsed-time loop and resets the icon whether or not it was playing.
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        binding.btnPlayPause.setImageResource(R.drawable.play_button)
        handler.removeCallbacks(progressRunnable)
    }

    /** Asks before leaving; after an edit the message warns that it is not saved. Quit goes to the recordings. */
    fun showQuitDialog() = _EditAudioLambda(this, 2)()

    /** Marks the chosen speed in the speed sheet. */
    fun highlightSpeed(sheet: SpeedOptionsBinding, view: TextView) {
        // Exactly one option is selected: the one passed in.
        listOf(sheet.tv05x, sheet.tv075x, sheet.tv10x, sheet.tv125x, sheet.tv15x, sheet.tv20x).forEach { it.isSelected = it == view }
    }

    /** A speed option taken: it becomes newSpeed, to be applied by ConfirmEditAction. */
    fun selectSpeed(sheet: SpeedOptionsBinding, view: TextView) {
        highlightSpeed(sheet, view)
        oldSpeed = speed
        // Any view other than the first five maps to "2.0".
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
        // Records which edit just finished. The flags last only until prepareEdit returns.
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
        // Both modes are cleared; editMode and the output paths stay as they were.
        isSpeedMode = false
        isTrimMode = false
        binding.tvFragmentTitle.text = audioItem?.name
        context?.let { AudioUtils.showToast(it, errorMessage) }
    }

    override fun onDestroy() {
        // Released in onDestroy rather than onDestroyView, since binding and the player last as
        // long as the fragment.
        handler.removeCallbacks(progressRunnable)
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
}
