/*
 * Closes the sort dialog, either dropping or committing the choices held in the fragment's four
 * string states. The saved states are the ones SortRadioClickAction updated while the dialog was
 * open, and SortDialogAction reads the same keys back the next time the dialog opens.
 */
package app.folderimages.actions

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.velvara.binding.SortDialogBinding
import utils.AudioUtils
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment

/**
 * Id 0 is cancel and only dismisses through AudioUtils.dismissDialog. Any other id refreshes the
 * grid, writes the four states to BraveVelPrefs, then dismisses.
 */
class SortSaveAction(
    val fragment: FolderImagesSelectionFragment,
    val dialog: AlertDialog?,
    val dialogBinding: Lazy<SortDialogBinding>,
    val actionId: Int
) : () -> Unit {

    override operator fun invoke() {
        when (actionId){
            0-> { AudioUtils.dismissDialog(dialog, dialogBinding.value.root) }
            else->{
                fragment.refreshGrid(true)

                // Each key gets its own edit and apply, which writes asynchronously; a null
                // activity skips the write silently. titleRadioButton stores dateState and
                // recentRadioButton stores nameState, matching the reads in SortDialogAction.
                fragment.activity?.getSharedPreferences(
                    "BraveVelPrefs",
                    Context.MODE_PRIVATE
                )?.edit()
                    ?.putString("titleRadioButton", fragment.dateState)?.apply()
                fragment.activity?.getSharedPreferences(
                    "BraveVelPrefs",
                    Context.MODE_PRIVATE
                )?.edit()
                    ?.putString("recentRadioButton", fragment.nameState)?.apply()
                fragment.activity?.getSharedPreferences(
                    "BraveVelPrefs",
                    Context.MODE_PRIVATE
                )?.edit()
                    ?.putString("ascSort", fragment.ascendingState)?.apply()
                fragment.activity?.getSharedPreferences(
                    "BraveVelPrefs",
                    Context.MODE_PRIVATE
                )?.edit()
                    ?.putString("descSort", fragment.descendingState)?.apply()

                AudioUtils.dismissDialog(dialog, dialogBinding.value.root)
            }
        }
    }
}
