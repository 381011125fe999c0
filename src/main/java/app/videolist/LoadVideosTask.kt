/*
 * Restarts video observation and asks the media store and the view model to refresh. After 500 ms
 * it updates the empty state on the main thread.
 */
package app.videolist

import androidx.lifecycle.lifecycleScope
import utils.AudioUtils.refreshMediaStore
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun VideoListFragment.loadVideos() {
    // One collector at a time: a reload replaces the earlier one.
    observeJob?.cancel()
    // The job runs in the view lifecycle scope, so it ends when the fragment's view is destroyed.
    observeJob = viewLifecycleOwner.lifecycleScope.launch { observeVideos() }
    context?.let { refreshMediaStore(it) }
    viewModel.refreshVideos()
    delay(500)
    withContext(Dispatchers.Main) { updateEmptyState() }
}
