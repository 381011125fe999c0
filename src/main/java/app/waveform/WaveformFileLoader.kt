/*
 * Asks the seek bar to read samples from the audio file's path in the default waveform mode.
 */
package app.waveform

import com.example.audioeditor.lib.waveform.WaveformSeekBar
import java.io.File
import app.waveform.WaveformMode
class WaveformFileLoader(private val seekBar: WaveformSeekBar, private val audioFile: File) {

    fun load() {
        seekBar.setSampleFrom(audioFile.path, WaveformMode.DEFAULT)
    }
}
