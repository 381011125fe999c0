package app.trim.audio

import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment

/**
 * Runs when the trim screen's waveform has its samples: kind 2 after loading from a path, 3 from a
 * uri. Either way the bar starts at the beginning with its marker there.
 */
class WaveformCallback(private val fragment: TrimAudioFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.binding.waveform.progress = 0f
        fragment.binding.waveform.setMarker(hashMapOf(0f to ""))
        return null
    }
}
