/*
 * Waits 200 ms, then runs RenameDialogAction.retryUpdateList for the given adapter position.
 */
package app.audiolist

import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.delay

suspend fun delayedExecuteCoroutine(fragment: AudioListFragment, position: Int) {
    delay(200)
    RenameDialogAction.retryUpdateList(fragment,position)
}
