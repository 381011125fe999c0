package app.videolist

import androidx.lifecycle.lifecycleScope
import utils.refreshMediaStore
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun VideoListFragment.loadVideos() {
    withContext(Dispatchers.Main, ResetVideosCoroutine(this@loadVideos))
    // Launched without waiting, so this function carries on while the collector runs in
    // lifecycleScope.
    lifecycleScope.launch(block = ObserveVideosCoroutine(this@loadVideos))
    context?.let { refreshMediaStore(it) }
    viewModel.refreshVideos()
    // updateEmptyState runs 500 ms after the refresh is requested, not when it finishes.
    delay(500)
    withContext(Dispatchers.Main) { updateEmptyState() }
}
