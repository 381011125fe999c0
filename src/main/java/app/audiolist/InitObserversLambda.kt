/*
 * Decides, after a 100 ms pause, whether the audio list fragment shows its list or its empty
 * state. It first hides the empty state, then checks the adapter's filtered items and the query.
 * Every view change runs on Dispatchers.Main, and the empty state is shown only while the loader
 * is not VISIBLE (0).
 */
package app.audiolist

import android.util.Log
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun initObservers(fragment: AudioListFragment, trimmed: String) {
    delay(100L)
    withContext(Dispatchers.Main) { hideEmptyState(fragment) }
    if (fragment.adapter.filteredItems.isEmpty()) {
        Log.d("AUDIO EDITOR TAG", "initObservers: empty")
        // A blank query, such as "  ", which trims to "", also needs an adapter item count of zero
        // before the empty state is shown; otherwise the views stay as they are.
        if (trimmed.trim().toString() == "") {
            if (fragment.adapter.itemCount == 0) {
                if (fragment.rootBinding.loader.visibility != 0) {
                    withContext(Dispatchers.Main) { showEmptyState(fragment) }
                }
                return
            }
            return
        }
        if (fragment.rootBinding.loader.visibility != 0) {
            withContext(Dispatchers.Main) { showEmptyState(fragment) }
        }
        return
    }
    Log.d("AUDIO EDITOR TAG", "initObservers: list")
    // Only makes the list visible; the empty state was already hidden above.
    withContext(Dispatchers.Main) { showList(fragment) }
}

/** Nothing to show: the empty picture and its text. */
fun showEmptyState(fragment: AudioListFragment) {
    fragment.rootBinding.ivNoAudio.visibility = android.view.View.VISIBLE
    fragment.rootBinding.tvNoAudio.visibility = android.view.View.VISIBLE
}

/** Items to show: the list. */
fun showList(fragment: AudioListFragment) {
    fragment.rootBinding.rvMyAudio.visibility = android.view.View.VISIBLE
}
