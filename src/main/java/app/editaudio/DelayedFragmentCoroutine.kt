/*
 * Waits 200 ms, then calls the fragment's refreshAfterEdit.
 */
package app.editaudio

import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import kotlinx.coroutines.delay

suspend fun delayedFragment(fragment: EditAudioFragment){
    delay(200)
    fragment.refreshAfterEdit()
}
