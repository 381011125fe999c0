/*
 * Waits two seconds, then removes any error shown on the dialog's name input.
 */
package app.audiolist

import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.delay

suspend fun clearErrorCoroutine(fragment: AudioListFragment) {
    delay(2000)
    fragment.dialogBinding.nameInput.error = null
}
