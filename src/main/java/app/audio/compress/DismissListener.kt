/*
 * Closes one of the compress screen's dialogs when it is dismissed: code 0 the rename dialog, code
 * 1 the quit dialog and any other code the saving dialog, each passed with its root view to
 * dismissDialog.
 */
package app.audio.compress

import android.content.DialogInterface
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import utils.dismissDialog
class DismissListener(
    private val fragment: AudioCompressFragment,
    private val action: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (action) {
            0 -> {
                dismissDialog(fragment.renameDialog, fragment.renameDialogView)
            }
            1 -> {
                dismissDialog(fragment.quitDialog, fragment.quitDialogView)
            }
            else -> {
                dismissDialog(fragment.savingDialog, fragment.savingDialogRoot)
            }
        }
    }
}
