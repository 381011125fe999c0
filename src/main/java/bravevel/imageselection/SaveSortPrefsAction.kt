/*
 * Handles the cancel and confirm buttons of the sort dialog, using the dialog and the lazy binding
 * created by ImageSelectionClickAction kind 2. Kind 0 only dismisses. Any other kind reads the
 * fragment fields that SortOptionClickAction set while the dialog was open, pushes them to the
 * view model, writes the four string flags to shared preferences, and then dismisses.
 */
package bravevel.imageselection

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.velvara.binding.SortDialogBinding
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import kotlin.jvm.internal.Lambda
import utils.AudioUtils

class SaveSortPrefsAction(
    fragment: ImageSelectionFragment, dialog: AlertDialog?, dialogView: Lazy<SortDialogBinding>,
    kind: Int
) : Lambda<Any?>(0), () -> Any? {
    private val kind = kind
    private val binding = dialogView
    private val dialog = dialog
    private val fragment = fragment



    override fun invoke(): Any? {
        when(kind){
            0->{
                val mainActivity = fragment.mainActivity
                // The dialog may be null; the root of the radio-group binding is passed along with
                // it.
                AudioUtils.dismissDialog(dialog, fragment.getRadioGroupBinding(binding).root)
                return Unit
            }

            else->{
                val mainActivity = fragment.mainActivity

                // isSearchVisible is true while the title option is selected, so it serves as the
                // sort-by-title value.
                fragment.viewModel.sortByTitle.f(fragment.isSearchVisible)

                // The direction is only pushed for title sorting; with recently added selected,
                // sortAscending keeps its previous value.
                if (fragment.isSearchVisible){
                    fragment.viewModel.sortAscending.f(fragment.isAscending)
                }

                // Each flag goes through its own edit and apply. If the fragment has no activity,
                // nothing is written, but the dialog is still dismissed below.
                fragment.activity?.getSharedPreferences("BraveVelPrefs",
                    Context.MODE_PRIVATE)?.edit()?.putString("titleRadioButton",
                    fragment.titleRadioButton)
                    ?.apply()
                fragment.activity?.getSharedPreferences("BraveVelPrefs",
                    Context.MODE_PRIVATE)?.edit()?.putString("recentRadioButton",
                    fragment.recentRadioButton)
                    ?.apply()

                fragment.activity?.getSharedPreferences("BraveVelPrefs",
                    Context.MODE_PRIVATE)?.edit()?.putString("ascSort",
                    fragment.ascSort)
                    ?.apply()

                fragment.activity?.getSharedPreferences("BraveVelPrefs",
                    Context.MODE_PRIVATE)?.edit()?.putString("descSort",
                    fragment.descSort)
                    ?.apply()

                AudioUtils.dismissDialog(dialog, fragment.getRadioGroupBinding(binding).root)
                return Unit
            }

        }
    }


}
