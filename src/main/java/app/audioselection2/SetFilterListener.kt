/*
 * Sends each audio the adapter reports as tapped to the fragment's openAudio.
 */
package app.audioselection2

import app.model.AudioModel
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment

class SetFilterListener(private val fragment: AllAudiosSelectionFragment) {

    operator fun invoke() {
        // The !! throws if the adapter is not yet created, so this must run after the fragment
        // builds it.
        fragment.adapter!!.selectionListener = { fragment.openAudio(it as AudioModel) }
    }
}
