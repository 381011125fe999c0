/*
 * Estimates the compressed file size from the audio's duration and the chosen bitrate, then shows
 * it through sizeTextJob on the main thread.
 */
package app.audio.compress

import android.media.MediaPlayer
import android.net.Uri
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.formatSizeMb
import java.io.IOException

suspend fun AudioCompressFragment.durationJob(uri: Uri) {
    @Suppress("DEPRECATION")
    val mediaPlayer = MediaPlayer()

    // An IOException yields 0 ms and so an estimate of 0; the finally block releases the temporary
    // player on every path.
    val durationMs = try {
        context?.let { mediaPlayer.setDataSource(it, uri) }
        mediaPlayer.prepare()
        val duration = mediaPlayer.duration.toLong()
        duration
    } catch (e: IOException) {
        0L
    } finally {
        mediaPlayer.release()
    }

    // Estimated size in bytes from the duration and the bitrate in kbps
    val durationSeconds = durationMs / 1000
    // Seconds are truncated first, so 180500 ms at bitrate 128 gives 180 s and 128 * 1000 * 180 /
    // 8 = 2880000 bytes.
    val estimatedSizeBytes = bitrate.toLong() * 1000 * durationSeconds / 8
    val fileSize = formatSizeMb(estimatedSizeBytes)

    withContext(Dispatchers.Main) {
        sizeTextJob(fileSize)
    }
}
