/*
 * Waits 200 ms, then sets up either the empty state or the list state of the folder screen from
 * the adapter's filtered list, running that setup on the main thread.
 */
package app.folder.ui

import android.util.Log
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun initObservers(fragment: FolderAudiosSelectionFragment)
{
    delay(200)
    // isEmpty() != false is true for a null adapter, a null list or an empty list, so all three
    // cases lead to the empty state.
    if (fragment.adapter?.filteredList?.isEmpty() != false) {
        Log.d("AUDIO EDITOR TAG", "initObservers: empty")
        withContext(Dispatchers.Main) { emptyInit(fragment) }
    } else {
        Log.d("AUDIO EDITOR TAG", "initObservers: list")
        withContext(Dispatchers.Main) { listInit(fragment) }
    }

}
