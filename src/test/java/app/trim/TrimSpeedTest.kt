package app.trim

import android.content.Context
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import app.start.MediaFiles
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Trim and speed from home on a real 4 s tone; each output is checked with ffprobe. */
@RunWith(RobolectricTestRunner::class)
class TrimSpeedTest {
    @After
    fun tearDown() = AppStart.reset()

    private lateinit var nav: NavController

    /** From home to the tool with a picked 4 s tone, the output format set in the settings. */
    private fun open(tool: Int, format: String): Fragment {
        val activity = AppStart.home()
        activity.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE).edit().putString("formatValue", format).commit()
        nav = AppStart.navHost(activity).navController
        val file = TestAudio.tone(File(HostMedia.root, "Music/tone.mp3"), 4)
        nav.navigate(tool, bundleOf("audio_path" to TestAudio.model(file, 4000)))
        idle(2)
        return AppStart.screen(activity)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Waits for the tool's ffmpeg runs to end and the saved screen to open; returns the output. */
    private fun saved(): File {
        val end = System.currentTimeMillis() + 60_000
        while (nav.currentDestination?.id != R.id.savedScreenFragment && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle(1)
        }
        assertEquals(R.id.savedScreenFragment, nav.currentDestination?.id)
        return File(nav.currentBackStackEntry!!.arguments!!.getString("AUDIO_FILEPATH")!!)
    }

    private fun seconds(file: File) = MediaFiles.durationMs(file)!! / 1000.0

    private fun save(fragment: com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment, name: String) {
        fragment.binding.btnSave.performClick()
        fragment.renameDialogBinding.nameInput.setText(name)
        fragment.renameDialogBinding.tvConfirmRD.performClick()
    }

    @Test
    fun trimKeepsTheSelection() {
        val trim = open(R.id.trimAudioFragment, "m4a") as com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
        // The selection starts at 1 s to 3 s; the end's plus step takes it to the track's end.
        assertEquals("00:01" to "00:03", trim.binding.startTimeText.text.toString() to trim.binding.endTimeText.text.toString())
        trim.binding.endPlus.performClick()
        save(trim, "kept part")
        val out = saved()
        assertEquals("kept part.m4a", out.name)
        assertEquals(3.0, seconds(out), 0.1)
    }

    @Test
    fun cutOutJoinsThePartsAroundTheSelection() {
        val trim = open(R.id.trimAudioFragment, "wav") as com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
        trim.binding.tvTrimOut.performClick()
        // 1 s to 2 s is cut out: 0-1 s and 2-4 s are joined.
        trim.binding.endMinus.performClick()
        save(trim, "cut part")
        val out = saved()
        assertEquals("cut part.wav", out.name)
        assertEquals(3.0, seconds(out), 0.1)
    }

    @Test
    fun speedTwiceHalvesTheDuration() {
        val speed = open(R.id.audioSpeedFragment, "mp3") as com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
        speed.binding.tv20x.performClick()
        assertEquals("00:02", speed.binding.tvEstimateDuration.text.toString().takeLast(5))
        speed.binding.btnSave.performClick()
        speed.renameDialogBinding().nameInput.setText("fast")
        speed.renameDialogBinding().tvConfirmRD.performClick()
        val out = saved()
        assertEquals("fast.mp3", out.name)
        assertEquals(2.0, seconds(out), 0.1)
    }

    /** The mean volume (dB) of a part of the file, as ffmpeg's volumedetect reads it. */
    private fun meanVolume(file: File, from: Double, length: Double): Double {
        val process = ProcessBuilder("ffmpeg", "-ss", "$from", "-t", "$length", "-i", file.path, "-af", "volumedetect", "-f", "null", "-")
            .redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        process.waitFor()
        return Regex("mean_volume: (-?[0-9.]+) dB").find(out)!!.groupValues[1].toDouble()
    }

    @Test
    fun fadeInBeforeTrimmingRisesOverTheKeptPart() {
        val trim = open(R.id.trimAudioFragment, "mp3") as com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
        trim.binding.btnFadeIn.performClick()
        trim.fadeInBinding().valuePicker.scrollToValue(2f)
        trim.fadeInBinding().btnDone.performClick()
        val end = System.currentTimeMillis() + 60_000
        while (trim.operation != "fadein" && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle(1)
        }
        idle(2)
        // The faded file is reloaded with the same selection, 1 s to 3 s: the fade is half done at its start.
        assertEquals("00:01" to "00:03", trim.binding.startTimeText.text.toString() to trim.binding.endTimeText.text.toString())
        save(trim, "faded")
        val out = saved()
        assertEquals(2.0, seconds(out), 0.1)
        assertTrue(meanVolume(out, 1.6, 0.3) - meanVolume(out, 0.0, 0.3) > 3)
    }

    @Test
    fun endMinusNeverPutsTheEndBeforeTheStart() {
        val trim = open(R.id.trimAudioFragment, "wav") as com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
        // 1.2 s to 2.4 s of the 4 s tone: one second less at the end would end before the start.
        trim.cropLeft = 0.3f
        trim.cropRight = 0.6f
        trim.binding.rangeSlider.setRange(0.3f, 0.6f)
        trim.binding.endMinus.performClick()
        assertTrue("${trim.cropLeft} < ${trim.cropRight}", trim.cropRight > trim.cropLeft)
    }
}
