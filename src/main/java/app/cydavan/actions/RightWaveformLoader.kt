/*
 * Loads the audio at the given URI into the fragment's second waveform view, binding.waveform2.
 */
package app.cydavan.actions

import android.net.Uri
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment

suspend fun loadRightWaveform(fragment: CydaVanFragment, uri: Uri) {
    fragment.binding.waveform2.setSampleFrom(uri)
}
