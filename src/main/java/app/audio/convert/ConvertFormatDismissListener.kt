/*
 * Cleans up one of the convert-format screen's dialogs when it is dismissed, with the action code
 * choosing which one: 0 the rename dialog, 1 the quit dialog, and any other value the saving
 * dialog. Each branch passes the dialog and view stored on the fragment to dismissDialog.
 */
package app.audio.convert

import android.content.DialogInterface

import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat

import utils.AudioUtils

class ConvertFormatDismissListener(
    private val convertFormat: ConvertFormat,
    private val action: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (action) {
            0 -> {
                AudioUtils.dismissDialog(
                    convertFormat.renameDialog,
                    convertFormat.renameDialogView
                )
            }

            1 -> {
                AudioUtils.dismissDialog(
                    convertFormat.quitDialog,
                    convertFormat.quitDialogView
                )
            }

            else -> {
                AudioUtils.dismissDialog(
                    convertFormat.savingDialog,
                    convertFormat.savingDialogView
                )
            }
        }
    }
}
