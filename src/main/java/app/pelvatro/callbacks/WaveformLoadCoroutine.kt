/*
 * Suspend wrapper that loads waveform samples from the given Uri into the fragment's first seek
 * bar.
 */
package app.pelvatro.callbacks

import android.net.Uri
import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment

internal class WaveformLoadCoroutine(
    private val fragment: PelvaTroFragment,
    private val uri: Uri
) {
    suspend fun load() {
        val waveformSeekBar = fragment.contentBinding.seekBar
        waveformSeekBar.setSampleFrom(uri)
    }
}
