/*
 * Collects the fragment view model's files flow and calls initObservers for the fragment on each
 * FilesSuccess; other results are ignored, and repeated successes call it again.
 */
package app.audio.folder

import app.audio.result.FilesSuccess
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.AudioFoldersSelectionFragment

class ViewModelCollector(
    private val fragment: AudioFoldersSelectionFragment
) {
    suspend fun collect() {
        val viewModel = fragment.viewModel
        viewModel.filesFlow().collect(
            { if (it is FilesSuccess) initObservers(fragment) }
        )
    }
}
