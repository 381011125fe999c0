/*
 * Reacts to observed value changes for a video list fragment, with kind choosing how the value is
 * read. Kinds 0 and 1 turn a Boolean or null into a sortOrder.h call, and any other kind treats
 * the value as a search query.
 */
package app.videolist

import android.util.Log
import androidx.lifecycle.Observer
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoListObserver(
    private val fragment: VideoListFragment,
    private val kind: Int,
) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                // Only false passes "recent"; true leaves the order untouched, and null passes an
                // empty string.
                val d = o as Boolean?
                if (d != null) {
                    if (d != true) {
                        fragment.viewModel.sortOrder.h("recent")
                    }
                } else { //If not found, apply the default Sorting.
                    fragment.viewModel.sortOrder.h("")
                }
            }

            1 -> {
                val d = o as Boolean?
                if (d != null) {
                    // true passes "asc", false passes "desc" and null passes an empty string; the
                    // cast expects a Boolean or null.
                    if (d == true) {
                        fragment.viewModel.sortOrder.h("asc")
                        // If the Ascending is true.
                    } else {
                        fragment.viewModel.sortOrder.h("desc")
                    }
                } else { //If not found, apply the default Sorting.
                    fragment.viewModel.sortOrder.h("")
                }
            }

            else -> {
                val query = o as String?
                Log.d("AUDIO EDITOR TAG", "initObservers: $query")
                if (query != null) {
                    // The adapter is filtered at once, and initObserversTask then gets the same
                    // query on a new IO scope outside the fragment lifecycle.
                    fragment.adapter.filter.filter(query)
                    CoroutineScope(Dispatchers.IO).launch {
                        initObserversTask(fragment, query)
                    }
                }
            }
        }
    }
}
