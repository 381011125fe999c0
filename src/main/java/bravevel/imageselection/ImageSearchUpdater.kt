package bravevel.imageselection

import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The image search (FragmentDelayedAction 2), run on the main dispatcher: the images whose title holds the trimmed text. */
class ImageSearchUpdater(val fragment: ImageSelectionFragment, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        fragment.searchImages(fragment.binding.etSearch.text.toString().trim())
}
