/*
 * Collects the view model's audio list and search query together and re-sorts whenever either one
 * emits, using the query as the sort mode. On the main thread, it then swaps the result into the
 * adapter and updates the views. The collection suspends until it is cancelled.
 */
package app.audiolist

import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

suspend fun observeViewModel(fragment: AudioListFragment) {
    val viewModel = fragment.audioViewModel
    combine(viewModel.audioList, viewModel.searchQuery) { audioList, query ->
        sortAudioList(audioList, query, fragment)
    }.collect { sorted -> withContext(Dispatchers.Main) { updateAdapter(fragment, sorted); updateViewsCoroutine(fragment) } }
}
