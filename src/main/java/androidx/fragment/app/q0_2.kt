package androidx.fragment.app

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment

/**
 * The app's back-press callbacks, one kind per screen. Kind 2: the audio picker leaves as its quit
 * button does; kind 6: the video picker likewise. Kind 15: the silence remover asks before leaving once silence was removed, else
 * goes up.
 */
class q0_2(private val kind: Int, private val owner: Fragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            2 -> AudioSelectionFragment.finishSelection(owner as AudioSelectionFragment)
            6 -> VideoSelectionFragment.resetAndNavigateHome(owner as VideoSelectionFragment)
            15 -> {
                val fragment = owner as PelvaTroFragment
                if (fragment.isSilenceRemoved) fragment.showConfirmDialog() else fragment.findNavController().navigateUp()
            }
            else -> owner.findNavController().navigateUp()
        }
    }
}
