/*
 * Debounces the video picker's search box. Each edit cancels the pending search and schedules a
 * new one in the picker's lifecycle scope. When that one runs, it reaches every all-videos page
 * among the picker's child fragments.
 */
package listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Searches the all-videos page 300 ms after the typing stops; an empty text lists every video. */
class VideoSearchTextWatcher(private val fragment: VideoSelectionFragment) : TextWatcher {
    private var job: Job? = null
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString().orEmpty()
        // Cancelling first means only the last edit within 300 ms runs a search, and earlier
        // queries never reach the pages.
        job?.cancel()
        // The lifecycle scope cancels a pending search when the picker is destroyed.
        job = fragment.lifecycleScope.launch {
            delay(300)
            fragment.childFragmentManager.fragments.filterIsInstance<AllVideosSelectionFragment>()
                .forEach { it.searchVideos(query.ifEmpty { null }) }
        }
    }
}
