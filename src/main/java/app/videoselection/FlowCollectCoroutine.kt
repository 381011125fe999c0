/*
 * Collects the view model's UI state flow with a SelectionCollector built from 5, the fragment and
 * the query, suspending while collection runs.
 */
package app.videoselection

import app.selection.SelectionCollector
import com.example.audioeditor.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment

class FlowCollectCoroutine(
    private val fragment: AllVideosSelectionFragment,
    private val query: String
) {
    suspend fun collectQuery() {
        fragment.viewModel.uiStateFlow.collect(SelectionCollector(5, fragment, query))
    }
}
