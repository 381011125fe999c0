package app.waveform

import com.example.audioeditor.lib.waveform.WaveformSeekBar

/** Hears the waveform's progress change, by a touch (fromUser) or from code. */
fun interface OnSeekListener {
    fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean)
}
