/*
 * Shows saving progress step by step, then closes the saving dialog. It then opens the saved
 * screen with the recording's path and metadata, replacing the recorder screen. The step loop must
 * finish before the dialog is dismissed and navigation starts. The fragment's savingDialogBinding,
 * savingDialog and savingDialogView must already be set up.
 */
package app.recorder.actions

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import kotlinx.coroutines.delay

suspend fun saveRecording(
    fragment: RecorderFragment,
    totalSteps: Int,
    delayMs: Long
) {
    // Advance the saving progress one step per delay
    for (step in 1..totalSteps) {
        // When totalSteps is 0 or less, the loop does not run and the function goes straight to
        // the dismiss step.
        fragment.savingDialogBinding.progressBar.setProgress(step)

        if (fragment.context != null) {
            // The label shows the raw step as a percentage. For example, step 40 reads as the
            // saving string followed by "...(40%)", and with totalSteps 100 and delayMs 20 the
            // loop takes about 2 seconds.
            fragment.savingDialogBinding.savingText.text =
                fragment.getString(R.string.saving) + "...(" + step + "%)"
        }

        delay(delayMs)
    }

    // Dismiss the saving dialog once progress is complete
    if (fragment.context != null) {
        AudioUtils.dismissDialog(fragment.savingDialog, fragment.savingDialogView)
    }

    // Prepare metadata
    val file = fragment.recordingFile
    // metadata is null when there is no recording file, and the bundle then carries null for both
    // the path and the metadata.
    val metadata = file?.let { AudioUtils.getFileMetadata(it) }

    // Prepare result bundle
    val bundle = Bundle().apply {
        putString("AUDIO_FILEPATH", fragment.recordingFile?.path)
        putString("METADATA", metadata)
        putString("IS_RECORDER", "yes")
    }

    // Navigate to savedScreenFragment, removing the recorder from the back stack
    try {
        val navController = fragment.findNavController()
        val prev = navController.currentDestination

        if (prev != null && prev.id == R.id.mainRecorderFragment) {
            // The inclusive pop removes the recorder and everything above it, so Back from the
            // saved screen does not return to the recorder. When the current destination is not
            // the recorder, no navigation happens.
            navController.popBackStack(R.id.mainRecorderFragment, true)
            navController.navigate(
                R.id.savedScreenFragment,
                bundle,
                AudioUtils.navOptions
            )
        }
    } catch (_: Exception) {}
}
