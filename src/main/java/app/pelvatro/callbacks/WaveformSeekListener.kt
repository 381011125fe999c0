/*
 * Seek listener that maps waveform bar progress, treated as a percentage, onto playback position
 * in milliseconds; mode 0 drives mediaPlayer and any other mode drives mediaPlayer2.
 */
package app.pelvatro.callbacks

import app.waveform.OnSeekListener
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment

internal class WaveformSeekListener(
    private val fragment: PelvaTroFragment,
    private val mode: Int
) : OnSeekListener {
    override fun onProgressChanged(view: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        when (mode) {
            0 -> {
                // Only user drags seek; progress set from code arrives with fromUser false and is
                // ignored. Example: 25f on a 200000 ms track seeks to 50000 ms.
                if (fromUser) {
                    val value = progress * fragment.mediaPlayer!!.duration / 100
                    fragment.mediaPlayer!!.seekTo(value.toInt())
                }
            }
            else -> {
                if (fromUser) {
                    val value2 = progress * fragment.mediaPlayer2!!.duration / 100
                    fragment.mediaPlayer2!!.seekTo(value2.toInt())
                }
            }
        }
    }
}
