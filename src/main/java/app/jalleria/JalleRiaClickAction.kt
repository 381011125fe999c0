/*
 * Runs the noise-reducer screen's actions, with the branch chosen by an integer variant fixed at
 * construction. Variants 0 and 1 toggle playback of the original and processed players. Variant 4
 * builds and runs the FFmpeg noise-reduction command and shows a progress dialog, variant 5 opens
 * the rename dialog, variant 3 calls the fragment's confirm dialog, and the rest inflate or bind
 * view bindings. All state lives on the fragment: both players share its handler and
 * progressRunnable, and variant 4 writes the file names, dialog and rootLayout that variant 5 and
 * JalleRiaDelayedRunnable read later.
 */
package app.jalleria

import androidx.core.content.ContextCompat
import androidx.work.u_2
import app.audio.callback.DialogDismissListener
import utils.AudioUtils
import app.velvara.binding.FragmentJalleRiaBinding
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import app.velvara.binding.SavingDialogBinding
import app.home.DialogDismissHandler
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.noise_reducer.JalleRiaFragment
import h.i_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.l_2

/**
 * Implements Function0, so an instance can be passed wherever a no-argument lambda is expected;
 * the variant decides which branch every invoke runs.
 */
class JalleRiaClickAction(private val fragment: JalleRiaFragment, private val variant: Int) : Lambda<Any>(0), Function0<Any> {

