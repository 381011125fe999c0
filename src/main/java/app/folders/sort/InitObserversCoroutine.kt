/*
 * After a half-second wait, chooses between the empty placeholder and the video grid from the
 * fragment adapter's items, switching views on the Main dispatcher.
 */
package app.folders.sort

import android.util.Log
import android.view.View
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun initObservers(fragment: FolderVideosSelectionFragment) {
        // Suspends without blocking the caller's thread.
        delay(500)

            // A null adapter or null item list counts as empty.
            if (fragment.adapter?.items?.isEmpty() ?: true) {

                Log.d("AUDIO EDITOR TAG", "initObservers: empty")
                // Views are touched only on Main, so callers may start this from any dispatcher.
                withContext(Dispatchers.Main) {
                    showEmptyState(fragment)
                }
            } else {

                Log.d("AUDIO EDITOR TAG", "initObservers: list")
                withContext(Dispatchers.Main) {
                    showListState(fragment)
                }
            }

}

/** No video matches: the placeholder shows instead of the grid. */
fun showEmptyState(fragment: FolderVideosSelectionFragment) {
    fragment.binding.recyclerView.visibility = View.GONE
    fragment.binding.textPlaceholder.visibility = View.VISIBLE
}

/** Videos match: the grid shows instead of the placeholder. */
fun showListState(fragment: FolderVideosSelectionFragment) {
    fragment.binding.textPlaceholder.visibility = View.GONE
    fragment.binding.recyclerView.visibility = View.VISIBLE
}
