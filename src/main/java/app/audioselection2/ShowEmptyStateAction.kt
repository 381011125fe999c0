package app.audioselection2

import android.view.View
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment

/** After a search matched nothing: the placeholder shows instead of the list (main thread). */
class ShowEmptyStateAction(private val fragment: AllAudiosSelectionFragment) {
    operator fun invoke() {
        fragment.binding.recyclerview.visibility = View.GONE
        fragment.binding.imagePlaceholder.visibility = View.VISIBLE
        fragment.binding.textPlaceholder.visibility = View.VISIBLE
    }
}
