/*
 * When one of the equalizer dialogs is dismissed, hands that dialog and its stored view to
 * AudioUtils.dismissDialog. EqualizerClickListener attaches mode 2 to the saving dialog.
 */
package app.ui.equalizer

import android.content.DialogInterface
import com.example.bravevel.ui.fragments.home.equalizer.EqualizerFragment
import utils.AudioUtils

class EqualizerDismissListener(
    val fragment: EqualizerFragment,
    val mode: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Mode 0 is the quit dialog, mode 1 is the rename dialog, and any other value is the
        // saving dialog.
        when (mode) {
            0 -> {
                AudioUtils.dismissDialog(
                    fragment.quitDialog,
                    fragment.quitDialogView
                )
            }

            1 -> {
                AudioUtils.dismissDialog(
                    fragment.renameDialog,
                    fragment.renameDialogView
                )
            }

            else -> {
                AudioUtils.dismissDialog(
                    fragment.savingDialog,
                    fragment.savingDialogView
                )
            }
        }
    }
}
