/*
 * Turns a waveform drag into a player seek; variant 0 drives mediaPlayer and any other value
 * drives mediaPlayer2.
 */
package app.jalleria

import app.waveform.OnSeekListener
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.bravevel.ui.fragments.home.noise_reducer.JalleRiaFragment

class JalleRiaSeekListener(
    private val fragment: JalleRiaFragment,
    private val variant: Int,
) : OnSeekListener {

    override fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        when (variant) {
            0 -> if (fromUser) {
                // Progress is a 0–100 percentage: 25f on a 200000 ms track gives 50000 ms. Only
                // user drags seek, so progress updates made by code never trigger a seek.
                val newPosition = (progress * fragment.mediaPlayer!!.duration / 100).toInt()
                fragment.mediaPlayer!!.seekTo(newPosition)
            }
            else -> if (fromUser) {
                val newPosition = (progress * fragment.mediaPlayer2!!.duration / 100).toInt()
                fragment.mediaPlayer2!!.seekTo(newPosition)
            }
        }
    }
}
