/*
 * Shows the no-video image and text only when the shared view model enables the empty state and
 * the image is not already visible.
 */
package app.videolist

import android.view.View
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment

suspend fun VideoListFragment.showEmptyState() {
        if (sharedViewModel.emptyStateEnabled && binding.ivNoVideo.visibility != View.VISIBLE) {
            binding.ivNoVideo.visibility = View.VISIBLE
            binding.tvNoVideo.visibility = View.VISIBLE
        }
    }
