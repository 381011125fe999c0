/*
 * Handles the four controls of the sort dialog, chosen by caseIndex: 0 ascending, 1 descending, 2
 * the title radio, and any other value the recently added radio. Each branch acts only when the
 * state would change. It flips the matching flag on the fragment, updates the dialog views and
 * stores checked or unchecked strings on the fragment, which SortPreferencesSaver later persists.
 * Ascending and descending respond only while titleSelection is checked, so the direction can
 * change only while sorting by title.
 */
package app.folders.sort

import app.velvara.binding.SortDialogBinding
import app.audioselection.applyTextColor
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment

class SortToggleAction(
    private val fragment: FolderVideosSelectionFragment,
    private val binding: Lazy<SortDialogBinding>,
    private val caseIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val mainActivity = fragment.mainActivity
                // The guard makes a repeat tap on the active direction a no-op and ignores taps
                // while recently added is the chosen sort.
                if (fragment.titleSelection == "checked" && !fragment.isAscending) {
                    fragment.isAscending = true

                    // Without a context the views stay as they are, but the flag and state strings
                    // below are still updated.
                    val context = fragment.context
                    if (context != null) {
                        // Highlight the ascending button and dim the descending one
                        (applyTextColor(
                            context,
                            R.color.light_grey,
                            (applyTextColor(context, R.color.white, binding.value.ascendingSortBtn, binding) as SortDialogBinding).descendingSortBtn,
                            binding
                        ) as SortDialogBinding).ascendingSortBtn.setBackgroundResource(R.drawable.button_bg)

                        binding.value.descendingSortBtn.setBackgroundResource(R.color.transparent)
                    }

                    fragment.ascSortState = "checked"
                    fragment.descSortState = "unchecked"
                }
            }

            1 -> {
                val mainActivity = fragment.mainActivity
                if (fragment.titleSelection == "checked" && fragment.isAscending) {
                    fragment.isAscending = false

                    val context = fragment.context
                    if (context != null) {
                        // Highlight the descending button and dim the ascending one
                        (applyTextColor(
                            context,
                            R.color.light_grey,
                            (applyTextColor(context, R.color.white, binding.value.descendingSortBtn, binding) as SortDialogBinding).ascendingSortBtn,
                            binding
                        ) as SortDialogBinding).descendingSortBtn.setBackgroundResource(R.drawable.button_bg)

                        binding.value.ascendingSortBtn.setBackgroundResource(R.color.transparent)
                    }

                    fragment.ascSortState = "unchecked"
                    fragment.descSortState = "checked"
                }
            }

            2 -> {
                val mainActivity = fragment.mainActivity
                // Both radios are set explicitly so that exactly one ends up checked, and the
                // direction buttons are re-enabled for title sorting.
                if (!fragment.isSortByTitle) {
                    fragment.isSortByTitle = true
                    binding.value.recentlyAddedRadio.isChecked = false
                    binding.value.titleRadio.isChecked = true

                    fragment.setButtonsEnabled(binding.value)

                    fragment.titleSelection = "checked"
                    fragment.recentSelection = "unchecked"
                }
            }

            else -> {
                val mainActivity = fragment.mainActivity
                // Choosing recently added disables the direction buttons but leaves isAscending
                // and the asc and desc strings as they were, so the direction is kept for when
                // title sort is picked again.
                if (fragment.isSortByTitle) {
                    fragment.isSortByTitle = false
                    binding.value.titleRadio.isChecked = false
                    binding.value.recentlyAddedRadio.isChecked = true

                    fragment.setButtonsDisabled(binding.value)

                    fragment.titleSelection = "unchecked"
                    fragment.recentSelection = "checked"
                }
            }
        }
    }
}
