/*
 * Waits two seconds, then clears the error on the slider's name input.
 */
package app.videolist

import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.delay

suspend fun VideoListFragment.clearError() {
    delay(2000)
    sliderBinding.nameInput.error = null
}
