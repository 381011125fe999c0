/*
 * Turns user drags on a waveform seek bar into a seek on one of the fragment's three media
 * players, chosen by the index fixed at construction.
 */
package app.cydavan.actions

import app.waveform.OnSeekListener
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment

class SeekBarChangeListener(
    val fragment: CydaVanFragment,
    val playerIndex: Int,
) : OnSeekListener {
    override fun onProgressChanged(
        waveformSeekBar: WaveformSeekBar,
        progress: Float,
        isUser: Boolean
    ) {
        // Index 0 maps to mediaPlayer1 and 1 to mediaPlayer2. Any other value, including a
        // negative one, maps to mediaPlayer3.
        when (playerIndex) {
            0 -> {
                if (isUser) {
                    // Progress is treated as a percentage of duration: progress 25.0 with duration
                    // 8000 gives 2000.0, and toInt truncates it to 2000. Changes not made by the
                    // user are ignored.
                    val duration = (progress * fragment.mediaPlayer1.duration / 100)
                    fragment.mediaPlayer1.seekTo(duration.toInt())
                }
            }
            1 -> {
                if (isUser) {
                    val duration = (progress * fragment.mediaPlayer2.duration / 100)
                    fragment.mediaPlayer2.seekTo(duration.toInt())
                }
            }
            else -> {
                if (isUser) {
                    val duration = (progress * fragment.mediaPlayer3.duration / 100)
                    fragment.mediaPlayer3.seekTo(duration.toInt())
                }
            }
        }
    }
}
