package app.speed

import android.content.DialogInterface
import android.view.ViewGroup
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment

/**
 * When the rename (kind 0) or quit (kind 1) dialog closes, its layout leaves the dialog's window,
 * so the next dialog can take the same binding's root.
 */
class AudioSpeedDismiss(private val fragment: AudioSpeedFragment, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val root = if (kind == 0) {
            fragment.renameDialogBinding().nameInput.error = null
            fragment.renameDialogView
        } else {
            fragment.quitDialogView
        }
        (root?.parent as? ViewGroup)?.removeView(root)
    }
}
