/*
 * Acts as an (IntArray) -> Unit callback that hands the samples to the seek bar, then calls
 * onLoaded.
 */
package app.waveform

import com.example.audioeditor.lib.waveform.WaveformSeekBar

class SampleReceiver(
    private val seekBar: WaveformSeekBar,
    private val onLoaded: () -> Unit,
) : (IntArray) -> Unit {

    override operator fun invoke(samples: IntArray) {
        seekBar.setSample(samples)
        onLoaded()
    }
}
