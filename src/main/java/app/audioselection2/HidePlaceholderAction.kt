/*
 * Hides the fragment's image placeholder.
 */
package app.audioselection2

import android.view.View
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment

class HidePlaceholderAction(private val fragment: AllAudiosSelectionFragment) {

    operator fun invoke() {
        // Acts only when the placeholder is visible, so invisible or already-gone placeholders are
        // left as they are.
        if (fragment.binding.imagePlaceholder.visibility == View.VISIBLE) {
            fragment.viewModel
            fragment.binding.imagePlaceholder.visibility = View.GONE
            fragment.binding.imagePlaceholder.visibility = View.GONE
        }
    }
}
