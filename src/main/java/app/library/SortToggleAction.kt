/*
 * Handles taps inside the sort dialog, chosen by an integer code. Codes 0 and 1 set ascending or
 * descending order, and codes 2 and 3 switch between title and recently-added sorting. Every
 * branch reads and writes the sort fields on LibraryFragment, the same ones LibraryClickAction
 * loads from preferences. Each branch reaches the dialog views through the shared lazy binding. A
 * branch acts only when the state would actually change, so tapping the option already selected
 * does nothing.
 */
package app.library

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import app.velvara.binding.SortDialogBinding
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Lambda

class SortToggleAction(
    private val fragment: LibraryFragment,
    private val dialogBindingDelegate: Lazy<Any>,
    private val action: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        when (action) {
            0 -> {
                // Direction changes only while title sort is chosen. With recently-added selected,
                // taps on either direction button are ignored.
                if (fragment.titleRadioButton == "checked" && !fragment.isAscending) {
                    fragment.isAscending = true
                    // Colours are skipped when there is no context, but the state below still
                    // flips.
                    fragment.context?.let { ctx ->
                        // Highlight the ascending button and dim the descending one
                        val sortBinding = dialogBindingDelegate.value as SortDialogBinding
                        sortBinding.ascendingSortBtn.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                        sortBinding.descendingSortBtn.setTextColor(ContextCompat.getColor(ctx, R.color.light_grey))
                        sortBinding.ascendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                        (dialogBindingDelegate.value as SortDialogBinding).descendingSortBtn
                            .setBackgroundResource(R.color.transparent)
                    }
                    // These string fields mirror isAscending in the same "checked"/"unchecked"
                    // form that LibraryClickAction reads when the dialog opens.
                    fragment.ascSort = "checked"
                    fragment.descSort = "unchecked"
                }
            }
            1 -> {
                if (fragment.titleRadioButton == "checked" && fragment.isAscending) {
                    fragment.isAscending = false
                    // As in the ascending branch, the colours need a context, while the state
                    // change does not.
                    fragment.context?.let { ctx ->
                        // Highlight the descending button and dim the ascending one
                        val sortBinding = dialogBindingDelegate.value as SortDialogBinding
                        sortBinding.descendingSortBtn.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                        sortBinding.ascendingSortBtn.setTextColor(ContextCompat.getColor(ctx, R.color.light_grey))
                        sortBinding.descendingSortBtn.setBackgroundResource(R.drawable.button_bg)
                        (dialogBindingDelegate.value as SortDialogBinding).ascendingSortBtn
                            .setBackgroundResource(R.color.transparent)
                    }
                    fragment.ascSort = "unchecked"
                    fragment.descSort = "checked"
                }
            }
            2 -> {
                if (!fragment.isTitleSort) {
                    fragment.isTitleSort = true
                    (dialogBindingDelegate.value as SortDialogBinding).recentlyAddedRadio.isChecked = false
                    (dialogBindingDelegate.value as SortDialogBinding).titleRadio.isChecked = true
                    fragment.onTitleSortSelected(dialogBindingDelegate.value as SortDialogBinding)
                    // The radio strings are written after onTitleSortSelected runs, so that call
                    // still sees the previous string values.
                    fragment.titleRadioButton = "checked"
                    fragment.recentRadioButton = "unchecked"
                }
            }
            else -> {
                // Any code other than 0 to 2 selects recently-added sorting, the mirror image of
                // code 2.
                if (fragment.isTitleSort) {
                    fragment.isTitleSort = false
                    (dialogBindingDelegate.value as SortDialogBinding).titleRadio.isChecked = false
                    (dialogBindingDelegate.value as SortDialogBinding).recentlyAddedRadio.isChecked = true
                    fragment.onRecentSortSelected(dialogBindingDelegate.value as SortDialogBinding)
                    fragment.titleRadioButton = "unchecked"
                    fragment.recentRadioButton = "checked"
                }
            }
        }
        return Unit
    }
}
