/*
 * Runs after a filter request: waits briefly, hides the placeholder, and then shows either the
 * empty state or the audio list, depending on the adapter's filtered list. Each view change is
 * done on the main dispatcher.
 */
package app.audioselection2

import android.util.Log
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class InitObserversAction(private val fragment: AllAudiosSelectionFragment) {

    suspend operator fun invoke() {
        // The emptiness check below reads filteredList only after this pause, so it sees the
        // filter's result only if that result has arrived by then.
        delay(200)
        withContext(Dispatchers.Main) {
            HidePlaceholderAction(fragment)()
        }

        // A missing adapter or a null filtered list counts as empty.
        if (fragment.adapter?.filteredList?.isEmpty() ?: true) {
            Log.d("AUDIO EDITOR TAG", "initObservers: empty")
            withContext(Dispatchers.Main) {
                ShowEmptyStateAction(fragment)()
            }
        } else {
            Log.d("AUDIO EDITOR TAG", "initObservers: list")
            withContext(Dispatchers.Main) {
                ShowAudioListAction(fragment)()
            }
        }
    }
}
