/*
 * Works as a zero-argument callback that, whatever the action, ends by closing the dialog and
 * returning Unit; only action 1 touches preferences and the fragment's sort.
 */
package app.library

import androidx.appcompat.app.AlertDialog
import com.example.audioeditor.ui.fragments.library.LibraryFragment

/**
 * The sort dialog's buttons: action 0 cancels, 1 saves the choices to BraveVelPrefs and applies
 * them. Both close the dialog.
 */
class SortDialogButtonAction(
    private val fragment: LibraryFragment,
    private val dialog: AlertDialog?,
    private val dialogBindingDelegate: Lazy<Any>,
    private val action: Int
) : () -> Any {

    override fun invoke(): Any {
        if (action == 1) {
            // Mode 0 is MODE_PRIVATE; with no activity attached the whole save is skipped without
            // notice, yet applySort below still runs.
            fragment.activity?.getSharedPreferences("BraveVelPrefs", 0)?.edit()
                ?.putString("titleRadioButton", fragment.titleRadioButton)
                ?.putString("recentRadioButton", fragment.recentRadioButton)
                ?.putString("ascSort", fragment.ascSort)
                ?.putString("descSort", fragment.descSort)
                ?.apply()
            fragment.applySort()
        }
        dialog?.dismiss()
        return Unit
    }
}
