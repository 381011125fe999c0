package androidx.fragment.app

import androidx.activity.OnBackPressedCallback
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment

/** The pickers' back press, chosen by kind: 2 leaves the audio picker as its quit button does. */
class q0_2(private val kind: Int, private val target: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            2 -> AudioSelectionFragment.finishSelection(target as AudioSelectionFragment)
        }
    }
}
