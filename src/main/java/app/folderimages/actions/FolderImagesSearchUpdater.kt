package app.folderimages.actions

import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The folder's image search (FragmentDelayedAction 3), run on the main dispatcher: the folder's images whose title holds the trimmed text. */
class FolderImagesSearchUpdater(val fragment: FolderImagesSelectionFragment, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        fragment.searchImages(fragment.binding.eTsearch.text.toString().trim())
}
