/*
 * Click listener that dismisses the fragment's dialog when tapped; both mode branches make the
 * same null-checked dismiss call, so a missing dialog is simply skipped.
 */
package app.editaudio

import android.view.View
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment

class DialogDismissClickListener(private val fragment: EditAudioFragment, private val mode:Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(mode){
            0 -> { fragment.dialog?.dismiss() }
            else -> { fragment.dialog?.dismiss() }
        }
    }
}
