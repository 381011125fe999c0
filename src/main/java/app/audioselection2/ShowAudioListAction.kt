package app.audioselection2

import android.view.View
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment

/** After a search matched audios: the list shows instead of the placeholder (main thread). */
class ShowAudioListAction(private val fragment: AllAudiosSelectionFragment) {
    operator fun invoke() {
        fragment.binding.imagePlaceholder.visibility = View.GONE
        fragment.binding.textPlaceholder.visibility = View.GONE
        fragment.binding.recyclerview.visibility = View.VISIBLE
    }
}
