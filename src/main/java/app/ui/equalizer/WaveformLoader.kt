package app.ui.equalizer

import android.net.Uri
import com.example.bravevel.ui.fragments.home.equalizer.EqualizerFragment
import app.waveform.WaveformMode
// Loads the waveform from the file path if there is one, else from the uri
internal fun loadWaveform(fragment: EqualizerFragment, filePath: String?, fileUri: Uri?) {
    if (filePath != null) {
        fragment.binding.waveformSeekBar.setSampleFrom(filePath, WaveformMode.FROM_PATH)
    } else if (fileUri != null) {
        fragment.binding.waveformSeekBar.setSampleFrom(fileUri, WaveformMode.FROM_URI)
    }
}
