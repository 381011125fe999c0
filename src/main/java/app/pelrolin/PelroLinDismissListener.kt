/*
 * When a dialog is dismissed, closes one of the fragment's dialogs through
 * AudioUtils.dismissDialog, picked by variant: 0 the quit dialog, 1 the rename dialog, and any
 * other value the general dialog with its content view.
 */
package app.pelrolin

import android.content.DialogInterface

import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment

import utils.AudioUtils

class PelroLinDismissListener(val fragment: PelroLinFragment, val variant: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (variant) {
            0 -> {
                AudioUtils.dismissDialog(fragment.quitDialog, fragment.quitRoot)
            }
            1 -> {
                AudioUtils.dismissDialog(fragment.renameDialog, fragment.renameRoot)
            }
            else -> {
                AudioUtils.dismissDialog(fragment.dialog, fragment.dialogContent)
            }
        }
    }
}
