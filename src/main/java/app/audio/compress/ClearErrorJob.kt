/*
 * Waits two seconds, then clears the error shown on the rename dialog's name input.
 */
package app.audio.compress

import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import kotlinx.coroutines.delay

suspend fun AudioCompressFragment.clearErrorJob() {
    delay(2000L)
    renameBinding.nameInput.error = null
}
