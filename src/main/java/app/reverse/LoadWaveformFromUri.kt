/*
 * Loads the first seek bar's waveform samples from a URI.
 */
package app.reverse

import android.net.Uri
import com.example.bravevel.ui.fragments.home.reverse_audio.ReverseAudio

suspend fun ReverseAudio.loadWaveformFromUri(uri: Uri?) {
    binding.seekBar.setSampleFrom(uri)
}
