/*
 * Reacts to observed values for an audio list screen, chosen by type. Type 0 reads the value as a
 * sort flag and writes a sort word into the view model's search query flow. Any other type reads
 * it as a search string, filters the adapter with it and re-runs the fragment's observer setup on
 * an IO coroutine.
 */
package app.audiolist

import android.util.Log
import androidx.lifecycle.Observer
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioListObserver(private val fragment: AudioListFragment, private val type: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // true gives "asc", false gives "desc" and null clears the query to an empty
                // string; a value of any other type throws ClassCastException at the cast.
                when (value as Boolean?) {
                    true -> fragment.viewModel.searchQueryState.value = "asc"
                    false -> fragment.viewModel.searchQueryState.value = "desc"
                    else -> fragment.viewModel.searchQueryState.value = ""
                }
            }

            else -> {
                val query = value as String?
                Log.d("hello", "initObservers: $query")

                // A null query is ignored, so neither the adapter filter nor initObservers runs.
                query?.let { s: String ->
                    with(fragment) {
                        adapter.filter.filter(s)
                        CoroutineScope(Dispatchers.IO).launch {
                            initObservers(this@with, s)
                        }
                    }
                }
            }
        }
    }
}
