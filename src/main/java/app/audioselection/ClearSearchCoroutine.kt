/*
 * Waits 100 ms, then runs the fragment's onSearchCleared on the main thread, as launched by the
 * clear-search handler.
 */
package app.audioselection

import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun AudioSelectionFragment.clearSearchCoroutine() {
    delay(100)
    withContext(Dispatchers.Main) {
        onSearchCleared()
    }
}
