/*
 * Collects the fragment view model's files flow and passes every value, cast to FilesResult, to
 * setupFolderList with the same query; a value of another type throws.
 */
package app.audio.folder

import app.audio.result.FilesResult
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.AudioFoldersSelectionFragment

class SearchQueryCollector(
    private val fragment: AudioFoldersSelectionFragment,
    private val query: String?
) {
    suspend fun collect() {
        val viewModel = fragment.viewModel
        viewModel.filesFlow().collect(
            { fragment.setupFolderList(it as FilesResult, query) }
        )
    }
}
