package app.speed

import android.net.Uri
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment

// Hands the audio URI to the waveform seek bar.
suspend fun loadWaveform(fragment: AudioSpeedFragment, uri: Uri) {
    // This suspends, so callers must run it inside a coroutine.
    fragment.binding.waveform.setSampleFrom(uri)
}
