/*
 * Runs one of several actions on the reverse-audio fragment, picked by the integer id, when
 * invoked as a no-argument function. The play toggles keep the two media players exclusive:
 * starting one pauses the other and cancels its update runnable. Saving opens a rename dialog, but
 * only once the audio has been reversed. Reversing shows a progress dialog and runs an ffmpeg
 * areverse command into a new output file. The other ids inflate and return view bindings, so an
 * instance can also serve as a lazy initializer, as the save branch does with id 8.
 */
package app.reverse

import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.audio.callback.DialogDismissListener
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.ReverseAudioBinding
import app.velvara.binding.SavingDialogBinding
import utils.createOutputFile
import utils.runFfmpegCommand
import utils.currentTimestamp
import utils.getSelectedBitrate
import utils.getRealPathFromUri
import utils.setSafeOnClickListener
import utils.showToast
import utils.setSavingText
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.reverse_audio.ReverseAudio
import kotlin.jvm.internal.Lambda

/**
 * Holds only the fragment and an id, and each invoke re-reads the fragment's current fields. One
 * instance can therefore be reused as a click handler or initializer.
 */
class ReverseAudioAction(

    val swap: ReverseAudio,
    val id: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    // 0/1 play controls, 2 screen binding, 3 save, 4 quit, 5 reverse, 6-8 dialog bindings
    override fun invoke(): Any? = with(swap) {
        // Any id outside 0 to 7 reaches the else branch.
        when (this@ReverseAudioAction.id) {

            0 -> {
                mainActivity?.logAnalyticsEvent("play_button_click_in_reverse_audio")
                val context = context
                val originalMediaPlayer = mediaPlayer2
                val originalUpdateRunnable = updateRunnable2

                // Pausing mediaPlayer2 first means the two players never play together, and
                // removing its runnable stops its progress from being redrawn.
                if (originalMediaPlayer != null && originalMediaPlayer.isPlaying) {
                    mediaPlayer2?.pause()
                    binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                    handler2.removeCallbacks(originalUpdateRunnable)
                }

                val reversedMediaPlayer = mediaPlayer
                val reversedHandler = handler
                val reversedUpdateRunnable = updateRunnable

                if (reversedMediaPlayer != null && !reversedMediaPlayer.isPlaying) {
                    mediaPlayer?.start()
                    binding.audioPlayBtn.setImageResource(R.drawable.audio_pause_btn)
                    // The update runnable first runs 100 ms later. A press while playing takes the
                    // else branch instead: the first press starts playback and shows the pause
                    // icon, and the next press pauses it and shows the play icon.
                    reversedHandler.postDelayed(reversedUpdateRunnable, 100)
                } else if (reversedMediaPlayer != null && reversedMediaPlayer.isPlaying) {
                    mediaPlayer?.pause()
                    binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                    reversedHandler.removeCallbacks(reversedUpdateRunnable)
                }
                // invoke must yield Any?, so action branches return Unit and only the binding
                // branches return a value.
                Unit
            }

            1 -> {
                val context = context
                val reversedMediaPlayer = mediaPlayer
                val reversedUpdateRunnable = updateRunnable

                // This mirrors id 0 with the roles swapped: mediaPlayer is paused before
                // mediaPlayer2 is toggled.
                if (reversedMediaPlayer != null && reversedMediaPlayer.isPlaying) {
                    mediaPlayer?.pause()
                    binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                    handler.removeCallbacks(reversedUpdateRunnable)
                }

                val outputMediaPlayer = mediaPlayer2
                val outputHandler2 = handler2

                if (outputMediaPlayer != null && !outputMediaPlayer.isPlaying) {
                    mediaPlayer2?.start()
                    binding.audioPlayBtn2.setImageResource(R.drawable.audio_pause_btn)
                    outputHandler2.postDelayed(updateRunnable2, 100)
                } else if (outputMediaPlayer != null && outputMediaPlayer.isPlaying) {
                    mediaPlayer2?.pause()
                    binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                    outputHandler2.removeCallbacks(updateRunnable2)
                }
                Unit
            }

            2 -> {
                // The binding is inflated with no parent and attachToRoot false, so the caller
                // must attach its root view itself.
                val bindingAudioProcessing = ReverseAudioBinding
                    .inflate(layoutInflater, null, false)
                bindingAudioProcessing
            }

            3 -> {
                mainActivity?.logAnalyticsEvent("save_reverse_audio")
                var alertDialog: AlertDialog? = null
                // Without a finished reverse there is nothing to save, so the else branch only
                // shows a toast.
                if (isReversed) {
                    val localMediaPlayer = mediaPlayer
                    val localHandler = handler
                    val localUpdateRunnable = updateRunnable

                    if (localMediaPlayer != null && localMediaPlayer.isPlaying) {
                        mediaPlayer?.pause()
                        binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                        localHandler.removeCallbacks(localUpdateRunnable)
                    }
                    // Removing the callback again, outside the isPlaying check, also drops an
                    // update still queued when the player is already paused.
                    localHandler.removeCallbacks(localUpdateRunnable)

                    val localMediaPlayer2 = mediaPlayer2
                    val localHandler2 = handler2

                    if (localMediaPlayer2 != null && localMediaPlayer2.isPlaying) {
                        mediaPlayer2?.pause()
                        binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                        localHandler2.removeCallbacks(updateRunnable2)
                    }
                    localHandler2.removeCallbacks(updateRunnable2)

                    mainActivity?.logAnalyticsEvent("rename_reverse_audio")

                    // id 8 inflates the rename dialog binding
                    @Suppress("UNCHECKED_CAST")
                    val dialogView =
                        lazy(ReverseAudioAction(swap, 8)) as Lazy<RenameDialogBinding>

                    // With no context, alertDialog stays null; the click actions below still
                    // receive null, and the ?. calls to show it or set its dismiss listener do
                    // nothing.
                    context?.let {
                        alertDialog = AlertDialog.Builder(
                            it,
                            R.style.CustomAlertDialogStyle
                        ).setView(dialogView.value.root).a().create()
                    }

                    // The cancel and confirm actions both receive the same dialog and the same
                    // lazy binding built here.
                    setSafeOnClickListener(
                        dialogView.value.tvCancelRD,
                        RenameDialogAction(swap, alertDialog, dialogView, 2)
                    )

                    setSafeOnClickListener(
                        dialogView.value.tvConfirmRD,
                        RenameDialogAction(swap, alertDialog, dialogView, 3)
                    )

                    alertDialog?.setOnDismissListener(
                        DialogDismissListener(alertDialog, dialogView, 8)
                    )

                    // The default name is "audio_editor_" plus currentTimestamp(). The cursor is
                    // placed at its end and the whole text is selected on focus, so typing
                    // replaces it.
                    val defaultFileName = "audio_editor_" + currentTimestamp()
                    dialogView.value.editTextName.setText(defaultFileName)
                    dialogView.value.editTextName.setSelection(dialogView.value.editTextName.length())
                    dialogView.value.editTextName.setSelectAllOnFocus(true)
                    context?.let {
                        // The selection highlight color is resolved from the context, so it is
                        // only applied when a context exists.
                        dialogView.value.editTextName.highlightColor =
                            ContextCompat.getColor(it, R.color.thirtyPrecentAppBlue)
                    }

                    alertDialog?.show()
                } else {
                    context?.let {
                        showToast(it, getString(R.string.please_reverse_the_audio_first))
                    }
                }
                Unit
            }

            4 -> {
                mainActivity?.logAnalyticsEvent("quit_reversing_audio")

                val playerMediaPlayer = mediaPlayer
                val playerHandler = updateRunnable

                if (playerMediaPlayer != null && playerMediaPlayer.isPlaying) {
                    mediaPlayer?.pause()
                    binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                    handler.removeCallbacks(playerHandler)
                }

                val playerMediaPlayer2 = mediaPlayer2
                val playerHandler2 = updateRunnable2

                if (playerMediaPlayer2 != null && playerMediaPlayer2.isPlaying) {
                    mediaPlayer2?.pause()
                    binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
                    handler2.removeCallbacks(playerHandler2)
                }

                exitScreen()
                Unit
            }

            5 -> {
                mainActivity?.logAnalyticsEvent("reverse_audio")

                // Only mediaPlayer is paused here; mediaPlayer2 keeps whatever state it had.
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer?.pause()
                    binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                    handler.removeCallbacks(updateRunnable)
                }
                mainActivity?.logAnalyticsEvent("reversing_audio_loading")
                val context = context
                // Without a context, progressDialog is null, and the later ?. calls skip showing
                // and dismissing it.
                progressDialog = if (context != null) {
                    AlertDialog.Builder(
                        context,
                        R.style.CustomAlertDialogStyle
                    ).setView(progressDialogBinding.root).a()
                        .create()
                } else {
                    null
                }
                progressDialog?.show()
                setSavingText(progressDialogBinding, getString(R.string.reversing))

                val uri = uri
                if (uri != null && context != null) {
                    // failures close the progress dialog and are logged
                    runCatching {
                        val inputPath = getRealPathFromUri(context, uri)
                        val newFileName = "reversed_audio_" + currentTimestamp()
                        // outputPath is stored on the fragment rather than in a local.
                        // fileExtension!! throws when the extension is null, and runCatching turns
                        // that into a dismissed dialog and a log entry.
                        outputPath =
                            createOutputFile(context, newFileName, fileExtension!!, true).path

                        val metadataInsert = sampleArgs()

                        // 128k stays when the fragment has no activity or no bitrate is selected.
                        // requireActivity is reached only after the activity check, since it
                        // throws when the fragment is detached.
                        var bitrateFormat = "128k"
                        if (activity != null) {
                            bitrateFormat = getSelectedBitrate(requireActivity()) ?: "128k"
                        }

                        val lowercaseFormat = fileExtension?.lowercase()

                        var commandArg: Array<String>? = null

                        val inputFormatArg = fileExtension?.lowercase()


                        // Both arrays pass -y to overwrite, -i with the path wrapped in literal
                        // double quotes, and the areverse filter. Only the second array adds -b:a
                        // with bitrateFormat before the metadata arguments and the output path.
                        commandArg = if (lowercaseFormat == "wav" && inputFormatArg == "flac") {
                            arrayOf(
                                "-y",
                                "-i", "\"$inputPath\"",
                                "-af", "areverse",
                                metadataInsert,
                                outputPath!!

                            )
                        } else {
                            arrayOf(
                                "-y",
                                "-i", "\"$inputPath\"",
                                "-af", "areverse",
                                "-b:a", bitrateFormat,
                                metadataInsert,
                                outputPath!!
                            )
                        }

                        val command = commandArg
                        Log.d(
                            "testing tag",
                            "revAudio: ${command.joinToString(" ")} "
                        )
                        // The fragment is passed along with the arguments, and any exception
                        // thrown synchronously here lands in onFailure.
                        runFfmpegCommand(commandArg, swap)
                    }.onFailure {
                        progressDialog?.dismiss()
                        Log.e("testing tag", "revAudio failed", it)
                    }
                }
                Unit
            }

            6 -> {
                // The returned binding becomes the result of invoke, so a caller must cast it to
                // SavingDialogBinding.
                val progressDialogBinding = SavingDialogBinding.inflate(layoutInflater)
                progressDialogBinding
            }

            7 -> {
                // The returned binding becomes the result of invoke, so a caller must cast it to
                // QuitDialogBinding.
                val quitReverseDialogBinding = QuitDialogBinding.inflate(layoutInflater)
                quitReverseDialogBinding
            }

            else -> {
                RenameDialogBinding.inflate(layoutInflater)
            }
        }
    }
}
