/*
 * After a 500 ms pause, shows either the empty-folder view or the folder list on the main thread,
 * depending on the adapter's displayed items.
 */
package app.audio.folder

import android.util.Log
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.AudioFoldersSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun initObservers(fragment: AudioFoldersSelectionFragment) {
    delay(500)
    // A null adapter or null displayedItems makes this expression null, and != false then counts
    // it as empty.
    if (fragment.folderAdapter?.displayedItems?.isEmpty() != false) {
        Log.d("AUDIO EDITOR TAG", "initObservers: empty")
        withContext(Dispatchers.Main) {
            fragment.showEmptyFolders()
        }
    } else {
        Log.d("AUDIO EDITOR TAG", "initObservers: list")
        withContext(Dispatchers.Main) {
            fragment.showFolderList()
        }
    }
}
