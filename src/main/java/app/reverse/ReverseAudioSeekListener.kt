/*
 * Turns user drags on a waveform seek bar into seeks on mediaPlayer for instance 0, or on
 * mediaPlayer2 for any other id.
 */
package app.reverse

import app.waveform.OnSeekListener
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.reverse_audio.ReverseAudio

class ReverseAudioSeekListener(
    val swap: ReverseAudio,
    val instanceId: Int,
) : OnSeekListener {

    override fun onProgressChanged(
        bar: WaveformSeekBar,
        progress: Float,
        fromUser: Boolean
    ) {
        when (instanceId) {
            0 -> {
                if (fromUser) {
                    // Progress is a percentage of the duration, so 25 on a 200000 ms track seeks
                    // to 50000 ms. Changes made by code are ignored, and the player must not be
                    // null.
                    val duration = progress * swap.mediaPlayer!!.getDuration() / 100
                    swap.mediaPlayer!!.seekTo(duration.toInt())
                }
            }

            else -> {
                if (fromUser) {
                    val progressInMillis = progress * swap.mediaPlayer2!!.getDuration() / 100
                    swap.mediaPlayer2!!.seekTo(progressInMillis.toInt())
                }
            }
        }
    }
}
