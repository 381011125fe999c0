package app.folder.ui

import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The folder's audio search (FragmentDelayedAction 1), run on the main dispatcher: filters the list by the trimmed text. */
class FolderAudiosSearchUpdater(val fragment: FolderAudiosSelectionFragment, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? = fragment.filterBySearch()
}
