/*
 * Commits pending edits. A speed change stores the speed, points audioUri at speedPath, sets
 * editMode to "speed" and restarts editing on Main. The trim check runs afterwards, so when both
 * flags are set, the trim output's URI and mode win.
 */
package app.editaudio

import android.net.Uri
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prepareEdit(fragment: EditAudioFragment) {
    fragment.apply {
        if (speedChanged) {
            savedSpeed = speed
            audioUri = Uri.fromFile(File(speedPath))
            editMode = "speed"
            withContext(Dispatchers.Main) {
                applySpeed(fragment)
            }
        }

        if (trimChanged) {
            audioUri = Uri.fromFile(File(trimPath))
            editMode = "trim"
            withContext(Dispatchers.Main) {
                applyTrim(fragment)
            }
        }
    }
}
