package audioselection

import androidx.lifecycle.Observer
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment

/**
 * The picker's observer of the shared search text, chosen by kind: 0 is the audio picker, whose
 * search header closes when a list page clears the search (sets it to null).
 */
class SelectionObserver(private val kind: Int, private val fragment: AudioSelectionFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        when (kind) {
            0 -> if (value == null && fragment.binding.etSearch.visibility == android.view.View.VISIBLE) fragment.resetSearchUi()
        }
    }
}
