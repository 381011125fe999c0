/*
 * Restores one of the fragment's range inputs when a dialog is dismissed, picked by the action
 * code: 0 restores the progress end, 1 the trim end, and any other value the trim start.
 */
package app.trim.audio

import android.content.DialogInterface
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import utils.AudioUtils

class TrimAudioDismissListener(private val fragment: TrimAudioFragment, private val action: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        when (action) {
            0 -> {
                AudioUtils.restoreInput(
                    fragment.progressEndInput,
                    fragment.progressEnd
                )
            }
            1 -> { AudioUtils.restoreInput(fragment.trimEndInput, fragment.trimEnd) }
            else -> { AudioUtils.restoreInput(fragment.trimStartInput, fragment.trimStart) }
        }
    }
}
