/*
 * Handles taps on the four options of the sort dialog, one option per caseId: 0 ascending, 1
 * descending, 2 title, and any other id recently added. Each branch edits the views of the shared
 * lazy sort binding, which returns the same instance on every read, and updates the fragment's
 * sort flags and state strings. A branch acts only when the tap changes the current state, so
 * tapping the option already selected does nothing. invoke calls handleClick for every id and
 * returns Unit.
 */
package app.folder.ui

import androidx.core.content.ContextCompat
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import app.velvara.binding.SortDialogBinding
import app.audioselection.ViewHelpers
import kotlin.jvm.internal.Lambda

class SortOptionClickHandler(private val fragment: FolderAudiosSelectionFragment, private val dialog: Lazy<Any>, private val caseId: Int) : Lambda<Any>(0), () -> Any {
    private fun handleClick() {
        val g = dialog
        when (caseId) {
            2 -> {
                val mainActivity = fragment.mainActivity
                // Acts only when switching from recent to title sort. The radios swap, the title
                // sort is applied to the binding, and the strings record title checked and recent
                // unchecked.
                if (!fragment.isTitleSort) {
                    fragment.isTitleSort = true
                    (g.value as SortDialogBinding).recentlyAddedRadio.isChecked = false
                    (g.value as SortDialogBinding).titleRadio.isChecked = true
                    fragment.applyTitleSort(g.value as SortDialogBinding)
                    fragment.titleRadioButton = "checked"
                    fragment.recentRadioButton = "unchecked"
                }
            }
            0 -> {
                val mainActivity = fragment.mainActivity
                // Ascending takes effect only while title sort is selected and the order is
                // currently descending. Under recently added sort, both order buttons do nothing.
                if (fragment.titleRadioButton == "checked" && !fragment.isAscending) {
                    fragment.isAscending = true
                    // The tapped button gets white text and the button_bg background, and the
                    // other button gets light grey text and a transparent background. The result
                    // of applyTextColor is cast to the binding to reach the other button. The text
                    // colors are skipped when there is no context, but the backgrounds still
                    // change.
                    fragment.context?.let {
                        (ViewHelpers.applyTextColor(
                            it,
                            R.color.white,
                            (g.value as SortDialogBinding).ascendingSortBtn,
                            g
                        ) as SortDialogBinding).descendingSortBtn.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.light_grey
                            )
                        )
                    }
                    (g.value as SortDialogBinding).ascendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                    (g.value as SortDialogBinding).descendingSortBtn.setBackgroundResource(R.color.transparent)
                    // Only the fragment's in-memory strings change here; nothing is written to
                    // preferences in this branch.
                    fragment.ascSort = "checked"

                    fragment.descSort = "unchecked"
                }
            }
            1 -> {
                val mainActivity = fragment.mainActivity
                // Mirrors the ascending branch. It acts only under title sort while the order is
                // ascending.
                if (fragment.titleRadioButton == "checked" && fragment.isAscending) {
                    fragment.isAscending = false
                    fragment.context?.let {
                        (ViewHelpers.applyTextColor(
                            it,
                            R.color.white,
                            (g.value as SortDialogBinding).descendingSortBtn,
                            g
                        ) as SortDialogBinding).ascendingSortBtn.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.light_grey
                            )
                        )
                    }
                    (g.value as SortDialogBinding).descendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                    (g.value as SortDialogBinding).ascendingSortBtn.setBackgroundResource(R.color.transparent)
                    fragment.ascSort = "unchecked"
                    fragment.descSort = "checked"
                }
            }
            else -> {
                val mainActivity = fragment.mainActivity
                // Reached by id 3 and any other unlisted id. It acts only when leaving title sort,
                // and it swaps the radios the opposite way.
                if (fragment.isTitleSort) {
                    fragment.isTitleSort = false
                    (g.value as SortDialogBinding).titleRadio.isChecked = false
                    (g.value as SortDialogBinding).recentlyAddedRadio.isChecked = true
                    fragment.applyRecentSort(g.value as SortDialogBinding)
                    fragment.titleRadioButton = "unchecked"
                    fragment.recentRadioButton = "checked"
                }
            }
        }
    }

    /**
     * All four branches make the same call, because handleClick does its own dispatch on caseId.
     */
    override fun invoke(): Any {
        when (caseId) {
            2 -> {
                handleClick()
                return Unit
            }
            0 -> {
                handleClick()
                return Unit
            }
            1 -> {
                handleClick()
                return Unit
            }
            else -> {
                handleClick()
                return Unit
            }
        }
    }
}
