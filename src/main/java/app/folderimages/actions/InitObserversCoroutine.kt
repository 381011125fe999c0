/*
 * Waits half a second, then checks the fragment's adapter contents and, on the main thread, hides
 * or shows the image grid to match. The two helpers change only the grid's visibility. They touch
 * views, so they must run on the main thread, which initObservers ensures through withContext.
 */
package app.folderimages.actions

import android.util.Log
import android.view.View
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun initObservers(fragment: FolderImagesSelectionFragment) {
    delay(500)

    // A null adapter or a null item list counts as empty, so the grid is hidden.
    val isListEmpty = fragment.adapter?.items?.isEmpty() ?: true
    if (isListEmpty){
        Log.d("AUDIO EDITOR TAG", "initObservers: empty")
        withContext(Dispatchers.Main) {
            showEmptyObservers(fragment)
        }
    }
    else{
        Log.d("AUDIO EDITOR TAG", "initObservers: list")
        withContext(Dispatchers.Main) {
            showListObservers(fragment)
        }
    }
}

/** The search left nothing in the folder: the grid is hidden. */
fun showEmptyObservers(fragment: FolderImagesSelectionFragment) {
    fragment.binding.recyclerView.visibility = View.GONE
}

/** The search found images: the grid is shown. */
fun showListObservers(fragment: FolderImagesSelectionFragment) {
    fragment.binding.recyclerView.visibility = View.VISIBLE
}
