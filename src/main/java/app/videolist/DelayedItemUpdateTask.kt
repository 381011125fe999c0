/*
 * Waits 200 ms, then hands the position to the companion's executeDelete. If the caller's
 * coroutine is cancelled during the wait, the delete is skipped.
 */
package app.videolist

import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment.Companion.executeDelete
import kotlinx.coroutines.delay

suspend fun VideoListFragment.delayedItemUpdate(position: Int) {
    delay(200)
    executeDelete(position)
}