    /**
     * Returns the created binding for variants 2, 6, 7 and any unlisted value, and Unit for the
     * action variants.
     */
    override fun invoke(): Any {
        when (variant) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("play_audio_file_noise_remover")
                val mediaPlayer = fragment.mediaPlayer
                val runnable = fragment.progressRunnable
                val handler = fragment.handler
                // Playback starts only when the original player exists and is idle: togglePlayback
                // runs first, then the progress runnable is posted after 100 ms to begin seek-bar
                // updates. A null player fails both checks, so nothing happens.
                if (mediaPlayer != null && !mediaPlayer.isPlaying) {
                    fragment.togglePlayback()
                    fragment.mediaPlayer!!.start()
                    fragment.fragmentBinding.btnPlayPause.setImageResource(R.drawable.ic_pause)
                    handler.postDelayed(runnable, 100)
                } else if (mediaPlayer != null && mediaPlayer.isPlaying) {
                    fragment.mediaPlayer!!.pause()
                    fragment.fragmentBinding.btnPlayPause.setImageResource(R.drawable.ic_play)
                    // Removing the shared runnable stops progress updates while paused; the
                    // processed player uses the same runnable.
                    handler.removeCallbacks(runnable)
                }
            }
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("play_noise_removed_audio")
                val mediaPlayer2 = fragment.mediaPlayer2
                val runnable = fragment.progressRunnable
                val handler = fragment.handler
                // Same toggle as variant 0, but for mediaPlayer2 and its own play button icons.
                if (mediaPlayer2 != null && !mediaPlayer2.isPlaying) {
                    fragment.togglePlayback()
                    fragment.mediaPlayer2!!.start()
                    fragment.fragmentBinding.audioPlayBtn.setImageResource(R.drawable.audio_pause_btn)
                    handler.postDelayed(runnable, 100)
                } else if (mediaPlayer2 != null && mediaPlayer2.isPlaying) {
                    fragment.mediaPlayer2!!.pause()
                    fragment.fragmentBinding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
                    handler.removeCallbacks(runnable)
                } else {
                    fragment.context?.let { context ->
                        AudioUtils.showToast(context, fragment.getString(R.string.please_wait_media_player_is_initializing))
                    }
                }
            }
            // Inflates fragment_noise_reducer without attaching it to a parent, then binds it.
            2 -> return FragmentJalleRiaBinding.bind(fragment.layoutInflater.inflate(R.layout.fragment_noise_reducer, null, false))
            3 -> {
                fragment.showConfirmDialog()
            }
            4 -> {
                fragment.mainActivity?.logAnalyticsEvent("reduce_noise_in_selected_audio")
                val mediaPlayer = fragment.mediaPlayer
                // Processing is refused with a toast while the original player is null.
                if (mediaPlayer != null) {
                    val inputPath = fragment.filePath
                    // The input path must be non-null and pass u_2.B; otherwise the else branch
                    // reports that the input file is missing.
                    if (inputPath != null && u_2.B(inputPath)) {
                        // This timestamped name is also the default text shown later in the rename
                        // dialog of variant 5.
                        fragment.processedFileName = "noise_reduced_" + AudioUtils.currentTimestamp()
                        fragment.togglePlayback()
                        fragment.mainActivity?.logAnalyticsEvent("loading_noise_removing")
                        val fileName = fragment.processedFileName
                        // outputUri and outputFormat must already be set on the fragment; the !!
                        // operators throw otherwise.
                        val uri = fragment.outputUri!!
                        val context = fragment.context
                        if (context != null) {
                            val realPath = AudioUtils.getRealPathFromUri(context, uri)
                            val extension = fragment.outputFormat!!
                            // The path of the created output file is stored as reducedFileName and
                            // passed to FFmpeg as the last argument.
                            fragment.reducedFileName = AudioUtils.createOutputFile(context, extension, fileName, true).path
                            println("extension ${fragment.outputFormat}")
                            // Only m4a output gets explicit AAC encoder arguments; every other
                            // format passes an empty string element here.
                            val codec = if (fragment.outputFormat == "m4a") "-c:a aac -strict experimental -vn" else ""
                            // Falls back to 128k when the fragment has no activity or
                            // getSelectedBitrate returns null.
                            val bitrate = fragment.activity?.let { activity ->
                                AudioUtils.getSelectedBitrate(activity)
                            } ?: "128k"
                            // FFmpeg arguments: afftdn noise reduction plus a volume boost
                            val command = if (fragment.outputFormat == "mp3" || fragment.outputFormat == "m4a") {
                                // For mp3 or m4a the bitrate is added. For example, a 192k
                                // selection puts -b:a 192k in the arguments, and -y lets FFmpeg
                                // overwrite an existing output file.
                                arrayOf(
                                    "-y",
                                    "-i", "\"$realPath\"",
                                    " -af \"afftdn=nr=25:nf=-30,volume=1.5\"",
                                    "-b:a", bitrate, codec,
                                    fragment.reducedFileName
                                )
                            } else {
                                // Other formats, such as wav, get the same filter without a -b:a
                                // option.
                                arrayOf(
                                    "-y",
                                    "-i", "\"$realPath\"",
                                    " -af \"afftdn=nr=25:nf=-30,volume=1.5\"",
                                    codec,
                                    fragment.reducedFileName
                                )
                            }
                            // Runs only inside the context check, so a detached fragment skips
                            // processing but still reaches the dialog code below.
                            AudioUtils.runFfmpegCommand(command, fragment)
                        }
                        // Without a context the builder is null, so no dialog is created or shown.
                        val builder = fragment.context?.let { ctx -> i_2(ctx, R.style.CustomAlertDialogStyle) }
                        val root = fragment.savingDialogBinding.root
                        builder?.setView(root)?.a()
                        fragment.dialog = builder?.create()
                        // The dialog and its root are stored on the fragment, so
                        // JalleRiaDelayedRunnable later attaches this same dialog.
                        fragment.rootLayout = root
                        // Dismissal of this progress dialog is handled by DialogDismissHandler
                        // variant 3.
                        fragment.dialog?.setOnDismissListener(DialogDismissHandler(fragment, variant = 3))
                        fragment.dialog?.show()
                        // The label is set after show, on the same saving binding that serves as
                        // the dialog's view.
                        AudioUtils.setSavingText(fragment.savingDialogBinding, fragment.getString(R.string.processing))
                    } else {
                        fragment.context?.let { context ->
                            AudioUtils.showToast(context, fragment.getString(R.string.input_file_not_found))
                        }
                        // Any navigation exception is swallowed, so the toast stays the only
                        // feedback; p() is called only when the current destination's j equals
                        // R.id.jalleRia.
                        try {
                            val controller = l_2.c0(fragment)
                            val currentDestination = controller.h()
                            if (currentDestination != null && currentDestination.j == R.id.jalleRia) {
                                controller.p()
                            }
                        } catch (_: Exception) {
                        }
                    }
                } else {
                    fragment.context?.let { context ->
                        AudioUtils.showToast(context, fragment.getString(R.string.please_wait_media_player_is_initializing))
                    }
                }
            }
            5 -> {
                fragment.mainActivity?.logAnalyticsEvent("next_button_click_in_noise_remover")
                val inputPath = fragment.filePath
                // Uses the same input check as variant 4; processedFileName, set there, supplies
                // the default name.
                if (inputPath != null && u_2.B(inputPath)) {
                    fragment.mainActivity?.logAnalyticsEvent("rename_noise_removed_file")
                    // The lazy binding is read straight away below, so it is inflated at once, and
                    // one instance is shared by both click handlers and the dismiss listener.
                    val binding = lazy { RenameDialogBinding.inflate(fragment.layoutInflater) }
                    val dialog = fragment.context?.let { context ->
                        i_2(context, R.style.CustomAlertDialogStyle)
                            .setView(binding.value.root)
                            .a()
                            .create()
                    }
                    // Cancel and confirm get RenameDialogClickAction variants 2 and 3, each
                    // holding the dialog and binding; the dialog may be null when there is no
                    // context.
                    AudioUtils.setSafeOnClickListener(binding.value.tvCancelRD, RenameDialogClickAction(fragment, dialog, binding, variant = 2))
                    AudioUtils.setSafeOnClickListener(binding.value.tvConfirmRD, RenameDialogClickAction(fragment, dialog, binding, variant = 3))
                    if (dialog != null) {
                        dialog.setOnDismissListener(DialogDismissListener(dialog, binding, index = 5))
                    }
                    // The cursor goes after the prefilled name, and select-all-on-focus lets the
                    // user replace the whole name in one step.
                    binding.value.nameInput.setText(fragment.processedFileName)
                    binding.value.nameInput.setSelection(binding.value.nameInput.length())
                    binding.value.nameInput.setSelectAllOnFocus(true)
                    fragment.context?.let { context ->
                        binding.value.nameInput.highlightColor = ContextCompat.getColor(context, R.color.thirtyPrecentAppBlue)
                    }
                    dialog?.show()
                } else {
                    fragment.context?.let { context ->
                        AudioUtils.showToast(context, fragment.getString(R.string.input_file_not_found))
                    }
                    try {
                        val controller = l_2.c0(fragment)
                        val currentDestination = controller.h()
                        if (currentDestination != null && currentDestination.j == R.id.jalleRia) {
                            controller.p()
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            // Variants 6, 7 and the default inflate new bindings without attaching them.
            6 -> return SavingDialogBinding.inflate(fragment.layoutInflater)
            7 -> return QuitDialogBinding.inflate(fragment.layoutInflater)
            else -> return RenameDialogBinding.inflate(fragment.layoutInflater)
        }
        return Unit
    }
}
