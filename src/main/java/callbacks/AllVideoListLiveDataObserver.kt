package callbacks

import android.view.View
import androidx.lifecycle.Observer
import com.example.bravevel.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment

/**
 * Kinds 0 (all videos) and 1 (search results) show the list, or the empty text when there is none;
 * kind 2 (the picked video) is handled by the picker itself.
 */
class AllVideoListLiveDataObserver(private val fragment: AllVideosSelectionFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 2) return
        @Suppress("UNCHECKED_CAST")
        val list = value as? MutableList<Any> ?: return
        fragment.binding.pullToRefresh.isRefreshing = false
        fragment.showVideos(list)
        if (list.isEmpty()) fragment.binding.textPlaceholder.visibility = View.VISIBLE
    }
}
