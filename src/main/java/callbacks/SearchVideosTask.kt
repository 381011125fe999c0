package callbacks

import app.video.model.VideoListResult
import app.video.model2.VideoModel
import com.example.bravevel.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Waits for the loaded videos, orders them by title (fragment.sortAscending), then publishes them
 * as the full list (no query) or as the search results whose title contains the query.
 */
class SearchVideosTask(
    private val fragment: AllVideosSelectionFragment,
    private val query: String?,
    private val unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = fragment.viewModel.uiStateFlow.first { it is VideoListResult } as VideoListResult
        val sorted = result.videoList.filterIsInstance<VideoModel>().sortedBy { it.title.lowercase() }
        // Recently added (the sort dialog's other choice): newest first.
        val videos: MutableList<Any> = (if (fragment.sharedViewModel.pendingSelectionState.value == false) sorted.sortedByDescending { it.lastModified?.toLongOrNull() }
            else if (fragment.sortAscending) sorted else sorted.reversed()).toMutableList()
        if (query == null) fragment.sharedViewModel.videoList.value = videos
        else fragment.sharedViewModel.searchVideoList.value =
            videos.filter { (it as VideoModel).title.contains(query, ignoreCase = true) }.toMutableList()
    }
}
