package app.folderimages.actions

import android.util.Log
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits 500 ms, then shows the empty or list state. A null adapter or null item list counts as
 * empty. Only the UI calls switch to Main.
 */
suspend fun initObservers(fragment: FolderImagesSelectionFragment) {
    delay(500)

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
