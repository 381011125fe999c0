/*
 * Loads waveform samples for the chosen audio into the fragment's waveform seek bar, reading from
 * a file path when one is given and otherwise from a content URI. Tracks of 3600000 ms or longer
 * skip sampling; instead the loading view is hidden and a dialog explains why, and its OK button
 * and dismiss listener handle what follows.
 */
package app.insertaudio

import android.media.MediaPlayer
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.home.DialogDismissListener
import app.navigation.NavigationAction
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.insert_audio.InsertAudioFragment
import utils.AudioUtils

class WaveformLoadCoroutine(private val player: MediaPlayer, private val path: String?, private val fragment: InsertAudioFragment, private val uri: Uri?) {
    private fun handleClick() {
        // Audio of an hour or more gets no waveform, only a notice dialog
        if (player.duration < 3600000) {
            // When path and uri are both null, nothing is loaded and the loading view is left as
            // it is.
            if (path != null) {
                try {
                    fragment.binding.waveformSeekBar.setSampleFrom(path, InsertAudioCallback(fragment, 3))
                } catch (e: Exception) {
                    AudioUtils.logDebug(e)
                } catch (e: OutOfMemoryError) {
                    AudioUtils.logDebug(e)
                }
            } else if (uri != null) {
                try {
                    fragment.binding.waveformSeekBar.setSampleFrom(uri, InsertAudioCallback(fragment, 4))
                } catch (e: Exception) {
                    AudioUtils.logDebug(e)
                } catch (e: OutOfMemoryError) {
                    AudioUtils.logDebug(e)
                }
            }
        } else {
            fragment.hideLoading()
            try {
                val dialogBinding by kotlin.lazy(InsertAudioCallback(fragment, 2))
                // If the fragment has no context, the builder is null, the !! below throws, and
                // the empty catch means no dialog is shown.
                val dialogBuilder = fragment.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
                dialogBinding.tvTitle.text = fragment.getString(R.string.waveform_not_created)
                dialogBinding.tvMessage.text = fragment.getString(R.string.sorry_waveform_cannot_be_created_as_duration_has_exceeded_the_limitation_of_1_5_hours)
                dialogBuilder?.setView(dialogBinding.root)
                val customAlertDialog = dialogBuilder?.create()
                AudioUtils.setSafeOnClickListener(dialogBinding.tvOk, NavigationAction(4, fragment, customAlertDialog, dialogBinding.root))
                customAlertDialog?.setOnDismissListener(DialogDismissListener(customAlertDialog, dialogBinding.root, 2))
                customAlertDialog!!.show()
            } catch (e: Exception) {
            }
        }
    }
    fun run() = handleClick()
}
