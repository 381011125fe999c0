/*
 * Stands in for MediaRecorder under Robolectric. It adds up running time across start, pause and
 * resume. At stop, ffmpeg writes a 440 Hz tone of that length to the output path, as MP3 for a
 * .mp3 name and MP4 otherwise.
 */
package app.host

import android.media.MediaRecorder
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * The host's microphone: Robolectric's MediaRecorder writes nothing, so at stop this one writes a
 * real audio file (a tone, by the machine's ffmpeg) as long as the recorder ran, pauses left out.
 */
@Implements(MediaRecorder::class)
class ShadowMicrophone : ShadowMediaRecorder() {
    private var path: String? = null
    private var runningSince = 0L
    private var recordedMs = 0L
    private var running = false

    @Implementation
    override fun setOutputFile(path: String) {
        super.setOutputFile(path)
        this.path = path
    }

    @Implementation
    override fun start() {
        super.start()
        // Each start counts from zero, so a reused recorder carries no time over.
        recordedMs = 0L
        resume()
    }

    @Implementation
    fun pause() {
        // Only a running stretch adds time; a pause while paused adds nothing.
        if (running) recordedMs += SystemClock.uptimeMillis() - runningSince
        running = false
    }

    @Implementation
    fun resume() {
        runningSince = SystemClock.uptimeMillis()
        running = true
    }

    @Implementation
    override fun stop() {
        pause()
        super.stop()
        // With no output file set, stop ends after the base stop and writes nothing.
        val out = File(path ?: return)
        out.parentFile?.mkdirs()
        // At least 0.1 s is written; 2350 ms recorded gives duration=2.35.
        val seconds = maxOf(recordedMs, 100L) / 1000.0
        val process = ProcessBuilder(
            "ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds",
            "-f", if (out.extension.lowercase() == "mp3") "mp3" else "mp4", out.absolutePath
        ).redirectErrorStream(true).start()
        process.waitFor()
        // A nonzero ffmpeg exit fails the stop, with ffmpeg's merged output as the message.
        check(process.exitValue() == 0) { process.inputStream.bufferedReader().readText() }
    }
}
