package app.pelvatro.callbacks

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.pelvatro.PelvaTroFragment
import ads.NativeAdContainerBinding
import h.i_2
import h0.h_2
import app.velvara.binding.FragmentPelvaTroBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.audio.callback.DialogDismissListener
import kotlin.jvm.internal.Lambda
import uh.a_2
import utils.AudioUtils
/**
 * Mode picks the action. Modes 0 and 1 toggle playback of the first and second players, 2 builds
 * the fragment binding, 3 saves, 4 quits, 5 removes silence. Modes 6, 7 and any other value
 * inflate dialog bindings.
 */
internal class PelvaTroAction(
    private val fragment: PelvaTroFragment,
    private val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {

    fun performAction() {
        when (mode) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("play_button_click_in_silence_remover")
                fragment.context
                val runnable = fragment.progressRunnable
                // Pauses the second player before the first starts, so both never play at once.
                if (fragment::mediaPlayer2.isInitialized && fragment.mediaPlayer2.isPlaying) {
                    fragment.mediaPlayer2.pause()
                    val imageView = fragment.contentBinding.audioPlayBtn2
                    imageView.setImageResource(R.drawable.audio_play_btn)
                    fragment.handler2.removeCallbacks(runnable)
                }
                val handler = fragment.handler
                // The players are lateinit. If the first one is not yet set, a tap does nothing.
                if (fragment::mediaPlayer.isInitialized && !fragment.mediaPlayer.isPlaying) {
                    fragment.mediaPlayer.start()
                    fragment.contentBinding.audioPlayBtn.setImageResource(R.drawable.audio_pause_btn)
                    // Starts the progress updates 100 ms after playback begins.
                    handler.postDelayed(runnable, 100L)
                } else if (fragment::mediaPlayer.isInitialized && fragment.mediaPlayer.isPlaying) {
                    fragment.mediaPlayer.pause()
                    val imageView2 = fragment.contentBinding.audioPlayBtn
                    imageView2.setImageResource(R.drawable.audio_play_btn)
                    handler.removeCallbacks(runnable)
                }
            }
            1 -> {
                fragment.mainActivity
                fragment.context
                val runnable = fragment.progressRunnable
                if (fragment::mediaPlayer.isInitialized && fragment.mediaPlayer.isPlaying) {
                    fragment.mediaPlayer.pause()
                    val imageView = fragment.contentBinding.audioPlayBtn
                    imageView.setImageResource(R.drawable.audio_play_btn)
                    fragment.handler.removeCallbacks(runnable)
                }
                val handler2 = fragment.handler2
                // Same toggle as mode 0 for the second player, but progress updates go through
                // progressRunnable2.
                if (fragment::mediaPlayer2.isInitialized && !fragment.mediaPlayer2.isPlaying) {
                    fragment.mediaPlayer2.start()
                    fragment.contentBinding.audioPlayBtn2.setImageResource(R.drawable.audio_pause_btn)
                    handler2.postDelayed(fragment.progressRunnable2, 100L)
                } else if (fragment::mediaPlayer2.isInitialized && fragment.mediaPlayer2.isPlaying) {
                    fragment.mediaPlayer2.pause()
                    val imageView2 = fragment.contentBinding.audioPlayBtn2
                    imageView2.setImageResource(R.drawable.audio_play_btn)
                    handler2.removeCallbacks(runnable)
                }
            }
            3 -> {
                fragment.mainActivity?.logAnalyticsEvent("save_silence_remover")
                // Saving needs silence removed first. Otherwise only a toast appears, and none
                // when context is null.
                if (fragment.isSilenceRemoved) {
                    val handler = fragment.handler
                    val progressRunnable = fragment.progressRunnable
                    // Both players are stopped and their progress callbacks cleared before the
                    // rename dialog opens.
                    if (fragment::mediaPlayer.isInitialized && fragment.mediaPlayer.isPlaying) {
                        fragment.mediaPlayer.pause()
                        val imageView = fragment.contentBinding.audioPlayBtn
                        imageView.setImageResource(R.drawable.audio_play_btn)
                        handler.removeCallbacks(progressRunnable)
                    }
                    handler.removeCallbacks(progressRunnable)
                    val handler2 = fragment.handler2
                    if (fragment::mediaPlayer2.isInitialized && fragment.mediaPlayer2.isPlaying) {
                        fragment.mediaPlayer2.pause()
                        val imageView2 = fragment.contentBinding.audioPlayBtn2
                        imageView2.setImageResource(R.drawable.audio_play_btn)
                        handler2.removeCallbacks(progressRunnable)
                    }
                    handler2.removeCallbacks(progressRunnable)
                    val mainActivity = fragment.mainActivity
                    mainActivity?.logAnalyticsEvent("rename_silence_remover")
                    // Mode 8 reaches the else branch of invoke, which inflates
                    // RenameDialogBinding. The lazy inflates once on first access, so the dialog,
                    // both listeners and the dismiss listener share one binding.
                    val renameDialogBinding = lazy(PelvaTroAction(fragment, 8))
                    val context = fragment.context
                    // Without a context no dialog is built. The listeners are still attached and
                    // show() is skipped by the null-safe call.
                    val dialog = if (context != null) {
                        i_2(context, R.style.CustomAlertDialogStyle)
                            .setView((renameDialogBinding.value as RenameDialogBinding).root).a().create()
                    } else null
                    val cancelText = (renameDialogBinding.value as RenameDialogBinding).tvCancelRD
                    AudioUtils.setSafeOnClickListener(cancelText, RenameDialogClickListener(fragment, dialog, renameDialogBinding, 2))
                    val confirmText = (renameDialogBinding.value as RenameDialogBinding).tvConfirmRD
                    AudioUtils.setSafeOnClickListener(confirmText, RenameDialogClickListener(fragment, dialog, renameDialogBinding, 3))
                    dialog?.setOnDismissListener(DialogDismissListener(dialog, renameDialogBinding, 9))
                    // Proposes e.g. "audio_editor_" followed by the timestamp. The cursor goes to
                    // the end, and the whole name is selected once the field gains focus.
                    val defaultName = "audio_editor_" + AudioUtils.currentTimestamp()
                    (renameDialogBinding.value as RenameDialogBinding).nameInput.setText(defaultName)
                    (renameDialogBinding.value as RenameDialogBinding).nameInput.setSelection(
                        (renameDialogBinding.value as RenameDialogBinding).nameInput.length()
                    )
                    (renameDialogBinding.value as RenameDialogBinding).nameInput.setSelectAllOnFocus(true)
                    // The highlight colour needs a context, so it is skipped when the fragment is
                    // detached.
                    val context1 = fragment.context
                    if (context1 != null) {
                        (renameDialogBinding.value as RenameDialogBinding).nameInput
                            .setHighlightColor(h_2.getColor(context1, R.color.thirtyPrecentAppBlue))
                    }
                    dialog?.show()
                } else {
                    val context = fragment.context
                    if (context != null) {
                        val string2 = fragment.getString(R.string.please_remove_silence_from_audio_first)
                        AudioUtils.showToast(context, string2)
                    }
                }
                Unit
            }
            4 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_silence_remover")
                val progressRunnable = fragment.progressRunnable
                // Both players are paused and their progress callbacks removed before the quit
                // confirmation is shown.
                if (fragment::mediaPlayer.isInitialized && fragment.mediaPlayer.isPlaying) {
                    fragment.mediaPlayer.pause()
                    fragment.contentBinding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                    fragment.handler.removeCallbacks(progressRunnable)
                }
                if (fragment::mediaPlayer2.isInitialized && fragment.mediaPlayer2.isPlaying) {
                    fragment.mediaPlayer2.pause()
                    fragment.contentBinding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                    fragment.handler2.removeCallbacks(progressRunnable)
                }
                PelvaTroFragment.showConfirmDialog(fragment)
            }
            else -> {
                // Remove-silence path, reached through mode 5. The first player is paused before
                // work starts.
                fragment.mainActivity?.logAnalyticsEvent("silence_remover")
                if (fragment::mediaPlayer.isInitialized && fragment.mediaPlayer.isPlaying) {
                    fragment.mediaPlayer.pause()
                    val imageView = fragment.contentBinding.audioPlayBtn
                    imageView.setImageResource(R.drawable.audio_play_btn)
                    val handler = fragment.handler
                    val progressRunnable = fragment.progressRunnable
                    handler.removeCallbacks(progressRunnable)
                }
                fragment.mainActivity?.logAnalyticsEvent("silence_remover_loading")
                val context = fragment.context
                val dialog = if (context != null) {
                    i_2(context, R.style.CustomAlertDialogStyle)
                        .setView(fragment.progressDialogBinding.root).a().create()
                } else null
                // Kept on the fragment so other callbacks can reuse it. It is null when there is
                // no context.
                fragment.alertDialog = dialog
                if (dialog != null) {
                    dialog.show()
                }
                // The progress text is set on the binding even when no dialog exists.
                AudioUtils.setSavingText(
                    fragment.progressDialogBinding,
                    fragment.getString(R.string.removing_silence)
                )
                val uri = fragment.fileUri
                // With no uri or no context, no command is built or run.
                if (uri != null) {
                    val context1 = fragment.context
                    if (context1 != null) {
                        // Failures here are swallowed, including path lookup, a null extension
                        // from the !! and output file creation. In that case no command runs.
                        runCatching {
                            val inputPath = AudioUtils.getRealPathFromUri(context1, uri)
                            val fileName = "silence_removed_" + AudioUtils.currentTimestamp()
                            val extension = fragment.extension!!
                            val file = AudioUtils.createOutputFile(context1, extension, fileName, true)
                            // Keeps the output path on the fragment, since the command writes to
                            // fragment.outputName.
                            fragment.outputName = file.path
                            val options = fragment.ffmpegOptions
                            val activity = fragment.activity
                            // Falls back to "128k" when there is no activity or no bitrate is
                            // returned.
                            val bitrate = (if (activity != null) AudioUtils.getSelectedBitrate(activity) else null) ?: "128k"
                            // "-y" overwrites an existing output. stop_periods=-1 removes silent
                            // stretches throughout the audio. Only silence below -25 dB lasting at
                            // least 1 second is cut.
                            val command: Array<String> =
                                if (fragment.extension != "mp3" && fragment.extension != "m4a") {
                                    arrayOf(
                                        "-y", "-i", "\"" + inputPath + "\"",
                                        "-af", "silenceremove=stop_periods=-1:stop_duration=1:stop_threshold=-25dB",
                                        options, fragment.outputName
                                    )
                                } else {
                                    arrayOf(
                                        "-y", "-i", "\"" + inputPath + "\"",
                                        "-af", "silenceremove=stop_periods=-1:stop_duration=1:stop_threshold=-25dB",
                                        "-b:a", bitrate, options, fragment.outputName
                                    )
                                }
                            AudioUtils.runFfmpegCommand(command, fragment)
                        }
                    }
                }
            }
        }
    }

    /**
     * Modes 0, 1, 3, 4 and 5 run performAction and return Unit. Mode 2 returns the fragment
     * binding, 6 and 7 dialog bindings, and any other value a RenameDialogBinding.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                performAction()
                Unit
            }
            1 -> {
                performAction()
                Unit
            }
            2 -> {
                // Inflated with no parent and not attached. The caller decides where the root
                // goes.
                val view = fragment.layoutInflater.inflate(R.layout.fragment_silence_remover, null, false)
                // Each required child is looked up in order; the first missing one is reported by its id.
                var id = R.id.audioDetailsCL
                // The do/while(false) runs once. Each failed lookup breaks out with id naming that
                // view, and full success returns from inside the loop.
                do {
                    // Several views are only checked for presence and are not passed to the
                    // binding.
                    if ((a_2.r(R.id.audioDetailsCL, view) as ConstraintLayout?) == null) break
                    id = R.id.audioDisplayCL
                    if ((a_2.r(R.id.audioDisplayCL, view) as ConstraintLayout?) == null) break
                    id = R.id.audioPlayBtn
                    val audioPlayBtn = a_2.r(R.id.audioPlayBtn, view) as ImageView? ?: break
                    id = R.id.audioPlayBtn2
                    val audioPlayBtn2 = a_2.r(R.id.audioPlayBtn2, view) as ImageView? ?: break
                    id = R.id.audioPlayerCL
                    if ((a_2.r(R.id.audioPlayerCL, view) as LinearLayout?) == null) break
                    id = R.id.audioPlayerCL2
                    if ((a_2.r(R.id.audioPlayerCL2, view) as LinearLayout?) == null) break
                    id = R.id.cardRemoveSilence
                    val cardRemoveSilence = a_2.r(R.id.cardRemoveSilence, view) as TextView? ?: break
                    id = R.id.cardSilenceRemovedPlayer
                    val cardSilenceRemovedPlayer = a_2.r(R.id.cardSilenceRemovedPlayer, view) as CardView? ?: break
                    id = R.id.coverCard
                    if ((a_2.r(R.id.coverCard, view) as CardView?) == null) break
                    id = R.id.extendedAudioCover
                    val extendedAudioCover = a_2.r(R.id.extendedAudioCover, view) as ImageView? ?: break
                    id = R.id.extendedAudioCoverCV
                    if ((a_2.r(R.id.extendedAudioCoverCV, view) as CardView?) == null) break
                    id = R.id.imageView8
                    val imageView8 = a_2.r(R.id.imageView8, view) as ImageView? ?: break
                    id = R.id.imageViewCover
                    val imageViewCover = a_2.r(R.id.imageViewCover, view) as ImageView? ?: break
                    id = R.id.native_ad_container3
                    val nativeAdContainer = a_2.r(R.id.native_ad_container3, view) ?: break
                    // The ad container is checked by binding it, and the result is discarded.
                    NativeAdContainerBinding.bind(nativeAdContainer)
                    id = R.id.originalHeaderTxt
                    if ((a_2.r(R.id.originalHeaderTxt, view) as TextView?) == null) break
                    id = R.id.removeSilenceHeaderTxt
                    val removeSilenceHeaderTxt = a_2.r(R.id.removeSilenceHeaderTxt, view) as TextView? ?: break
                    id = R.id.saveBtn
                    val saveBtn = a_2.r(R.id.saveBtn, view) as TextView? ?: break
                    id = R.id.scrollView2
                    if ((a_2.r(R.id.scrollView2, view) as ScrollView?) == null) break
                    id = R.id.textView7
                    val textView7 = a_2.r(R.id.textView7, view) as TextView? ?: break
                    id = R.id.textView72
                    val textView72 = a_2.r(R.id.textView72, view) as TextView? ?: break
                    id = R.id.textViewMetaData
                    val textViewMetaData = a_2.r(R.id.textViewMetaData, view) as TextView? ?: break
                    id = R.id.textViewTitle
                    val textViewTitle = a_2.r(R.id.textViewTitle, view) as TextView? ?: break
                    id = R.id.topBar
                    if ((a_2.r(R.id.topBar, view) as ConstraintLayout?) == null) break
                    id = R.id.waveform
                    val waveform = a_2.r(R.id.waveform, view) as WaveformSeekBar? ?: break
                    id = R.id.waveform2
                    val waveform2 = a_2.r(R.id.waveform2, view) as WaveformSeekBar? ?: break
                    // The root must be a ConstraintLayout, or this cast throws.
                    return FragmentPelvaTroBinding(
                        view as ConstraintLayout, audioPlayBtn,
                        audioPlayBtn2, cardRemoveSilence, cardSilenceRemovedPlayer, extendedAudioCover, imageView8,
                        imageViewCover, removeSilenceHeaderTxt, saveBtn, textView7, textView72,
                        textViewMetaData, textViewTitle, waveform, waveform2
                    )
                } while (false)
                val resourceName = view.resources.getResourceName(id)
                // The message gives the full resource name in the form "package:id/entry".
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            3 -> {
                performAction()
                Unit
            }
            4 -> {
                performAction()
                Unit
            }
            5 -> {
                performAction()
                Unit
            }
            // Dialog bindings are inflated from the fragment's inflater with no parent.
            6 -> SavingDialogBinding.inflate(fragment.layoutInflater)
            7 -> QuitDialogBinding.inflate(fragment.layoutInflater)
            else -> RenameDialogBinding.inflate(fragment.layoutInflater)
        }
    }
}
