/*
 * Passes the fragment's audio URI and speed path to startEdit.
 */
package app.editaudio

import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment

suspend fun applySpeed(fragment: EditAudioFragment) {
    fragment.apply {
        startEdit(audioUri, speedPath)
    }
}
