/*
 * Reacts to observed values for the video list, with kind choosing the branch. Kinds 0 and 1 take
 * a Boolean, close the sort menu and rerun the search with a sort key; any other kind takes a
 * filter string.
 */
package app.videoselection

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import utils.AudioUtils
import com.example.audioeditor.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllVideosObserver(
    private val fragment: AllVideosSelectionFragment,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val it = t as Boolean?
                AudioUtils.dismissDialog(fragment.sortMenu, fragment.emptyStateBinding.root)
                // Only an explicit true skips the search; false or null searches by "recent".
                if (it != true)
                    fragment.searchVideos("recent")
                Log.d("AUDIO EDITOR TAG", "initObservers: $it")
            }

            1 -> {
                val it = t as Boolean?
                AudioUtils.dismissDialog(fragment.sortMenu, fragment.emptyStateBinding.root)
                // True sorts ascending; false or null gives "desc".
                if (it == true)
                    fragment.searchVideos("asc")
                else
                    fragment.searchVideos("desc")
                Log.d("AUDIO EDITOR TAG", "initObservers: $it")
            }

            else -> {
                val it = t as String?
                if (it != null) {
                    fragment.adapter?.filter?.filter(it)
                    fragment.binding.recyclerView.visibility = View.GONE
                    fragment.binding.noDataView.visibility = View.GONE
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(500)
                        // A missing adapter or item list counts as empty, because the test is
                        // against false rather than true.
                        if (fragment.adapter?.items()?.isEmpty() != false) {
                            Log.d("AUDIO EDITOR TAG", "initObservers: empty")
                            withContext(Dispatchers.Main) {
                                fragment.ParseListener()
                            }
                        } else {
                            Log.d("AUDIO EDITOR TAG", "initObservers: list")
                            withContext(Dispatchers.Main) {
                                fragment.ShowVideoList()
                            }
                        }

                    }
                }

            }
        }
    }
}
