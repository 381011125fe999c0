/*
 * Puts the fragment's saving UI into a failed state after a splitter error. It ends processing,
 * resets the progress bar to 0, shows the failed text and posts the delayed update, then leaves
 * the CydaVan screen.
 */
package app.cydavan.actions

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment
import utils.AudioUtils

suspend fun splitterFailureCoroutine(fragment: CydaVanFragment) {
    AudioUtils.finishProcessing()
    fragment.progressBinding.progressBar.setProgress(0)
    fragment.progressBinding.savingText.setText(fragment.getString(R.string.failed))
    fragment.postDelayedUpdate()
    try {
        val controller = fragment.findNavController()
        val currentDestination = controller.currentDestination
        // Pops the back stack only while CydaVan is still the current destination, so a screen
        // reached in the meantime is not removed. Navigation exceptions are swallowed.
        if (currentDestination != null && currentDestination.id == R.id.CydaVan) {
            controller.popBackStack()
        }
    } catch (e: Exception) {
        // ignored
    }
}
