package app.audiolist

import app.di.definitions.RecordingStateCollector
import com.example.bravevel.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.flow.combine

suspend fun observeViewModel(fragment: AudioListFragment) {
    val viewModel = fragment.audioViewModel
    // Sorts again each time either flow emits. The search query string is passed as the sort key.
    combine(viewModel.audioList, viewModel.searchQuery) { audioList, query ->
        sortAudioList(audioList, query, fragment)
    }.collect(RecordingStateCollector(fragment, 6))
}
