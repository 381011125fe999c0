package app.tools

import android.os.Looper
import app.start.AppStart
import app.start.MediaFiles
import listeners.ExecutionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.AudioUtils
import java.io.File

/** The FFmpeg runner the tools share: how it splits their arguments and how it reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FfmpegRunnerTest {
    /** Runs the command and waits on the main looper for the result: null on success, else the output. */
    private fun run(command: Array<String>): String? {
        var result: String? = "none"
        var done = false
        AudioUtils.executeCommandWithCallback(command, object : ExecutionCallback {
            override fun onSuccess() {
                assertEquals(Looper.getMainLooper(), Looper.myLooper())
                result = null; done = true
            }

            override fun onFailure(output: String, message: String) {
                result = output; done = true
            }
        })
        val end = System.currentTimeMillis() + 30_000
        while (!done && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("ffmpeg reported", done)
        return result
    }

    @Test
    fun elementsWithSeveralTokensAndQuotesAreSplitAsACommandLine() {
        val context = RuntimeEnvironment.getApplication()
        val out = AudioUtils.createOutputFile(context, "mp3", "tone test")
        // Elements as the tools build them: several tokens in one, literal quotes, an empty one.
        val command = arrayOf("-y", "-f lavfi -i \"sine=frequency=440:duration=1\"", "", "-b:a 128k", "\"${out.path}\"")
        assertEquals(null, run(command))
        assertTrue(out.length() > 0)
        // The host's players know the written file: one second of audio.
        MediaFiles.install()
        val player = android.media.MediaPlayer().apply { setDataSource(out.path); prepare() }
        assertTrue(player.duration in 950..1150)
    }

    @Test
    fun aFailedRunReportsTheOutput() {
        val output = run(arrayOf("-y", "-i", "/no/such/input.mp3", File.createTempFile("out", ".mp3").path))
        assertTrue(output!!.contains("No such file"))
    }

    @Test
    fun nameChecksAndOutputNames() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Enter valid name", AudioUtils.validateFileName("  ", "mp3"))
        assertEquals("Enter valid name", AudioUtils.validateFileName("a/b", "mp3"))
        val first = AudioUtils.createOutputFile(context, "mp3", "my song")
        assertEquals("my song.mp3", first.name)
        assertEquals("File doesnot exist", AudioUtils.validateFileName("my song", "mp3"))
        first.writeText("x")
        assertEquals("File exists", AudioUtils.validateFileName("my song", "MP3"))
        assertEquals("my song_1.mp3", AudioUtils.createOutputFile(context, "mp3", "my song").name)
    }
}
