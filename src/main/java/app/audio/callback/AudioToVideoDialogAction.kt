/*
 * Runs one of four button actions for the audio-to-video quit and rename dialogs, chosen by
 * sectionCaseId: 0 and 1 are the quit dialog's cancel and confirm, 2 is rename cancel, and any
 * other value is rename confirm. dialogBindingState is read as a QuitDialogBinding for 0 and 1 and
 * as a RenameDialogBinding otherwise, so the caller must pair the id with the matching binding.
 * Rename confirm validates the typed name, builds an ffmpeg command from fields on the
 * AudioToVideo fragment and passes it to AudioUtils.runFfmpegCommand. It then calls
 * startConversion and sets the saving text. On a rejected name the dialog stays open with an error
 * on the input; the other branches close it through AudioUtils.dismissDialog.
 */
package app.audio.callback

import android.util.Log
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import utils.AudioUtils

/**
 * continuation is the dialog that the branches close; it is passed as-is to dismissDialog, null
 * included. The Lazy builds its binding only on first access to value, inside the chosen branch.
 */
class AudioToVideoDialogAction(
    private val videoFragment: AudioToVideo,
    private val continuation: android.app.Dialog?,
    private val dialogBindingState: Lazy<Any>,
    private val sectionCaseId: Int
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Each branch first passes an event name to logAnalyticsEvent, which is skipped when
     * mainActivity is null.
     */
    private fun getAction() {
        when (sectionCaseId) {
            0 -> {
                videoFragment.mainActivity?.logAnalyticsEvent("quit_no_audio_to_video")
                // A binding of the wrong type makes this cast throw ClassCastException before the
                // dialog is closed.
                val binding = dialogBindingState.value as QuitDialogBinding
                AudioUtils.dismissDialog(continuation, binding.root)
            }

            1 -> {
                videoFragment.mainActivity?.logAnalyticsEvent("quit_yes_audio_to_video")
                videoFragment.mainActivity?.logAnalyticsEvent("back_home_from_audio2video")
                // Exceptions from pausing or navigating are swallowed so that the dismiss call
                // after this block still runs.
                try {
                    videoFragment.pausePlayback()
                    val navController = videoFragment.findNavController()
                    val currentDestination = navController.currentDestination

                    // Navigation happens only when the current destination is non-null and its id is
                    // R.id.audioToVideo.
                    if (currentDestination != null && currentDestination.id == R.id.audioToVideo) {
                        // With inclusive false, entries above homeFragment are popped and
                        // homeFragment stays on top.
                        navController.popBackStack(R.id.homeFragment, false)
                    }
                } catch (e: Exception) {
                }
                val binding = dialogBindingState.value as QuitDialogBinding
                AudioUtils.dismissDialog(continuation, binding.root)
            }

            2 -> {
                videoFragment.mainActivity?.logAnalyticsEvent("rename_cancel_audio_to_video_file")
                AudioUtils.dismissDialog(
                    continuation,
                    (dialogBindingState.value as RenameDialogBinding).root
                )
            }

            else -> {
                videoFragment.mainActivity?.logAnalyticsEvent("rename_confirm_audio_to_video_file")

                // The keyboard is hidden before validation, so it also goes away when the name is
                // rejected.
                AudioUtils.hideKeyboard(videoFragment.activity, videoFragment.view)
                val binding = dialogBindingState.value as RenameDialogBinding

                val enteredName = binding.nameInput.text.toString()
                // This is null when outputFormat is null. Then no case below matches, and the
                // dialog stays open with no error shown.
                val validationResult =
                    videoFragment.outputFormat?.let {
                        AudioUtils.validateFileName(enteredName, it)
                    }
                // Only these three exact strings are handled; any other result leaves the dialog
                // open and unchanged.
                when (validationResult) {

                    "File exists" -> {
                        binding.nameInput.error =
                            videoFragment.getString(R.string.file_with_this_name_already_exists)
                    }

                    "File doesnot exist" -> {

                        val sanitizedName = AudioUtils.normalizeFileName(enteredName)
                        // This is set before the path is resolved and is cleared again below
                        // when no command runs.
                        videoFragment.isConversion = true

                        // audioUri must be set before the rename is confirmed.
                        val selectedUri = videoFragment.audioUri!!

                        // This stays false when the fragment has no context or the path resolves
                        // to "Error!", and it decides whether the conversion UI starts.
                        var commandStarted = false
                        val context = videoFragment.context
                        context?.let {
                            // A negative historyIndex resolves the path from the selected URI;
                            // otherwise the path is taken from pathHistory at that index. For
                            // example, -1 reads from the URI and 2 uses pathHistory[2], so the
                            // index must be inside the list.
                            val decodedPath = if (videoFragment.historyIndex < 0) {
                                AudioUtils.getRealPathFromUri(it, selectedUri)
                            } else {
                                videoFragment.pathHistory[videoFragment.historyIndex]
                            }

                            // On the "Error!" result no output file is created and ffmpeg is not
                            // run. The dialog close below still runs.
                            if (decodedPath != "Error!") {
                                val outputFile = AudioUtils.createOutputFile(
                                    it,
                                    videoFragment.outputFormat!!,
                                    sanitizedName,
                                    true
                                )
                                // The path is stored on the fragment before the command is built,
                                // because the command reads it back from there.
                                videoFragment.outputFilePath = outputFile.path

                                // Image mode loops the still image with -loop 1, and -shortest
                                // ends the video when the audio ends. In that mode videoSize such
                                // as "1280:720" becomes "1280x720" for -s; the audio-only command
                                // passes it unchanged to scale=. Input paths are wrapped in
                                // quotes.
                                val command = if (videoFragment.isImageMode) {
                                    " -loop 1 -i \"" + videoFragment.imagePath +
                                            "\" -i \"" + decodedPath +
                                            "\" -c:v mpeg4 -q:v 4 -s " +
                                            videoFragment.videoSize.replace(":", "x") +
                                            " -r 30 -threads 4 -c:a aac -strict experimental -b:a 192k -pix_fmt yuv420p -shortest "
                                } else {
                                    " -i \"" + decodedPath +
                                            "\" -c:v mpeg4 -pix_fmt yuv420p -vf scale=" + videoFragment.videoSize +
                                            " -c:a aac -strict experimental -b:a 192k "
                                }


                                // The whole option string goes in as the first element, followed
                                // by "-y" and the quoted output path.
                                val cmd = arrayOf(
                                    command,
                                    "-y", "\"" + videoFragment.outputFilePath + "\""
                                )
                                Log.d(
                                    "AUDIO EDITOR TAG",
                                    "audioToVideo cmdddddd: " + cmd.joinToString(" ")
                                )
                                AudioUtils.runFfmpegCommand(cmd, videoFragment)
                                commandStarted = true
                            }
                        }

                        // The rename dialog is closed whether or not the command was started.
                        AudioUtils.dismissDialog(
                            continuation,
                            (dialogBindingState.value as RenameDialogBinding).root
                        )
                        // The flag set above is cleared when nothing ran, and the method returns
                        // before any progress UI is shown.
                        if (!commandStarted) {
                            videoFragment.isConversion = false
                            return
                        }
                        videoFragment.getString(R.string.converting_to_video)
                        AudioToVideo.startConversion(videoFragment)

                        val progressDialogBinding =
                            videoFragment.savingBinding
                        // The saving view receives the converting text after startConversion has
                        // been called.
                        AudioUtils.setSavingText(
                            progressDialogBinding,
                            videoFragment.getString(R.string.converting_to_video)
                        )
                    }

                    "Enter valid name" -> {
                        binding.nameInput.error =
                            videoFragment.getString(R.string.please_write_a_valid_name)
                    }
                }
            }
        }
    }

    /**
     * Calling this object runs the selected branch and returns Unit.
     */
    override fun invoke() = getAction()
}
