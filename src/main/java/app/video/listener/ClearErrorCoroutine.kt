/*
 * Waits two seconds, then clears the error on the fragment's rename name input.
 */
package app.video.listener

import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import kotlinx.coroutines.delay

class ClearErrorCoroutine(
    private val fragment: LibraryVideoPlayerFragment
) {
    suspend fun run() {
        delay(2000)
        fragment.renameBinding.nameInput.error = null
    }
}
