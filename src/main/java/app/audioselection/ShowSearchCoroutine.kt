/*
 * Waits 100 ms, then shows the search keyboard on the main thread, after the search field has
 * become visible.
 */
package app.audioselection

import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun AudioSelectionFragment.showSearchCoroutine() {
    delay(100)
    withContext(Dispatchers.Main) {
        showKeyboardCoroutine()
    }
}
