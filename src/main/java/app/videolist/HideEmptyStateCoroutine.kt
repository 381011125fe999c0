/*
 * Hides the no-video image and text, but only when the image is visible; the text's own visibility
 * is not checked.
 */
package app.videolist

import android.view.View
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment

suspend fun VideoListFragment.hideEmptyState() {
        if (binding.ivNoVideo.visibility == View.VISIBLE) {
            binding.ivNoVideo.visibility = View.GONE
            binding.tvNoVideo.visibility = View.GONE
        }
    }
