/*
 * Waits 400 ms, then runs RefreshVideosCoroutine, bound to this fragment, on the main dispatcher
 * and suspends until it finishes.
 */
package app.videolist

import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun VideoListFragment.delayedRefresh() {
    delay(400)
    withContext(Dispatchers.Main, RefreshVideosCoroutine(this@delayedRefresh))
}
