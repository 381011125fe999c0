/*
 * Clears the input layout's error text two seconds after being called.
 */
package app.editaudio

import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import kotlinx.coroutines.delay

suspend fun clearError(fragment: EditAudioFragment){
    delay(2000)
    fragment.inputBinding.inputLayout.error = null
}
