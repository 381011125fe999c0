/*
 * Suspends while it hands every emission of the view model's video list state to the fragment's
 * folder-list setup, along with the fixed folderPath.
 */
package video.folders

import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.VideoFoldersSelectionFragment

class FolderSelectionCollector(
    private val fragment: VideoFoldersSelectionFragment,
    private val folderPath: String
) {
    suspend fun collectFolder() {
        fragment.viewModel.videoListState.collect { fragment.setupFolderList(it, folderPath) }
    }
}
