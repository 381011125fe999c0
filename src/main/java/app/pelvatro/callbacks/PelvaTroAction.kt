/*
 * One callback object for the silence-remover screen, whose integer mode picks what it does when
 * invoked as a Kotlin function. Modes 0, 1, 3, 4 and 5 run performAction and return Unit, while 2,
 * 6, 7 and any other value inflate and return a view binding, so the same class also serves as a
 * lazy initializer. performAction reads and changes fragment state directly: both MediaPlayers,
 * their handlers and progress runnables, the play-button icons, alertDialog and outputName. Each
 * playback toggle pauses the other player first, so the two players are not left playing together
 * after a toggle.
 */
package app.pelvatro.callbacks

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.velvara.binding.QuitDialogBinding
import databinding.SilenceRemoverBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import kotlin.jvm.internal.Lambda
import utils.AudioUtils
/**
 * Extends kotlin.jvm.internal.Lambda with arity 0 and implements Function0, so an instance can be
 * passed wherever a () -> Any? is expected, such as lazy(...).
 */
internal class PelvaTroAction(
    private val fragment: PelvaTroFragment,
    private val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Dispatches on mode: 0 toggles the first player, 1 the second, 3 opens the rename dialog for
     * saving, 4 pauses both players and asks to quit, and every other value starts silence
     * removal; invoke only calls it for 0, 1, 3, 4 and 5.
     */
    fun performAction() {
        when (mode) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("play_button_click_in_silence_remover")
                fragment.context
                val runnable = fragment.progressRunnable
                // Pauses the second player and stops its progress updates before the first player
                // is touched, so only the first one can be playing afterwards.
                if (fragment.mediaPlayer2?.isPlaying == true) {
                    fragment.mediaPlayer2!!.pause()
                    val imageView = fragment.contentBinding.audioPlayBtn2
                    imageView.setImageResource(R.drawable.audio_play_btn)
                    fragment.handler2.removeCallbacks(fragment.progressRunnable2)
                }
                val handler = fragment.handler
                // The isPlaying checks use safe calls, so a null mediaPlayer matches neither
                // branch and nothing happens; otherwise a paused player starts and its progress
                // runnable is scheduled 100 ms later, or a playing one pauses and its pending
                // update is removed.
                if (fragment.mediaPlayer?.isPlaying == false) {
                    fragment.mediaPlayer!!.start()
                    fragment.contentBinding.audioPlayBtn.setImageResource(R.drawable.audio_pause_btn)
                    handler.postDelayed(runnable, 100L)
                } else if (fragment.mediaPlayer?.isPlaying == true) {
                    fragment.mediaPlayer!!.pause()
                    val imageView2 = fragment.contentBinding.audioPlayBtn
                    imageView2.setImageResource(R.drawable.audio_play_btn)
                    handler.removeCallbacks(runnable)
                }
            }
            1 -> {
                fragment.mainActivity
                fragment.context
                val runnable = fragment.progressRunnable
                // Mirror of mode 0 with the two players swapped: the first player is paused before
                // the second is toggled.
                if (fragment.mediaPlayer?.isPlaying == true) {
                    fragment.mediaPlayer!!.pause()
                    val imageView = fragment.contentBinding.audioPlayBtn
                    imageView.setImageResource(R.drawable.audio_play_btn)
                    fragment.handler.removeCallbacks(runnable)
                }
                val handler2 = fragment.handler2
                if (fragment.mediaPlayer2?.isPlaying == false) {
                    fragment.mediaPlayer2!!.start()
                    fragment.contentBinding.audioPlayBtn2.setImageResource(R.drawable.audio_pause_btn)
                    handler2.postDelayed(fragment.progressRunnable2, 100L)
                } else if (fragment.mediaPlayer2?.isPlaying == true) {
                    fragment.mediaPlayer2!!.pause()
                    val imageView2 = fragment.contentBinding.audioPlayBtn2
                    imageView2.setImageResource(R.drawable.audio_play_btn)
                    handler2.removeCallbacks(fragment.progressRunnable2)
                }
            }
            3 -> {
                fragment.mainActivity?.logAnalyticsEvent("save_silence_remover")
                // Saving is offered only after a removal has run; otherwise a toast asks the user
                // to remove silence first, and only when the fragment still has a context.
                if (fragment.isSilenceRemoved) {
                    val handler = fragment.handler
                    val progressRunnable = fragment.progressRunnable
                    if (fragment.mediaPlayer?.isPlaying == true) {
                        fragment.mediaPlayer!!.pause()
                        val imageView = fragment.contentBinding.audioPlayBtn
                        imageView.setImageResource(R.drawable.audio_play_btn)
                        handler.removeCallbacks(progressRunnable)
                    }
                    // Removing the callback again even when the player was not playing clears any
                    // queued progress update while the rename dialog is up.
                    handler.removeCallbacks(progressRunnable)
                    val handler2 = fragment.handler2
                    if (fragment.mediaPlayer2?.isPlaying == true) {
                        fragment.mediaPlayer2!!.pause()
                        val imageView2 = fragment.contentBinding.audioPlayBtn2
                        imageView2.setImageResource(R.drawable.audio_play_btn)
                        handler2.removeCallbacks(fragment.progressRunnable2)
                    }
                    handler2.removeCallbacks(fragment.progressRunnable2)
                    val mainActivity = fragment.mainActivity
                    mainActivity?.logAnalyticsEvent("rename_silence_remover")
                    // Mode 8 falls through to the else branch of invoke, so the first .value
                    // access inflates a RenameDialogBinding and later accesses return that same
                    // instance; every cast below refers to one binding.
                    val renameDialogBinding = lazy(PelvaTroAction(fragment, 8))
                    val context = fragment.context
                    // Without a context the dialog is null but the binding is still set up; the
                    // safe calls on dialog then turn the dismiss listener and show steps into
                    // no-ops.
                    val dialog = if (context != null) {
                        AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                            .setView((renameDialogBinding.value as RenameDialogBinding).root).create()
                    } else null
                    // Cancel and confirm get RenameDialogClickListener instances with modes 2 and
                    // 3, each holding the dialog and the lazy binding.
                    val cancelText = (renameDialogBinding.value as RenameDialogBinding).tvCancelRD
                    AudioUtils.setSafeOnClickListener(cancelText, RenameDialogClickListener(fragment, dialog, renameDialogBinding, 2))
                    val confirmText = (renameDialogBinding.value as RenameDialogBinding).tvConfirmRD
                    AudioUtils.setSafeOnClickListener(confirmText, RenameDialogClickListener(fragment, dialog, renameDialogBinding, 3))
                    // On any dismissal, the dialog and the rename layout root are handed to
                    // AudioUtils.dismissDialog.
                    dialog?.setOnDismissListener { AudioUtils.dismissDialog(dialog, (renameDialogBinding.value as RenameDialogBinding).root) }
                    // The default name is the prefix plus the current timestamp; the cursor goes
                    // after its last character and the whole text is selected on focus, so typing
                    // replaces it.
                    val defaultName = "audio_editor_" + AudioUtils.currentTimestamp()
                    (renameDialogBinding.value as RenameDialogBinding).nameInput.setText(defaultName)
                    (renameDialogBinding.value as RenameDialogBinding).nameInput.setSelection(
                        (renameDialogBinding.value as RenameDialogBinding).nameInput.length()
                    )
                    (renameDialogBinding.value as RenameDialogBinding).nameInput.setSelectAllOnFocus(true)
                    val context1 = fragment.context
                    if (context1 != null) {
                        (renameDialogBinding.value as RenameDialogBinding).nameInput
                            .setHighlightColor(ContextCompat.getColor(context1, R.color.thirtyPrecentAppBlue))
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
                // Both players are paused and their progress updates removed before the quit
                // confirmation is shown.
                fragment.mainActivity?.logAnalyticsEvent("quit_silence_remover")
                val progressRunnable = fragment.progressRunnable
                if (fragment.mediaPlayer?.isPlaying == true) {
                    fragment.mediaPlayer!!.pause()
                    fragment.contentBinding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                    fragment.handler.removeCallbacks(progressRunnable)
                }
                if (fragment.mediaPlayer2?.isPlaying == true) {
                    fragment.mediaPlayer2!!.pause()
                    fragment.contentBinding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                    fragment.handler2.removeCallbacks(fragment.progressRunnable2)
                }
                fragment.showConfirmDialog()
            }
            else -> {
                // Only the first player is paused here; the second player's state is left
                // unchanged.
                fragment.mainActivity?.logAnalyticsEvent("silence_remover")
                if (fragment.mediaPlayer?.isPlaying == true) {
                    fragment.mediaPlayer!!.pause()
                    val imageView = fragment.contentBinding.audioPlayBtn
                    imageView.setImageResource(R.drawable.audio_play_btn)
                    val handler = fragment.handler
                    val progressRunnable = fragment.progressRunnable
                    handler.removeCallbacks(progressRunnable)
                }
                fragment.mainActivity?.logAnalyticsEvent("silence_remover_loading")
                val context = fragment.context
                val dialog = if (context != null) {
                    AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                        .setView(fragment.progressBinding.root).create()
                } else null
                // Stored on the fragment so DialogRunnable can later dismiss this same progress
                // dialog through fragment.alertDialog.
                fragment.alertDialog = dialog
                if (dialog != null) {
                    dialog.show()
                }
                AudioUtils.setSavingText(
                    fragment.progressBinding,
                    fragment.getString(R.string.removing_silence)
                )
                val uri = fragment.fileUri
                if (uri != null) {
                    val context1 = fragment.context
                    if (context1 != null) {
                        // Failures here are swallowed, including path lookup, a null extension
                        // from the !! and output file creation. In that case no command runs and
                        // the progress dialog is closed.
                        runCatching {
                            val inputPath = AudioUtils.getRealPathFromUri(context1, uri)
                            val fileName = "silence_removed_" + AudioUtils.currentTimestamp()
                            val extension = fragment.extension!!
                            val file = AudioUtils.createOutputFile(context1, extension, fileName, true)
                            // Setting outputName before building the command makes the command's
                            // last argument and fragment.outputName name the same file.
                            fragment.outputName = file.path
                            val options = fragment.getFfmpegOptions()
                            val activity = fragment.activity
                            // Bitrate falls back to "128k" when there is no activity or no
                            // selected bitrate is returned.
                            val bitrate = (if (activity != null) AudioUtils.getSelectedBitrate(activity) else null) ?: "128k"
                            // ffmpeg arguments: -y overwrites the output, the input path is
                            // wrapped in literal quote characters, and silenceremove with
                            // stop_periods=-1 removes every silent stretch of at least 1 second
                            // below -25dB. The -b:a pair is only added for mp3 and m4a, so "wav",
                            // for example, gets the shorter array; options is passed as one
                            // element.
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
                        }.onFailure { dialog?.dismiss() }
                    }
                }
            }
        }
    }

    /**
     * Action modes return Unit after performAction; binding modes inflate a fresh binding with the
     * fragment's layoutInflater on each call, so wrapping them in lazy, as mode 3 does, gives one
     * shared instance.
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
                SilenceRemoverBinding.inflate(fragment.layoutInflater)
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
            6 -> SavingDialogBinding.inflate(fragment.layoutInflater)
            7 -> QuitDialogBinding.inflate(fragment.layoutInflater)
            else -> RenameDialogBinding.inflate(fragment.layoutInflater)
        }
    }
}
