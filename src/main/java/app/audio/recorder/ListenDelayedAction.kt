package app.audio.recorder

import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import kotlinx.coroutines.delay

/**
 * Waits 200 ms, then runs the fragment's delete action for the given position.
 */
class ListenDelayedAction(
    private val fragment: ListenFragment,
    private val position: Int
) {
    /**
     * The position is fixed at construction and used unchanged after the 200 ms wait.
     */
    suspend operator fun invoke() {
        delay(200)
        fragment.deleteRecording(position)
    }
}
