package app.effects

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import app.host.TestAudio
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Each one-file effect, opened from home on a real file, saved through the rename dialog. */
@RunWith(RobolectricTestRunner::class)
class OneFileEffectsTest {
    @After
    fun tearDown() = AppStart.reset()

    private lateinit var activity: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun nav() = AppStart.navHost(activity).navController
    private fun view(id: Int): View = activity.findViewById(id)

    /** A tap a second after the last: the screens drop taps closer than 600 ms. */
    private fun tap(v: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        v.performClick()
        idle()
    }

    /** Real audio made by ffmpeg from a lavfi filter graph. */
    private fun audio(name: String, graph: String): File {
        val file = File(activity.getExternalFilesDir(null), name)
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", graph, file.path)
        return file
    }

    private fun run(vararg cmd: String): String {
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { out }
        return out
    }

    private fun duration(file: File) = run("ffprobe", "-v", "error", "-show_entries", "format=duration",
        "-of", "csv=p=0", file.path).trim().toDouble()

    /** Mean volume (dB) of the part from start, seconds long. */
    private fun meanVolume(file: File, start: Int = 0, seconds: Int = 100) =
        Regex("mean_volume: (-?[0-9.]+|-inf) dB").find(run("ffmpeg", "-v", "info", "-ss", "$start", "-t", "$seconds",
            "-i", file.path, "-af", "volumedetect", "-f", "null", "-"))!!.groupValues[1]
            .let { if (it == "-inf") -200.0 else it.toDouble() }

    /** Starts the app at home, opens the effect's screen on the file as the picker hands it. */
    private fun open(destination: Int, input: (() -> File)) {
        activity = AppStart.home()
        nav().navigate(destination, bundleOf("audio_path" to TestAudio.model(input())))
        idle()
    }

    /** Saves under a name through the rename dialog; the file the saved screen was handed. */
    private fun saveAs(name: String): File {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etRenameRD).setText(name)
        tap(dialog.findViewById(R.id.tvConfirmRD))
        AppStart.waitFor { nav().currentDestination?.id == R.id.savedScreenFragment }
        val saved = File(nav().currentBackStackEntry!!.arguments!!.getString("AUDIO_FILEPATH")!!)
        assertEquals(name, saved.nameWithoutExtension)
        assertTrue(saved.exists())
        return saved
    }

    @Test
    fun reverseSavesTheReversedFile() {
        // One second of tone, then two of silence: reversed, the silence comes first.
        open(R.id.reverseAudio) { audio("tone_then_silence.wav", "sine=frequency=440:duration=1,apad=pad_dur=2") }
        tap(view(R.id.cardReverseAudio))
        AppStart.waitFor { view(R.id.reversedPlayerLayout).visibility == View.VISIBLE }
        tap(view(R.id.saveBtn))
        val saved = saveAs("reversed")
        assertEquals("mp3", saved.extension)
        assertEquals(3.0, duration(saved), 0.1)
        assertTrue(meanVolume(saved, 0, 1) < -60)
        assertTrue(meanVolume(saved, 2, 1) > -30)
    }

    @Test
    fun silenceRemoverSavesAShorterFile() {
        // Four seconds: tone, two seconds of silence, tone.
        open(R.id.pelvaTroFragment) { audio("gap.wav", "sine=frequency=440:duration=4,volume='if(between(t,1,3),0,1)':eval=frame") }
        tap(view(R.id.cardRemoveSilence))
        AppStart.waitFor { view(R.id.resultOptions).visibility == View.VISIBLE }
        tap(view(R.id.saveBtn))
        val saved = saveAs("no_silence")
        assertTrue(duration(saved) < 3.2)
    }

    @Test
    fun noiseReducerSavesAQuieterNoise() {
        open(R.id.jalleRia) { audio("noise.wav", "anoisesrc=duration=3:color=white:amplitude=0.03") }
        val input = File(activity.getExternalFilesDir(null), "noise.wav")
        tap(view(R.id.reduceNoiseBtnCV))
        AppStart.waitFor { view(R.id.saveBtn).visibility == View.VISIBLE }
        tap(view(R.id.saveBtn))
        val saved = saveAs("denoised")
        assertEquals(3.0, duration(saved), 0.1)
        assertTrue(meanVolume(saved) < meanVolume(input) - 10)
    }

    @Test
    fun volumeBoosterSavesALouderFile() {
        open(R.id.alveLioFragment) { TestAudio.tone(File(activity.getExternalFilesDir(null), "tone.wav"), 2) }
        val input = File(activity.getExternalFilesDir(null), "tone.wav")
        tap(view(R.id.tv150Percent))
        tap(view(R.id.btnSave))
        // The dialog's own name, kept as it is: "<source>(Boosted Volume)".
        val name = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etRenameRD).text.toString()
        assertTrue(name.endsWith("(Boosted Volume)"))
        val saved = saveAs(name)
        assertEquals(2.0, duration(saved), 0.1)
        assertTrue(meanVolume(saved) > meanVolume(input) + 3)
    }

    @Test
    fun volumeBoosterKeepsTheDeviceVolumeAndItsKnobBoosts() {
        val audio by lazy { activity.getSystemService(android.media.AudioManager::class.java) }
        // The device is at index 11 of 15 when the screen opens (input is made once home is up).
        open(R.id.alveLioFragment) {
            audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 11, 0)
            TestAudio.tone(File(activity.getExternalFilesDir(null), "tone.wav"), 2)
        }
        assertEquals(11, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
        // A drag of the knob to its tenth mark (step 9) reports 9, the 150% preset's step.
        activity.findViewById<com.example.bravevel.lib.AnalogController>(R.id.analogController).progressListener.onProgressChanged(9)
        assertEquals(audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC), audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
        tap(view(R.id.btnSave))
        val saved = saveAs(ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etRenameRD).text.toString())
        assertEquals(3.5, meanVolume(saved) - meanVolume(File(activity.getExternalFilesDir(null), "tone.wav")), 0.5)
    }

    @Test
    fun equalizerSavesTheEqualizedFile() {
        open(R.id.equalizerFragment) { TestAudio.tone(File(activity.getExternalFilesDir(null), "tone.wav"), 2) }
        val input = File(activity.getExternalFilesDir(null), "tone.wav")
        // Heavy Metal lifts the bands around the tone's 440 Hz (+1 dB at 230 Hz, +9 dB at 910 Hz).
        tap(view(R.id.presetHeavyMetal))
        tap(view(R.id.btnSave))
        val saved = saveAs("equalized")
        assertEquals(2.0, duration(saved), 0.1)
        assertTrue(meanVolume(saved) > meanVolume(input) + 1)
    }

    @Test
    fun reverseShowsAMinuteLongEndTimeInMinutes() {
        open(R.id.reverseAudio) { audio("long.wav", "sine=frequency=440:duration=65") }
        val end = view(R.id.tvEndTime) as TextView
        AppStart.waitFor { end.text.isNotEmpty() }
        assertEquals("01:05", end.text.toString())
    }
}
