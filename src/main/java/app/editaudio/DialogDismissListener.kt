/*
 * Reacts to a dialog closing: in mode 0 it stops playback and reloads the edited audio into the
 * fragment, and in any other mode it passes the fragment's alert dialog and view to
 * AudioUtils.dismissDialog.
 */
package app.editaudio

import android.content.DialogInterface
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import utils.AudioUtils
class DialogDismissListener(private val fragment: EditAudioFragment, private val mode:Int): DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when(mode){
            0 -> {
                fragment.isPlaybackActive = false
                // The player is released and progress callbacks are removed only when mediaPlayer
                // is non-null, but loadAudio still runs either way.
                if (fragment.mediaPlayer != null) {
                    fragment.player.release()
                    fragment.handler.removeCallbacks(fragment.progressRunnable)
                }
                fragment.loadAudio(fragment.audioUri, fragment.audioFileInfo?.path)
            }
            else -> {
                AudioUtils.dismissDialog(fragment.alertDialog, fragment.alertDialogView)
            }
        }
    }
}
