/*
 * Passes the song to the fragment's waveform view. The file path is preferred over the URI, and
 * nothing happens when both are null.
 */
package app.pelrolin

import android.net.Uri
import app.waveform.WaveformMode
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment

class WaveformLoader(
    private val songPath: String?,
    private val fragment: PelroLinFragment,
    private val songUri: Uri?
) {
    fun load() {
        if (songPath != null) {
            // This reads fragment.binding, so it must run only after the fragment's binding has
            // been set.
            fragment.binding.waveform.setSampleFrom(songPath, WaveformMode.FROM_PATH)
        } else if (songUri != null) {
            fragment.binding.waveform.setSampleFrom(songUri, WaveformMode.FROM_URI)
        }
    }
}
