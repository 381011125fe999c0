/*
 * Waits two seconds by suspending, not blocking, then clears the rename input's shown error.
 */
package app.pelrolin

import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import kotlinx.coroutines.delay

suspend fun clearErrorAfterDelay(fragment: PelroLinFragment) {
    delay(2000L)
    fragment.renameBinding.nameInput.error = null
}
