/*
 * After a 100 ms wait, reads whether the adapter's list is empty and hides the empty state on the
 * main thread. It then shows either the list or the empty state.
 */
package app.videolist

import android.util.Log
import androidx.core.view.isVisible
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun VideoListFragment.initObservers(searchQuery: String) {
    delay(100)
    val isAdapterEmpty = adapter.videoList.isEmpty()
    withContext(Dispatchers.Main, HideEmptyStateCoroutine(this@initObservers))
    if (isAdapterEmpty) {
        Log.d("AUDIO EDITOR TAG", "initObservers: empty")
        // Without a search query, the empty state is only shown when nothing is listed and nothing is loading
        if (searchQuery.trim().isEmpty() && (adapter.itemCount != 0 || binding.loader.isVisible)) return
        withContext(Dispatchers.Main, ShowEmptyStateCoroutine(this@initObservers))
    } else {
        Log.d("AUDIO EDITOR TAG", "initObservers: list")
        withContext(Dispatchers.Main, ShowListCoroutine(this@initObservers))
    }
}
