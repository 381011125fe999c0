/*
 * Handles the four option controls inside the sort dialog by updating fragment fields and
 * restyling the shared lazy dialog binding. Kinds 0 and 1 set the direction, ascending or
 * descending, but only while the title option is checked and only when the direction actually
 * changes. Kinds 2 and 3 switch between title and recently added, keeping the boolean
 * isSearchVisible and the two string flags in step. Nothing is persisted here: SaveSortPrefsAction
 * reads these fields when the user confirms, so every branch only changes state and returns Unit.
 */
package bravevel.imageselection

import app.velvara.binding.SortDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import helpers.ViewStyling
import kotlin.jvm.internal.Lambda

class SortOptionClickAction(
    fragment: ImageSelectionFragment, dialogView: Lazy<SortDialogBinding>,
    kind: Int
) : Lambda<Any?>(0), () -> Any? {
    private val kind = kind
    private val binding = dialogView
    private val fragment = fragment
    /**
     * Each branch is guarded, so tapping an option that is already selected leaves all state and
     * styling unchanged.
     */
    override fun invoke(): Any? {
        when(kind){

            0->{
                val mainActivity = fragment.mainActivity
                // With the title flag "checked" and isAscending false, a tap sets isAscending true
                // and ascSort to "checked". With recently added selected, the tap does nothing.
                if (fragment.titleRadioButton == "checked" && !fragment.isAscending) {
                    fragment.isAscending = true
                    val context = fragment.context
                    if (context != null) {
                        // Highlight the ascending button and dim the descending one
                        val styled = ViewStyling.setRippleEffect(
                            context,
                            R.color.white,
                            fragment.getRadioGroupBinding(binding).ascendingSortBtn,
                            binding
                        ) as SortDialogBinding
                        val restyled = ViewStyling.setRippleEffect(
                            context,
                            R.color.light_grey,
                            styled.descendingSortBtn,
                            binding
                        ) as SortDialogBinding
                        // After the ripple pass, the chosen button gets the button_bg background
                        // and the other a transparent one.
                        restyled.ascendingSortBtn.setBackgroundResource(
                            R.drawable.button_bg
                        )
                        binding.value.descendingSortBtn.setBackgroundResource(
                            R.color.transparent
                        )
                    }
                    // The string flags are set even when the context is null, so the state changes
                    // without restyling.
                    fragment.ascSort = "checked"
                    fragment.descSort = "unchecked"

                }

                return Unit

            }

            1->{
                val mainActivity = fragment.mainActivity
                // Mirror of kind 0: this acts only when the title flag is "checked" and the
                // current direction is ascending.
                if (fragment.titleRadioButton == "checked" && fragment.isAscending) {
                    fragment.isAscending = false
                    val context = fragment.context
                    if (context != null) {
                        // Highlight the descending button and dim the ascending one
                        val styled = ViewStyling.setRippleEffect(
                            context,
                            R.color.white,
                            fragment.getRadioGroupBinding(binding).descendingSortBtn,
                            binding
                        ) as SortDialogBinding
                        val restyled = ViewStyling.setRippleEffect(
                            context,
                            R.color.light_grey,
                            styled.ascendingSortBtn,
                            binding
                        ) as SortDialogBinding
                        restyled.descendingSortBtn.setBackgroundResource(
                            R.drawable.button_bg
                        )
                        binding.value.ascendingSortBtn.setBackgroundResource(
                            R.color.transparent
                        )
                    }
                    // These strings are what SaveSortPrefsAction writes to preferences on confirm.
                    fragment.ascSort = "unchecked"
                    fragment.descSort = "checked"



                }

                return Unit

            }

            2->{
                val mainActivity = fragment.mainActivity
                // Check if the "Title" option is already selected
                if (!fragment.isSearchVisible) {
                    // isSearchVisible doubles as the flag for "title selected", the same value
                    // later sent as sortByTitle.
                    fragment.isSearchVisible = true
                    // Uncheck the "Recent" radio button
                    fragment.getRadioGroupBinding(binding).recentlyAddedRadio.isChecked = false
                    binding.value.titleRadio.isChecked = true
                    // Paired with disableRadioButtons in the recently-added branch, which is the
                    // only other place the dialog's enabled state is switched here.
                    fragment.enableRadioButtons(binding.value)
                    // The string flags mirror the boolean, so a saved and reloaded dialog shows
                    // the same selection.
                    fragment.titleRadioButton = "checked"
                    fragment.recentRadioButton = "unchecked"
                }

                return Unit

            }

            else->{
                val mainActivity = fragment.mainActivity
                // Check if the "Recent" option is already selected
                if (fragment.isSearchVisible) {
                    // Selecting recently added leaves isAscending, ascSort and descSort as they
                    // were; kinds 0 and 1 ignore taps until title is selected again.
                    fragment.isSearchVisible = false
                    // Uncheck the "Title" radio button
                    fragment.getRadioGroupBinding(binding).titleRadio.isChecked = false
                    binding.value.recentlyAddedRadio.isChecked = true
                    fragment.disableRadioButtons(binding.value)
                    fragment.titleRadioButton = "unchecked"
                    fragment.recentRadioButton = "checked"
                }

                return Unit

            }
        }
    }


}
