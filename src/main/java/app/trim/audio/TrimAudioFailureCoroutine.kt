/*
 * Runs the failure path after a trim command. It ends processing, resets the saving dialog to zero
 * progress with a failed message, and dismisses that dialog.
 */
package app.trim.audio

import android.widget.Toast
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import utils.AudioUtils

internal suspend fun trimAudioFailureCoroutine(
    fragment: TrimAudioFragment
) {
    AudioUtils.finishProcessing()
    fragment.savingDialogBinding.progressBar.setProgress(0)
    fragment.savingDialogBinding.savingText.setText(fragment.getString(R.string.failed))
    fragment.dismissProgressDialog()
    // Equal start and end time labels get a toast naming both crop sliders having the same value
    // as the cause; with no context the toast is skipped.
    if (fragment.binding.startTimeText.text == fragment.binding.endTimeText.text) {
        fragment.context?.let {
            Toast.makeText(
                it,
                fragment.getString(R.string.command_failed_because_both_crop_sliders_have_same_value),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
