/*
 * Loads the audio at the given URI into the fragment's first waveform view, binding.waveform.
 */
package app.cydavan.actions

import android.net.Uri
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment

suspend fun loadLeftWaveform(fragment: CydaVanFragment, uri: Uri) {
    fragment.binding.waveform.setSampleFrom(uri)
}
