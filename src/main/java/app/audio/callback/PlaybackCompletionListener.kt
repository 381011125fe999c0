/*
 * Resets playback when a MediaPlayer finishes, with the constructor's loader choosing the target.
 * With 0, the main waveform and play button return to the start. With 1, the video seek bar
 * returns to the start and shows zero over the full duration. Any other value rewinds the trim
 * sheet's waveform and marker to 0 and starts the player again.
 */
package app.audio.callback

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import java.util.HashMap
import utils.AudioUtils

class PlaybackCompletionListener(val video: AudioToVideo, val loader: Int) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(loader: MediaPlayer) {
        // The finished player parameter is also named loader, so this.loader is needed to read the
        // constructor value.
        when (this.loader) {
            0 -> {
                video.binding.waveformSeekBar.progress = 0F
                video.mediaPlayer.pause()
                video.mediaPlayer.seekTo(0)
                video.binding.audioPlayButton.setImageResource(R.drawable.audio_play_btn)
                video.binding.audioTimeText.text = "00:00"
            }

            1 -> {
                video.binding.videoSeekBar.progress = 0
                video.mediaPlayer.pause()
                video.mediaPlayer.seekTo(0)
                video.binding.videoPlayButton.setImageResource(R.drawable.audio_play_white_btn)
                // The text becomes "00:00/" followed by the full duration formatted by
                // AudioUtils.formatDuration.
                val txt = "00:00/" + AudioUtils.formatDuration(video.mediaPlayer.duration)
                video.binding.videoTimeText.text = txt
            }

            else -> {
                video.trimBinding.waveformSeekBar.progress = 0F
                val waveformMarker: HashMap<Float, String> = HashMap()
                // A single marker at 0 replaces any earlier marker map on the trim waveform.
                waveformMarker[0.0f] = ""
                video.trimBinding.waveformSeekBar.setMarker(waveformMarker)
                video.mediaPlayer.start()
            }
        }
    }
}
