package app.pelrolin

import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import z5.delayMillis

/**
 * Suspends for 2000 ms, then removes the error message from the input layout.
 */
suspend fun clearErrorAfterDelay(fragment: PelroLinFragment) {
    delayMillis(2000L)
    fragment.binding.inputLayout.error = null
}
