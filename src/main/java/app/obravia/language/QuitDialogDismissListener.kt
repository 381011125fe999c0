/*
 * Passes the current contents of the two shared Ref boxes to AudioUtils.dismissDialog whenever the
 * dialog is dismissed, the same way for every mode. The DialogInterface argument is ignored, so
 * what gets cleaned up is whatever the boxes hold at that moment.
 */
package app.obravia.language

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import utils.AudioUtils.dismissDialog
class QuitDialogDismissListener(
    private val alertDialog: Ref.ObjectRef<AlertDialog?>,
    private val dialogView: Ref.ObjectRef<ConstraintLayout?>,
    private val mode: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Each mode belongs to another screen; all of them clean up the same way.
        when (mode) {
            0 -> {
                dismissDialog(alertDialog.element, dialogView.element)
            }

            else -> {
                dismissDialog(alertDialog.element, dialogView.element)
            }
        }
    }
}
