/*
 * Handles taps inside the sort dialog: ids 0 and 1 choose ascending or descending order, and 2 and
 * 3 choose title or recently added sorting. Each branch acts only when the choice actually
 * changes. It updates the dialog's radios or button styling through the shared lazy binding and
 * records the outcome in the fragment's string states, which SortSaveAction persists. Direction
 * taps are ignored unless dateState is "checked", meaning title sorting is selected.
 */
package app.folderimages.actions

import app.audioselection.applyTextColor
import app.velvara.binding.SortDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment

/**
 * Passed to AudioUtils.setSafeOnClickListener as a callback; dialogBinding is the same Lazy the
 * dialog was built from, so .value refers to the shown dialog's views.
 */
class SortRadioClickAction(
    val fragment: FolderImagesSelectionFragment,
    val dialogBinding: Lazy<SortDialogBinding>,
    val actionId: Int
) : () -> Unit {

    override operator fun invoke() {
        when (actionId) {
            0 -> {
                fragment.mainActivity.apply {
                    if (fragment.dateState == "checked") {
                        // Repeated taps on the active direction do nothing. Example: ascending
                        // false, then a tap sets it true, styles the ascending button white on
                        // button_bg and the descending one light grey on transparent, and sets the
                        // states to "checked"/"unchecked".
                        if (!fragment.ascending) {
                            fragment.ascending = true
                            // Without a context the styling is skipped, but the string states
                            // below are still updated.
                            fragment.context?.let {
                                applyTextColor(
                                    it,
                                    R.color.white,
                                    dialogBinding.value.ascendingSortBtn,
                                    dialogBinding
                                )
                                applyTextColor(
                                    it,
                                    R.color.light_grey,
                                    dialogBinding.value.descendingSortBtn,
                                    dialogBinding
                                )
                                dialogBinding.value.ascendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                                dialogBinding.value.descendingSortBtn.setBackgroundResource(R.color.transparent)
                            }
                            fragment.ascendingState = "checked"
                            fragment.descendingState = "unchecked"
                        }
                    }
                }
            }
            1 -> {
                fragment.mainActivity.apply {
                    if (fragment.dateState == "checked") {
                        // Mirror of id 0: it acts only while the order is currently ascending.
                        if (fragment.ascending) {
                            fragment.ascending = false
                            fragment.context?.let {
                                applyTextColor(
                                    it,
                                    R.color.white,
                                    dialogBinding.value.descendingSortBtn,
                                    dialogBinding
                                )
                                applyTextColor(
                                    it,
                                    R.color.light_grey,
                                    dialogBinding.value.ascendingSortBtn,
                                    dialogBinding
                                )
                                dialogBinding.value.descendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                                dialogBinding.value.ascendingSortBtn.setBackgroundResource(R.color.transparent)
                            }
                            fragment.ascendingState = "unchecked"
                            fragment.descendingState = "checked"
                        }
                    }
                }
            }
            2 -> {
                fragment.mainActivity.apply {
                    // Choosing title sort enables the direction buttons and marks dateState, the
                    // state this code pairs with the title radio.
                    if (!fragment.sortByName) {
                        fragment.sortByName = true
                        dialogBinding.value.recentlyAddedRadio.isChecked = false
                        dialogBinding.value.titleRadio.isChecked = true
                        fragment.updateButtonsEnabled(dialogBinding.value)
                        fragment.dateState = "checked"
                        fragment.nameState = "unchecked"
                    }
                }
            }
            else -> {
                fragment.mainActivity.apply {
                    // Any id other than 0 to 2 selects recently added; sortByName false disables
                    // the direction buttons, and the id 0 and 1 branches then ignore taps because
                    // dateState is "unchecked".
                    if (fragment.sortByName) {
                        fragment.sortByName = false
                        dialogBinding.value.titleRadio.isChecked = false
                        dialogBinding.value.recentlyAddedRadio.isChecked = true
                        fragment.updateButtonsDisabled(dialogBinding.value)
                        fragment.dateState = "unchecked"
                        fragment.nameState = "checked"
                    }
                }
            }
        }
    }
}
