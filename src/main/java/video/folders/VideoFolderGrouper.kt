/*
 * Groups the view model's video list by each file's parent directory into folder models and stores
 * the result as the view model's folder list.
 */
package video.folders

import utils.folderName
import app.video.model2.VideoFolderModel
import app.video.model2.VideoModel
import viewmodel.VideoFoldersSelectionViewModel

class VideoFolderGrouper(
    private val viewModel: VideoFoldersSelectionViewModel
) {
    suspend fun groupFolders() {
        // A null video list leaves folderList null. A file with no parent becomes a null entry,
        // and every folder gets lastModified 0.
        val folders = viewModel.videoList?.groupBy { it.file.parentFile }?.map { (folderFile, list) ->
            folderFile?.let {
                VideoFolderModel(
                    lastModified = 0L,
                    name = it.name,
                    data = list as MutableList<VideoModel>
                )
            }
        }
        viewModel.folderList = folders
    }
}
