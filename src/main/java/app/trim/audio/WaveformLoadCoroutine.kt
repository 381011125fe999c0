/*
 * Loads the waveform for tracks shorter than one hour. Longer tracks instead stop playback and
 * show a dialog saying no waveform can be made. A file path is used before a URI, and each source
 * passes a WaveformCallback with its own code, 2 for a path and 3 for a URI. Load exceptions are
 * logged, not thrown. If both path and URI are null, nothing happens.
 */
package app.trim.audio

import android.media.MediaPlayer
import android.net.Uri
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import databinding.DialogWaveformNotCreatedBinding
import utils.AudioUtils

internal suspend fun waveformLoadCoroutine(mediaPlayer: MediaPlayer, file: String?, fragment: TrimAudioFragment, uri: Uri?) {
    // 60 * 60 * 1000 ms is one hour, so a duration of 3600000 ms or more takes the dialog path.
    if (mediaPlayer.duration < 60 * 60 * 1000) {
        if (file != null) {
            try {
                fragment.binding.waveform.setSampleFrom(
                    file,
                    WaveformCallback(fragment,2)
                )
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }
        } else if (uri != null) {
            try {
                fragment.binding.waveform.setSampleFrom(uri,WaveformCallback(fragment ,3))
            } catch (e: Exception) {
                AudioUtils.logDebug(e)

            }
        }
    } else {
        // Audio longer than one hour: no waveform, inform the user instead

        fragment.stopPlayback()
        try {
            var alertDialog: AlertDialog? = null
            val dialogView by lazy { DialogWaveformNotCreatedBinding.inflate(fragment.layoutInflater) }
            val builder = fragment.context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
            dialogView.titleDialogWaveform.setText(fragment.getString(R.string.waveform_not_created))
            dialogView.tvDescription.setText(fragment.getString(R.string.sorry_waveform_cannot_be_created_as_duration_has_exceeded_the_limitation_of_1_5_hours))
            if (builder != null) {
                builder.setView(dialogView.root)
            }
            alertDialog = builder?.create()
            AudioUtils.setSafeOnClickListener(dialogView.tvOk) { alertDialog?.dismiss() }
            alertDialog?.setOnDismissListener {
                (dialogView.root.parent as? ViewGroup)?.removeView(dialogView.root)
            }
            // With no context the builder and the dialog are null, so this throws; the catch
            // swallows it and no dialog appears.
            alertDialog!!.show()
        } catch (_: Exception) {
        }
    }
}
