/*
 * Feeds each state emitted by the fragment's view model into the fragment's setupAudioList,
 * together with the query fixed at construction.
 */
package app.audioselection2

import app.audio.model.AudioListStatus
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment

class CollectViewModelState(
    private val fragment: AllAudiosSelectionFragment,
    private val query: String?,
) {

    suspend operator fun invoke() {
        // collect suspends for as long as the flow keeps emitting; each item is cast to
        // AudioListStatus.
        fragment.viewModel.uiStateFlow.collect { fragment.setupAudioList(it as AudioListStatus, query) }
    }
}
