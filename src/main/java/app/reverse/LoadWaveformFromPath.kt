/*
 * Loads the second seek bar's waveform from a file path when one is given, otherwise from a URI.
 */
package app.reverse

import android.net.Uri
import app.waveform.WaveformMode
import com.example.bravevel.ui.fragments.home.reverse_audio.ReverseAudio

suspend fun ReverseAudio.loadWaveformFromPath(path: String?, uri: Uri?) {
    if (path != null) {
        binding.seekBar2.setSampleFrom(path, WaveformMode.FROM_PATH)
    } else if (uri != null) {
        binding.seekBar2.setSampleFrom(uri, WaveformMode.FROM_URI)
    }
}
