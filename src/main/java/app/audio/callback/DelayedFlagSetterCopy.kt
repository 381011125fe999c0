/*
 * After a 200 ms suspend, sets isClickEnabled on video back to true.
 */
package app.audio.callback

import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import kotlinx.coroutines.delay

class DelayedFlagSetterCopy(private val video: AudioToVideo) {
    suspend fun run() {
        delay(200)
        video.isClickEnabled = true
    }
}
