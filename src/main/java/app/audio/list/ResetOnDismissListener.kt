/*
 * Whenever the attached dialog closes, dismisses the mix fragment's alert dialog for dialogIndex 0
 * and its pending loading dialog for any other index, each through AudioUtils.dismissDialog with
 * its matching root view.
 */
package app.audio.list

import android.content.DialogInterface
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import utils.AudioUtils

class ResetOnDismissListener(val fragment: MixAudioFragment, val dialogIndex: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (dialogIndex) {
            0 -> AudioUtils.dismissDialog(fragment.alertDialog, fragment.dialogRoot)
            else -> AudioUtils.dismissDialog(fragment.pendingDialog, fragment.loadingRoot)
        }
    }

}
