/*
 * After a one-second suspend, hides the waveform loader and shows the waveform, play button and
 * time text. It also sets the wave width to 4 and the maximum progress to 100, the scale that
 * WaveformSeekListener divides by.
 */
package app.audio.callback

import android.view.View
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import kotlinx.coroutines.delay

class WaveformRevealCoroutine(private val video: AudioToVideo) {
    suspend fun run() {
        delay(1000)
        video.binding.waveformLoader.visibility = View.GONE
        video.binding.waveformSeekBar.visibility = View.VISIBLE
        video.binding.audioPlayButton.visibility = View.VISIBLE
        video.binding.audioTimeText.visibility = View.VISIBLE
        video.binding.waveformSeekBar.waveWidth = 4 * 1f
        video.binding.waveformSeekBar.maxProgress = 100F
    }
}
