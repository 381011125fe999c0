/*
 * Turns one integer kind into either a click action on the AudioToVideo screen or a view-binding
 * factory. invoke() returns a freshly inflated binding for kinds 2, 14, 15, 16 and 17 and for any
 * kind it does not list. For kinds 0, 1 and 3 to 13 it calls runAction() and returns Unit.
 * runAction reads and changes state held by the AudioToVideo instance: its media player, its
 * handler and playback ticker, its binding, the path history list and historyIndex, and the flags
 * canAddImage, isTrimMode and isPlayable. Because the class is a Function0, one instance can be
 * passed wherever a no-argument callback or binding supplier is expected.
 */
package app.audio.callback

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.rangeview.RangeView
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import com.google.android.material.card.MaterialCardView
import app.velvara.binding.ActivityDialogBinding
import app.velvara.binding.AudioToVideoBinding
import app.velvara.binding.DialogTrimBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import ads.NativeAdContainerBinding
import utils.AudioUtils
import utils.fileFromPath
import utils.hideView
import utils.setSafeOnClickListener
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ruler.SliderListener
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * Click actions and view-binding inflaters of [AudioToVideo], chosen by [kind].
 */
class AudioToVideoAction(
    val video: AudioToVideo,
    val kind: Int,
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Each branch handles one kind. A kind that is not listed, which through invoke means only 13,
     * takes the else branch and performs redo. Several branches return early after showing a
     * toast, so nothing after the when runs for them.
     */
    fun runAction() {
        when (kind) {
            // Play and pause toggle for audioPlayBtn. If the player is null, neither branch
            // matches and the click does nothing. Starting posts the playback ticker 100 ms later.
            // Pausing removes any pending post of that ticker, so the ticker and the player stay
            // in step.
            0 -> {
                    video.mainActivity?.logAnalyticsEvent("play_music_in_audio_to_video")
                    val context = video.context
                    val player = video.mediaPlayer
                    val runnable = video.playbackTicker
                    val handler = video.handler
                    if (player != null && !player.isPlaying) {
                        // Start playback
                        player.start()
                        video.binding.audioPlayBtn.setImageResource(R.drawable.audio_pause_btn)
                        handler.postDelayed(runnable, 100)
                    } else if (player?.isPlaying == true) {
                        // Pause playback
                        player.pause()
                        video.binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                        handler.removeCallbacks(runnable)
                    }
                }
            // Same toggle as kind 0, but for audioPlayBtn2 with the white icon set and with no
            // analytics event. Both buttons drive the same mediaPlayer and ticker, so an icon is
            // updated only on the button that was tapped.
            1 -> {
                    video.mainActivity
                    val context = video.context
                    val player = video.mediaPlayer
                    val runnable = video.playbackTicker
                    val handler = video.handler
                    if (player != null && !player.isPlaying) {
                        // Start playback
                        player.start()
                        video.binding.audioPlayBtn2.setImageResource(R.drawable.audio_pause_white_btn)
                        handler.postDelayed(runnable, 100)
                    } else if (player?.isPlaying == true) {
                        // Pause playback
                        player.pause()
                        video.binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_white_btn)
                        handler.removeCallbacks(runnable)
                    }
                }
            // Kinds 3 and 4 run the same steps. They dismiss loading, re-enable addImageCL and
            // hide addImageV at once. canAddImage becomes true only after a one-second delay on
            // the main dispatcher, so kind 7 ignores add-image taps during that second even though
            // the view is already clickable.
            3 -> {
                    video.dismissLoading()
                    val appScope = CoroutineScope(Dispatchers.Main)
                    appScope.launch {
                        delay(1000L)
                        video.canAddImage = true
                    }
                    video.binding.addImageCL.isEnabled = true
                    video.binding.addImageCL.isClickable = true
                    video.binding.addImageCL.isFocusable = true
                    video.binding.addImageV.hideView()
                }
            // Identical to kind 3. A change made to one of these two branches has to be repeated
            // in the other.
            4 -> {
                    video.dismissLoading()
                    val appScope = CoroutineScope(Dispatchers.Main)
                    appScope.launch {
                        delay(1000L)
                        video.canAddImage = true
                    }
                    video.binding.addImageCL.isEnabled = true
                    video.binding.addImageCL.isClickable = true
                    video.binding.addImageCL.isFocusable = true
                    video.binding.addImageV.hideView()
                }
            // Shows the loader through the activity's UI thread, so this kind can be triggered
            // from a background thread. If the fragment has no activity, the loader is left
            // unchanged.
            5 -> {
                    video.activity?.runOnUiThread {
                        video.binding.loader.visibility = View.VISIBLE
                    }
                }
            // Counterpart of kind 5. It hides the loader on the UI thread and does nothing when
            // there is no activity.
            6 -> {
                    video.activity?.runOnUiThread {
                        video.binding.loader.visibility = View.GONE
                    }
                }
            // Add-image tap. It acts only once canAddImage is true (see kinds 3 and 4). Playback
            // is paused before the screen leaves.
            7 -> {
                    Log.d("anr check tag", "listeners: ${video.canAddImage}")
                    if (video.canAddImage) {
                        video.mainActivity?.logAnalyticsEvent("add_image_in_audio_to_video")
                        video.pausePlayback()
                        try {
                            val navController = video.findNavController()
                            // The destination check keeps a second quick tap from navigating again
                            // after the first tap has already left audioToVideo. Popping
                            // audioToVideo inclusive before navigating means the image picker does
                            // not return to this same back-stack entry. Any exception from the
                            // navigation calls is swallowed, and the tap then does nothing.
                            if (navController.currentDestination?.id == R.id.audioToVideo) {
                                navController.popBackStack(R.id.audioToVideo, inclusive = true)
                                navController.navigate(
                                    R.id.imageSelectionFragment,
                                    null,
                                    AudioUtils.navOptions
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            // Volume tap. It goes through three gates in order. If the audio file is missing, it
            // shows a toast and returns to home. If no image path is set, it shows a toast. If
            // there is no player, or neither the waveform nor seekBar2 is visible, it does
            // nothing. Only when all three gates pass does it pause playback and open the volume
            // sheet.
            8 -> {
                    video.mainActivity?.logAnalyticsEvent("volume_click_in_audio_to_video")
                    // fileExists is false when audioModel or its data is null, as well as when the
                    // path does not exist on disk.
                    val fileExists = video.audioModel?.data?.let { File(it).exists() } == true
                    if (fileExists) {
                        if (video.imagePath != null) {
                            video.mediaPlayer?.takeIf {
                                video.binding.waveform.visibility == View.VISIBLE || video.binding.seekBar2.visibility == View.VISIBLE
                            }?.let {
                                video.pausePlayback()
                                BottomSheetDialog(video.requireContext()).apply {
                                    // volumeSheetBinding is reused every time the sheet opens. Its
                                    // root may still be attached to the previous dialog's
                                    // container. A view with a parent cannot be added again, so
                                    // the root is detached from that parent before setContentView.
                                    val binding = video.volumeSheetBinding
                                    binding.root.parent?.let { parent ->
                                        (parent as? ViewGroup)?.removeView(binding.root)
                                    }
                                    setContentView(binding.root)
                                    // The listener is replaced on every open, so only the newest
                                    // sheet writes selectedVolume. For example, a ruler value of
                                    // 50 sets selectedVolume to 0.5.
                                    binding.rangeSlider.sliderListener = SliderListener { value ->
                                        // The ruler shows percent; 100 keeps the volume.
                                        video.selectedVolume = value / 100f
                                    }

                                    // Returning true claims the whole gesture for the handle, so
                                    // the later MOVE and UP events are sent to it and do not reach
                                    // the views beneath.
                                    binding.leftHandle.setOnTouchListener { v, event ->
                                        when (event.action) {
                                            MotionEvent.ACTION_DOWN -> {}
                                            MotionEvent.ACTION_MOVE -> {}
                                            MotionEvent.ACTION_UP -> {}
                                        }
                                        true // Consume the touch event
                                    }

                                    // Same handling as the left handle: every touch on the right
                                    // handle is consumed.
                                    binding.rightHandle.setOnTouchListener { v, event ->
                                        when (event.action) {
                                            MotionEvent.ACTION_DOWN -> {}
                                            MotionEvent.ACTION_MOVE -> {}
                                            MotionEvent.ACTION_UP -> {}
                                        }
                                        true // Consume the touch event
                                    }

                                    // The chosen volume is applied only here, with seekProcess as
                                    // the process. Closing the sheet any other way leaves
                                    // selectedVolume changed but not applied.
                                    binding.btnDone.setSafeOnClickListener {
                                        video.applySelectedEffect(video.seekProcess)
                                        dismiss()
                                    }
                                    show()
                                }
                            }

                        } else {
                            video.context?.let {
                                AudioUtils.showToast(
                                    it,
                                    video.getString(R.string.please_add_an_image_first)
                                )
                            }
                        }

                    } else {
                        // Missing input file. After the toast, this branch tries to leave the
                        // screen.
                        video.context?.let {
                            AudioUtils.showToast(
                                it,
                                video.getString(R.string.input_file_not_found)
                            )
                        }
                        // popBackStack to homeFragment with inclusive false keeps home on the
                        // stack and removes everything above it. Navigation errors are swallowed.
                        // The return ends runAction whether or not the pop happened.
                        try {
                            video.dismissLoading()
                            if (video.findNavController().currentDestination?.id == R.id.audioToVideo) {
                                video.findNavController().popBackStack(R.id.homeFragment, false)
                            }
                        } catch (e: Exception) {

                        }
                        return
                    }
                }
            // Trim tap. It uses the same three gates as kind 8, then opens the trim sheet in a
            // loading state while the audio to trim is reloaded.
            9 -> {
                    video.mainActivity?.logAnalyticsEvent("trim_music_in_audio_to_video")
                    val fileExists = video.audioModel?.data?.let { File(it).exists() } == true

                    if (fileExists) {
                        if (video.imagePath != null) {
                            video.mediaPlayer?.takeIf {
                                video.binding.waveform.visibility == View.VISIBLE || video.binding.seekBar2.visibility == View.VISIBLE
                            }?.let {
                                video.pausePlayback()
                                // The dialog stays null if the fragment has no context. Every
                                // later dialog call is null-safe, so the binding setup and the
                                // audio reload still run in that case, but nothing is shown.
                                var dialog: BottomSheetDialog? = null
                                video.context?.let {
                                    dialog = BottomSheetDialog(it)
                                }
                                // trimBinding is reused across opens, like the volume sheet. It is
                                // detached from its old parent for the same reason.
                                val sheetBinding = video.trimBinding
                                sheetBinding.root.parent?.let { parent ->
                                    (parent as? ViewGroup)?.removeView(sheetBinding.root)
                                }
                                dialog?.setContentView(sheetBinding.root)
                                video.isTrimMode = true
                                dialog?.setOnShowListener {

                                }
                                // Back presses and outside taps cannot close the sheet. In this
                                // branch, only ivCancel and ivDone call dismiss.
                                dialog?.setCancelable(false)
                                // Each direct child of the sheet is disabled, and ivDone,
                                // ivCancel, the waveform and the crop window are hidden, while the
                                // loader shows. This method never turns them back on, so the sheet
                                // stays in this loading state until other code changes these
                                // views.
                                sheetBinding.root.children.forEach {
                                    it.isEnabled = false
                                    it.isClickable = false
                                    it.isFocusable = false
                                    it.isFocusableInTouchMode = false
                                }
                                sheetBinding.ivDone.visibility = View.GONE
                                sheetBinding.ivCancel.visibility = View.GONE
                                sheetBinding.loader.visibility = View.VISIBLE
                                sheetBinding.waveformBottomSheet.visibility = View.GONE
                                sheetBinding.cropWindowTrimBottomSheet.visibility = View.GONE
                                // With no previous edit, the original audioPath is reloaded.
                                // Otherwise the trim is refused when audioPath is shorter than
                                // 2000 ms; for example, at 1500 ms the method shows a toast and
                                // returns before the dialog is shown. The length check uses
                                // audioPath even when the edit being reloaded comes from
                                // volumePath or trimmedPath.
                                if (video.lastAction == null) {
                                    video.mediaPlayer?.release()
                                    video.isPlayable = false
                                    video.loadAudio(null, video.audioPath)
                                } else {
                                    val duration = video.audioPath?.let { path -> AudioUtils.getAudioDuration(path) }
                                    if (duration!! < 2000L) {
                                        video.context?.let { context ->
                                            AudioUtils.showToast(
                                                context,
                                                video.getString(R.string.can_t_trim_audio_is_smaller_than_2_seconds)
                                            )
                                        }
                                        return
                                    }
                                    // The player is released and isPlayable is cleared before the
                                    // reload. If lastAction is neither "volume" nor "trim", the
                                    // player is released and no audio is loaded.
                                    video.mediaPlayer?.release()
                                    video.isPlayable = false
                                    when (video.lastAction) {
                                        "volume" -> video.loadAudio(null, video.volumePath)
                                        "trim" -> video.loadAudio(null, video.trimmedPath)
                                    }
                                }

                                dialog?.setOnDismissListener {
                                }

                                sheetBinding.cropWindowTrimBottomSheet.setRangePositionChangeListener { start, end ->

                                }
                                sheetBinding.waveformBottomSheet.setOnProgressChanged { waveform, progress, fromUser ->

                                }
                                // Cancel reapplies the current file with process NONE. The dismiss
                                // listener is cleared first, so it does not run for this closing.
                                sheetBinding.ivCancel.setSafeOnClickListener {
                                    video.applySelectedEffect(EditingProcess.NONE, video.currentFile)
                                    dialog?.setOnDismissListener(null)
                                    dialog?.dismiss()
                                }
                                // Done trims currentFile from leftValue to rightValue of the crop
                                // window. It detaches the dismiss listener the same way Cancel
                                // does.
                                sheetBinding.ivDone.setSafeOnClickListener {
                                    video.mainActivity?.logAnalyticsEvent("trim_done_click_in_audio_to_video")
                                    video.applySelectedEffect(
                                        inputPath = video.currentFile,
                                        process = EditingProcess.TRIM,
                                        start = sheetBinding.cropWindowTrimBottomSheet.leftValue,
                                        end = sheetBinding.cropWindowTrimBottomSheet.rightValue
                                    )
                                    dialog?.setOnDismissListener(null)
                                    dialog?.dismiss()
                                }
                                dialog?.show()
                            }
                        } else {
                            video.context?.let {
                                AudioUtils.showToast(
                                    it,
                                    video.getString(R.string.please_add_an_image_first)
                                )
                            }
                        }
                    } else {
                        video.context?.let {
                            AudioUtils.showToast(
                                it,
                                video.getString(R.string.input_file_not_found)
                            )
                        }
                        try {
                            video.dismissLoading()
                            if (video.findNavController().currentDestination?.id == R.id.audioToVideo) {
                                video.findNavController().popBackStack(R.id.homeFragment, false)
                            }
                        } catch (e: Exception) {

                        }
                        return
                    }
                }
            // Quit tap. It logs the event and hands control to the companion's showQuitDialog with
            // this fragment.
            10 -> {
                    video.mainActivity?.logAnalyticsEvent("quit_audio_to_video")
                    AudioToVideo.showQuitDialog(video)
                }
            // Next/save tap. It needs the input file on disk and isImageMode set. When both hold,
            // it asks for a file name and then starts saveVideo.
            11 -> {
                    video.mainActivity?.logAnalyticsEvent("next_button_click_in_audio_to_video")
                    val fileExists = video.audioModel?.data?.let { File(it).exists() } == true
                    if (fileExists) {
                        if (video.isImageMode) {
                            video.mainActivity?.logAnalyticsEvent("rename_audio_to_video_file")
                            // The lazy binding is local to this tap, so each tap inflates a new
                            // rename layout. The layout is inflated on first access: inside the
                            // builder when a context exists, otherwise at the cancel listener
                            // below.
                            val bottomBinding by lazy {
                                RenameDialogBinding.inflate(video.layoutInflater)
                            }
                            val dialog = video.context?.let {
                                AlertDialog.Builder(it, R.style.CustomAlertDialogStyle).setView(bottomBinding.root)
                                    .create()
                            }
                            // Cancel closes the dialog without saving. The dismiss listener is
                            // removed first, as the other dialogs here do.
                            bottomBinding.tvCancelRD.setSafeOnClickListener {
                                dialog?.setOnDismissListener(null)
                                dialog?.dismiss()
                            }
                            // A blank name leaves the dialog open and shows an error on the field.
                            // A valid name closes the dialog, swaps saveBtn for the loader, pauses
                            // playback and saves. For example, "  clip " is saved as "clip".
                            bottomBinding.tvConfirmRD.setSafeOnClickListener {
                                // An empty or blank field is rejected. Leading and trailing whitespace
                                // is trimmed from the name before saving.
                                when (bottomBinding.nameInput.text.isNullOrBlank()) {
                                    true -> {
                                        bottomBinding.nameInput.error =
                                            video.getString(R.string.name_is_required_please_enter_a_name)
                                    }

                                    false -> {
                                        dialog?.setOnDismissListener(null)
                                        dialog?.dismiss()
                                        video.binding.saveBtn.visibility = View.GONE
                                        video.binding.loader.visibility = View.VISIBLE
                                        video.pausePlayback()
                                        video.saveVideo(bottomBinding.nameInput.text.toString().trim())
                                    }
                                }
                            }

                            dialog?.setOnDismissListener {
                            }
                            // The default name is timestamped, so repeated saves get different
                            // names. The cursor is placed at the end, and the whole text is
                            // selected when the field gains focus, so typing replaces the
                            // suggestion.
                            bottomBinding.nameInput.setText("audio_to_video_${AudioUtils.currentTimestamp()}")
                            bottomBinding.nameInput.setSelection(bottomBinding.nameInput.length())
                            bottomBinding.nameInput.setSelectAllOnFocus(true)

                            // Set highlight color for EditText selection
                            video.context?.let {
                                // The selection highlight uses the app colour. It is set only when
                                // a context exists.
                                bottomBinding.nameInput.highlightColor = ContextCompat.getColor(it, R.color.thirtyPrecentAppBlue)
                            }

                            dialog?.show()
                        } else {
                            // isImageMode is false, so no image has been chosen yet and nothing is
                            // saved.
                            video.context?.let {
                                AudioUtils.showToast(
                                    it,
                                    video.getString(R.string.add_an_image_first)
                                )
                            }
                        }
                    } else {
                        // Missing input file. This uses the same toast and return-to-home path as
                        // kinds 8 and 9.
                        video.context?.let {
                            AudioUtils.showToast(
                                it,
                                video.getString(R.string.input_file_not_found)
                            )
                        }
                        try {
                            video.dismissLoading()
                            if (video.findNavController().currentDestination?.id == R.id.audioToVideo) {
                                video.findNavController().popBackStack(R.id.homeFragment, false)
                            }
                        } catch (e: Exception) {

                        }
                        return
                    }
                }
            12 -> {
                    // Undo. When historyIndex is 0 or below, or pathHistory is empty, the tap
                    // changes nothing. Undo changes only currentFile, the loaded audio and
                    // historyIndex; pathHistory itself is never shortened.
                    video.mainActivity?.logAnalyticsEvent("undo_in_audio_to_video")
                    Log.d(
                        "TAG",
                        "onViewCreated: undo " + video.binding.btnUndo.isClickable
                    )
                    Log.d("TAG", "onViewCreated: undo " + video.historyIndex)
                    // historyIndex points at the history entry now loaded. With 3 entries and
                    // historyIndex 2, undo loads entry 1 and leaves historyIndex 1, so undo stays
                    // enabled and redo is enabled. A second undo loads entry 0 and disables undo.
                    if (video.historyIndex > 0) {
                        val historyLocal = video.pathHistory
                        if (historyLocal.size > 0) {
                            Log.d("TAG", "onViewCreated: undo if")
                            video.pausePlayback()
                            // currentFile and the loaded audio both come from the same entry at
                            // historyIndex - 1, so later edits start from the file being played.
                            video.currentFile =
                                historyLocal[video.historyIndex - 1].fileFromPath()
                            video.isPlayable = true
                            video.loadAudio(
                                uri = null,
                                path = historyLocal[video.historyIndex - 1]
                            )
                            // The decrement happens after the entry at historyIndex - 1 is loaded. It
                            // disables undo once historyIndex falls below 1.
                            if (--video.historyIndex < 1) {
                                Log.d("TAG", "disableUndo: ")
                                video.binding.btnUndo.setImageResource(R.drawable.ic_undo_disabled)
                                video.binding.btnUndo.isClickable = false
                                video.binding.btnUndo.isFocusable = false
                            }
                            // After a valid undo, historyIndex is below the last index, so redo is
                            // turned on here by setting the button views directly.
                            if (video.historyIndex < historyLocal.size - 1) {
                                Log.d("TAG", "enableRedo: ")
                                video.binding.btnRedo.setImageResource(R.drawable.ic_redo_enabled)
                                video.binding.btnRedo.isClickable = true
                                video.binding.btnRedo.isFocusable = true
                            }
                        }
                    }
                }
            else -> {
                    // Redo, which mirrors undo. Unlike undo, it switches the buttons through the
                    // fragment's enableUndo and disableRedo helpers instead of setting the views
                    // itself.
                    video.mainActivity?.logAnalyticsEvent("redo_on_audio_to_video")
                    Log.d(
                        "TAG",
                        "onViewCreated: redo " + video.binding.btnRedo.isClickable
                    )
                    Log.d("TAG", "onViewCreated: redo " + video.historyIndex)
                    // With 3 entries and historyIndex 1, redo loads entry 2 and raises historyIndex to
                    // 2. Since that is the last index, redo is disabled and undo is enabled.
                    if (video.historyIndex < video.pathHistory.size - 1) {
                        Log.d("TAG", "onViewCreated: redo if")
                        video.pausePlayback()
                        video.currentFile =
                            video.pathHistory[video.historyIndex + 1].fileFromPath()
                        video.isPlayable = true
                        video.loadAudio(
                            uri = null,
                            path = video.pathHistory[video.historyIndex + 1]
                        )
                        // The increment comes after loading, since the loaded entry was read as
                        // historyIndex + 1.
                        video.historyIndex++
                        if (video.historyIndex > 0) {
                            video.enableUndo()
                        }
                        // Redo is turned off only when the newly loaded entry is the last one. For
                        // example, with 4 entries, going from index 1 to 2 leaves redo on.
                        if (video.historyIndex == video.pathHistory.size - 1) {
                            video.disableRedo()
                        }
                    }
                }
        }
    }

    /**
     * Kinds 14, 15 and 16 use the generated inflate methods. Kinds 17 and 2 build their bindings
     * by hand so that a missing view is reported by name. Kinds 0 to 13, except 2, run runAction.
     * Any other value, negative or above 17, returns an ActivityDialogBinding.
     */
    override fun invoke(): Any {
        when (kind) {
            14 -> return SavingDialogBinding.inflate(video.layoutInflater)
            15 -> return QuitDialogBinding.inflate(video.layoutInflater)
            16 -> return RenameDialogBinding.inflate(video.layoutInflater)
            17 -> {
                // The layout is inflated with no parent and attachToRoot false, so the root's
                // layout_ attributes are not applied until the caller places the root, for example
                // through setContentView.
                val view = video.layoutInflater.inflate(R.layout.dialog_trim, null, false)
                // Id of the first required child that is missing
                var missingId = R.id.cropWindowTrimBottomSheet
                run bind@{
                    val cropWindowTrimBottomSheet =
                        ViewBindings.findChildViewById<RangeView>(view, R.id.cropWindowTrimBottomSheet) ?: return@bind
                    missingId = R.id.ivCancel
                    val ivCancel = ViewBindings.findChildViewById<ImageView>(view, R.id.ivCancel) ?: return@bind
                    missingId = R.id.ivDone
                    val ivDone = ViewBindings.findChildViewById<ImageView>(view, R.id.ivDone) ?: return@bind
                    missingId = R.id.loader
                    val loader = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.loader) ?: return@bind
                    missingId = R.id.materialCardViewBottomSheet
                    // These views are looked up only to require that they exist. They are not
                    // passed to DialogTrimBinding.
                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.materialCardViewBottomSheet) ?: return@bind
                    missingId = R.id.trimCard
                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.trimCard) ?: return@bind
                    missingId = R.id.tvBottomSheetTitle
                    ViewBindings.findChildViewById<TextView>(view, R.id.tvBottomSheetTitle) ?: return@bind
                    missingId = R.id.waveformBottomSheet
                    val waveformBottomSheet =
                        ViewBindings.findChildViewById<WaveformSeekBar>(view, R.id.waveformBottomSheet) ?: return@bind
                    // This return is inside the inline run, so it returns from invoke itself. The
                    // exception below is reached only when a lookup has failed. The root must be a
                    // ConstraintLayout, or the cast throws.
                    return DialogTrimBinding(
                        view as ConstraintLayout, cropWindowTrimBottomSheet, ivCancel, ivDone,
                        loader, waveformBottomSheet
                    )
                }
                // The resource name turns the numeric id into a readable name for the exception
                // message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            2 -> {
                // Uses the same missingId and return@bind pattern as kind 17, applied to the full
                // screen layout. Each required id is checked in turn before the binding is built.
                val view = video.layoutInflater.inflate(R.layout.fragment_audio_to_video, null, false)
                // Id of the first required child that is missing
                var missingId = R.id.addImageCL
                run bind@{
                    val addImageCL = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.addImageCL) ?: return@bind
                    missingId = R.id.addImageV
                    val addImageV = ViewBindings.findChildViewById<View>(view, R.id.addImageV) ?: return@bind
                    missingId = R.id.audioDetailsCL
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.audioDetailsCL) ?: return@bind
                    missingId = R.id.audioPlayBtn
                    val audioPlayBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.audioPlayBtn) ?: return@bind
                    missingId = R.id.audioPlayBtn2
                    val audioPlayBtn2 = ViewBindings.findChildViewById<ImageView>(view, R.id.audioPlayBtn2) ?: return@bind
                    missingId = R.id.audioPlayerCL
                    val audioPlayerCL = ViewBindings.findChildViewById<LinearLayout>(view, R.id.audioPlayerCL) ?: return@bind
                    missingId = R.id.btnRedo
                    val btnRedo = ViewBindings.findChildViewById<ImageView>(view, R.id.btnRedo) ?: return@bind
                    missingId = R.id.btnUndo
                    val btnUndo = ViewBindings.findChildViewById<ImageView>(view, R.id.btnUndo) ?: return@bind
                    missingId = R.id.coverCard
                    ViewBindings.findChildViewById<CardView>(view, R.id.coverCard) ?: return@bind
                    missingId = R.id.divider
                    val divider = ViewBindings.findChildViewById<View>(view, R.id.divider) ?: return@bind
                    missingId = R.id.extraFeaturesCL
                    val extraFeaturesCL =
                        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.extraFeaturesCL) ?: return@bind
                    missingId = R.id.imageAddedGradientV
                    val imageAddedGradientV =
                        ViewBindings.findChildViewById<View>(view, R.id.imageAddedGradientV) ?: return@bind
                    missingId = R.id.imageAddedIV
                    val imageAddedIV = ViewBindings.findChildViewById<ImageView>(view, R.id.imageAddedIV) ?: return@bind
                    missingId = R.id.imageView7
                    val imageView7 = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView7) ?: return@bind
                    missingId = R.id.imageViewCover
                    val imageViewCover = ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewCover) ?: return@bind
                    missingId = R.id.loader
                    val loader = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.loader) ?: return@bind
                    missingId = R.id.native_ad_container3
                    val nativeAdContainer3 =
                        ViewBindings.findChildViewById<View>(view, R.id.native_ad_container3) ?: return@bind
                    // The native ad container is bound after it is found, but that binding is not
                    // kept and is not passed to AudioToVideoBinding.
                    NativeAdContainerBinding.bind(nativeAdContainer3)
                    missingId = R.id.pageTitleText
                    ViewBindings.findChildViewById<TextView>(view, R.id.pageTitleText) ?: return@bind
                    missingId = R.id.playerCV
                    ViewBindings.findChildViewById<CardView>(view, R.id.playerCV) ?: return@bind
                    missingId = R.id.quitBtn
                    val quitBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.quitBtn) ?: return@bind
                    missingId = R.id.saveBtn
                    val saveBtn = ViewBindings.findChildViewById<TextView>(view, R.id.saveBtn) ?: return@bind
                    missingId = R.id.seekBar2
                    val seekBar2 = ViewBindings.findChildViewById<SeekBar>(view, R.id.seekBar2) ?: return@bind
                    missingId = R.id.textView12
                    val textView12 = ViewBindings.findChildViewById<TextView>(view, R.id.textView12) ?: return@bind
                    missingId = R.id.textView7
                    val textView7 = ViewBindings.findChildViewById<TextView>(view, R.id.textView7) ?: return@bind
                    missingId = R.id.textView9
                    val textView9 = ViewBindings.findChildViewById<TextView>(view, R.id.textView9) ?: return@bind
                    missingId = R.id.textViewMetaData
                    val textViewMetaData = ViewBindings.findChildViewById<TextView>(view, R.id.textViewMetaData) ?: return@bind
                    missingId = R.id.textViewTitle
                    val textViewTitle = ViewBindings.findChildViewById<TextView>(view, R.id.textViewTitle) ?: return@bind
                    missingId = R.id.topBar
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topBar) ?: return@bind
                    missingId = R.id.trimIcon
                    ViewBindings.findChildViewById<ImageView>(view, R.id.trimIcon) ?: return@bind
                    missingId = R.id.trimOptV
                    val trimOptV = ViewBindings.findChildViewById<View>(view, R.id.trimOptV) ?: return@bind
                    missingId = R.id.trimTxt
                    ViewBindings.findChildViewById<TextView>(view, R.id.trimTxt) ?: return@bind
                    missingId = R.id.volumeIcon
                    ViewBindings.findChildViewById<ImageView>(view, R.id.volumeIcon) ?: return@bind
                    missingId = R.id.volumeOptV
                    val volumeOptV = ViewBindings.findChildViewById<View>(view, R.id.volumeOptV) ?: return@bind
                    missingId = R.id.volumeTxt
                    ViewBindings.findChildViewById<TextView>(view, R.id.volumeTxt) ?: return@bind
                    missingId = R.id.waveform
                    val waveform = ViewBindings.findChildViewById<WaveformSeekBar>(view, R.id.waveform) ?: return@bind
                    // The arguments are positional. Many of them share a type, such as ImageView,
                    // TextView or View, so putting two of them in the wrong order would still
                    // compile but would wire the wrong views.
                    return AudioToVideoBinding(
                        view as ConstraintLayout, addImageCL,
                        addImageV, audioPlayBtn, audioPlayBtn2, audioPlayerCL, btnRedo,
                        btnUndo, divider, extraFeaturesCL, imageAddedGradientV, imageAddedIV,
                        imageView7, imageViewCover, loader, quitBtn, saveBtn,
                        seekBar2, textView12, textView7, textView9, textViewMetaData,
                        textViewTitle, trimOptV, volumeOptV, waveform
                    )
                }
                // Reached only when some required child of fragment_audio_to_video was not found.
                // The id is the one left in missingId.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            // These kinds run their action and return Unit. Kind 2 is absent here because it is
            // matched earlier as an inflater. Kind 13 reaches runAction's else branch, which is
            // redo.
            0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> {
                runAction()
                return Unit
            }
            else -> {
                // Fallback for every kind not matched above. It inflates the activity dialog
                // layout.
                return ActivityDialogBinding.inflate(video.layoutInflater)
            }
        }
    }
}
