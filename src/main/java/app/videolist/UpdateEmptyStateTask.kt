/*
 * Submits videoList and hides the loader. It then switches between the no-video image and text and
 * the recycler view, tells a parent LibraryFragment which one is shown, and sets userVisible to
 * match.
 */
package app.videolist

import android.view.View.GONE
import android.view.View.VISIBLE
import utils.AudioUtils.logDebug
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment

internal suspend fun VideoListFragment.updateEmptyState() {
    submitList(videoList)
    binding.loader.visibility = GONE
    try {
        adapter.itemCount
    } catch (e: Exception) {
        logDebug(e)
    }
    try {
        // The empty branch needs both the adapter and videoList to be empty. If either holds
        // items, the list is shown.
        if (adapter.itemCount == 0 && videoList.isEmpty()) { // EMPTY
            binding.loader.visibility = GONE
            sharedViewModel
            (parentFragment as? LibraryFragment)?.updateEmptyVisibility(true)
            userVisible = true
            binding.ivNoVideo.visibility = VISIBLE
            binding.tvNoVideo.visibility = VISIBLE
            binding.rvMyVideo.visibility = GONE
        } else {
            binding.loader.visibility = GONE
            binding.rvMyVideo.visibility = VISIBLE
            sharedViewModel
            (parentFragment as? LibraryFragment)?.updateEmptyVisibility(false)
            userVisible = false
            binding.ivNoVideo.visibility = GONE
            binding.tvNoVideo.visibility = GONE
        }
    } catch (e: Exception) {
        logDebug(e)
    }
}
