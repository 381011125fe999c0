/*
 * Suspends while the fragment's view model UI state flow is collected into a SelectionCollector
 * built from 3, the fragment and the instance-state tag.
 */
package bravevel.imageselection2

import app.selection.SelectionCollector
import com.example.bravevel.ui.fragments.file_selection.image_selection.all_images_selection.AllImagesSelectionFragment

suspend fun collectFlow(fragment: AllImagesSelectionFragment, instanceStateTag: String){
    fragment.viewModel.uiStateFlow.collect(
        SelectionCollector(
            3,
            fragment,
            instanceStateTag
        )
    )
}
