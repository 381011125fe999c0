/*
 * Loads the compress screen's waveform view from the audio at the given URI.
 */
package app.audio.compress

import android.net.Uri
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment

suspend fun AudioCompressFragment.loadWaveformJob(uri: Uri) {
    binding.waveform.setSampleFrom(uri)
}
