/*
 * Waits 200 ms, then asks the fragment to refresh its list.
 */
package app.video.listener

import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import kotlinx.coroutines.delay

class DelayedRefreshCoroutine(
    private val fragment: LibraryVideoPlayerFragment
) {
    suspend fun run() {
        delay(200)
        fragment.refreshList()
    }
}
