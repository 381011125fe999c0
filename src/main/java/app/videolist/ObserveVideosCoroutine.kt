/*
 * Merges the video list and sort key flows. Whenever either one emits, it sorts a copy of the list
 * and passes it to updateVideoList. A key with no case sorts by ascending date, and collect
 * suspends until the calling coroutine ends.
 */
package app.videolist

import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.flow.combine

suspend fun VideoListFragment.observeVideos() = combine(
    viewModel.videos, viewModel.sortOrder
) { list, sort ->
    when (sort) {
        "reverse_name" -> list.sortedBy { it.name.lowercase() }
        "by_name" -> list.sortedByDescending { it.name.lowercase() }
        "old_one" -> list.sortedByDescending { it.date }
        "shuffle" -> list.shuffled()
        else -> list.sortedBy { it.date }
    }
}.collect { sortedList ->
    updateVideoList(sortedList)
}
