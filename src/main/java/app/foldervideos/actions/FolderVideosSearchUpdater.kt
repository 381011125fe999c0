package app.foldervideos.actions

import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The folder's video search (FragmentDelayedAction 5), run on the main dispatcher: lists the videos whose title holds the trimmed text. */
class FolderVideosSearchUpdater(val fragment: FolderVideosSelectionFragment, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        fragment.searchVideos(fragment.binding.etSearch.text.toString().trim())
}
