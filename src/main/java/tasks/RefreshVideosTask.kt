/*
 * Runs as a suspend block in a coroutine. For each all-videos page the picker holds, it sets the
 * order, asks the page's view model to reload and clears the search.
 */
package tasks

import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment
import kotlinx.coroutines.CoroutineScope

/** Reloads the all-videos page from the media store in the given order. */
class RefreshVideosTask(
    private val sortAscending: Boolean,
    private val fragment: VideoSelectionFragment,
    private val unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // childFragmentManager throws on a fragment with no host, so the task returns when the
        // picker isn't added.
        if (!fragment.isAdded) return
        fragment.childFragmentManager.fragments.filterIsInstance<AllVideosSelectionFragment>().forEach {
            it.sortAscending = sortAscending
            it.viewModel.loadVideos()
            it.searchVideos(null)
        }
    }
}
