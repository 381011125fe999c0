package app.home

import android.content.DialogInterface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AlertDialog
import utils.AudioUtils
import kotlin.jvm.internal.Ref

/**
 * One dismiss listener shared by several dialogs. Every kind, including unknown ones, passes the
 * same holder and view to AudioUtils.handleDialogDismiss.
 */
class DialogDismissListener(
    private val alertDialog: Ref.ObjectRef<AlertDialog>,
    private val dialogView: ConstraintLayout,
    private val kind: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (kind) {
            0 -> {
                // The holder's element is read when the dialog is dismissed, not at construction,
                // so the dialog can be put into the Ref after this listener is made.
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }

            1 -> {
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }

            2 -> {
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }

            3 -> {
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }

            4 -> {
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }

            5 -> {
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }

            6 -> {
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }

            7 -> {
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }

            else -> {
                AudioUtils.handleDialogDismiss(alertDialog.element, dialogView)
            }
        }
    }
}
