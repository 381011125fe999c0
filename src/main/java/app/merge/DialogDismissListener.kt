/*
 * Closes one of the merge screen's dialogs when it is dismissed; in the fallback mode it instead
 * tears down the current player, its seek updates and any trim job, then asks the fragment to
 * merge again.
 */
package app.merge

import android.content.DialogInterface
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import utils.AudioUtils

/** Mode 0 closes the rename dialog, mode 1 the saving dialog; any other mode resets the player. */
class DialogDismissListener(private val fragment: MergeAudiosFragment, private val mode: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        when (mode) {
            0 -> {
                AudioUtils.dismissDialog(fragment.renameDialog, fragment.renameDialogLayout)
            }

            1 -> {
                AudioUtils.dismissDialog(fragment.savingDialog, fragment.savingDialogLayout)
            }

            else -> {
                fragment.isPlayerActive = false
                // Release runs only when a player exists, and the seek callbacks are removed in
                // the same block so no queued seekRunnable runs against the released player.
                fragment.mediaPlayer?.let {
                    it.release()
                    fragment.handler.removeCallbacks(fragment.seekRunnable)
                }
                fragment.trimJob?.cancel()
                fragment.pausePlayback()
                // The player is rebuilt from the shown result.
                fragment.mergeAudio(
                    fragment.outputUri,
                    fragment.fileList.getOrNull(fragment.position)
                )
            }
        }
    }
}
