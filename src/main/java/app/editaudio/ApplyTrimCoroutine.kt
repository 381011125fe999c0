/*
 * Passes the fragment's audio URI and trim path to startEdit.
 */
package app.editaudio

import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment

suspend fun applyTrim(fragment: EditAudioFragment) {
    fragment.apply {
        startEdit(audioUri, trimPath)
    }
}
