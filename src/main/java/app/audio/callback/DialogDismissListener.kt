/*
 * Cleans up a dialog when it is dismissed by handing the dialog and the root view of its view
 * binding to AudioUtils.dismissDialog. The integer kind only decides which binding class the
 * lazily held value is cast to before its root is read, so the kind must match the binding's real
 * type or the cast throws ClassCastException.
 */
package app.audio.callback

import android.content.DialogInterface
import app.velvara.binding.QuitDialogBinding
import app.velvara.binding.RenameDialogBinding
import utils.AudioUtils
import android.app.Dialog

class DialogDismissListener(
    val dialog: Dialog?,
    val binding: Lazy<Any>,
    val kind: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        // Kinds 1, 5, 8 and 9 cast to RenameDialogBinding. Kinds 0, 2, 3, 4, 6, 7 and 10, plus any
        // other value through the else branch, cast to QuitDialogBinding.
        when (kind) {
            0 -> AudioUtils.dismissDialog(dialog, (binding.value as QuitDialogBinding).root)
            1 -> AudioUtils.dismissDialog(dialog, (binding.value as RenameDialogBinding).root)
            2 -> AudioUtils.dismissDialog(dialog, (binding.value as QuitDialogBinding).root)
            3 -> AudioUtils.dismissDialog(dialog, (binding.value as QuitDialogBinding).root)
            4 -> AudioUtils.dismissDialog(dialog, (binding.value as QuitDialogBinding).root)
            5 -> AudioUtils.dismissDialog(dialog, (binding.value as RenameDialogBinding).root)
            6 -> AudioUtils.dismissDialog(dialog, (binding.value as QuitDialogBinding).root)
            7 -> AudioUtils.dismissDialog(dialog, (binding.value as QuitDialogBinding).root)
            8 -> AudioUtils.dismissDialog(dialog, (binding.value as RenameDialogBinding).root)
            9 -> AudioUtils.dismissDialog(dialog, (binding.value as RenameDialogBinding).root)
            10 -> AudioUtils.dismissDialog(dialog, (binding.value as QuitDialogBinding).root)
            else -> AudioUtils.dismissDialog(dialog, (binding.value as QuitDialogBinding).root)
        }
    }
}
