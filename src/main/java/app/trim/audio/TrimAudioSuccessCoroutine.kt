/*
 * Completes a successful trim. It ends processing, shows the saving dialog as done, dismisses it
 * and marks the fragment saved. It then reads metadata from the output file and opens the saved
 * screen, passing the path and metadata.
 */
package app.trim.audio

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import java.io.File
import utils.AudioUtils

internal suspend fun trimAudioSuccessCoroutine(fragment: TrimAudioFragment) {
    AudioUtils.finishProcessing()
    fragment.savingDialogBinding.progressBar.setProgress(100)
    fragment.savingDialogBinding.savingText.setText(fragment.getString(R.string.done))
    fragment.dismissProgressDialog()
    fragment.isSaved = true
    val title = AudioUtils.getFileMetadata(
        File(
            fragment.outputPath
        )
    )
    val bundle = Bundle()
    bundle.putString("AUDIO_FILEPATH", fragment.outputPath)
    bundle.putString("METADATA", title)
    try {
        fragment.stopPlayback()
        // Navigation runs only while trimAudioFragment is the current destination, so a late call
        // after leaving it does nothing. The inclusive pop removes the trim screen, so back does
        // not return to it. Any exception here is swallowed.
        val navController = fragment.findNavController()
        val currentDestination = navController.currentDestination
        if (currentDestination?.id == R.id.trimAudioFragment) {
            navController.popBackStack(R.id.trimAudioFragment, true)
            navController.navigate(R.id.savedScreenFragment, bundle, AudioUtils.navOptions)
        }
    } catch (ignored: Exception) {
    }
}
