/*
 * Builds a 2 s mono file with mobile-ffmpeg, 1 s of silence followed by 1 s of a 300 Hz tone at
 * 8000 Hz, and checks that WaveformSeekBar's samples are low over the first half and high over the
 * second. Loading finishes through a callback, so the test polls until it fires or 30 s pass.
 */
package app.tools

import android.os.Looper
import com.arthenica.mobileffmpeg.FFmpeg
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The waveform shows the file's own shape: a silent first half, a loud second half. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WaveformTest {
    @Test
    fun barsFollowTheFileLoudness() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "half silent.wav")
        val rc = FFmpeg.execute(
            arrayOf("-y", "-f lavfi -i anullsrc=r=8000:cl=mono:d=1", "-f lavfi -i sine=frequency=300:sample_rate=8000:duration=1",
                "-filter_complex concat=n=2:v=0:a=1", "\"${file.path}\"")
        )
        // A return code of 0 means ffmpeg succeeded.
        assertEquals(0, rc)
        val bar = WaveformSeekBar(app)
        var loaded = false
        bar.setSampleFrom(file.path) { loaded = true }
        val end = System.currentTimeMillis() + 30_000
        while (!loaded && System.currentTimeMillis() < end) {
            // The sleep gives background loading time to post its result; idle() alone only runs
            // tasks already queued.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The app's duration read knows the real file (the host's media stand-in).
        assertEquals(2000L, utils.AudioUtils.getAudioDuration(file.path))
        val sample = bar.sample!!
        val half = sample.size / 2
        // Ten bars on each side of the middle are skipped, where silence turns into the tone.
        assertTrue(sample.take(half - 10).all { it < 100 })
        assertTrue(sample.drop(half + 10).all { it > 2000 })
    }
}
