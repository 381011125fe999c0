/*
 * Waits 100 ms, then runs loadLibraryOnMain on the main thread. Cancelling the caller during the
 * wait skips the load.
 */
package app.library

import com.example.audioeditor.ui.fragments.library.LibraryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun libraryDelayedLoad(fragment: LibraryFragment) {
    delay(100L)
    withContext(Dispatchers.Main) {
        loadLibraryOnMain(fragment)
    }
}
