/*
 * Waits two seconds, then clears the error on the rename dialog's name input.
 */
package app.trim.audio

import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import kotlinx.coroutines.delay

suspend fun clearError(f: TrimAudioFragment) {
    delay(2000)
    f.renameDialogBinding.nameInput.setError(null)
}
