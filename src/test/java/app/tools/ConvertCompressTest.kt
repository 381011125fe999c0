/*
 * Opens convert and compress from home's tiles with real tone files and lets the app's ffmpeg path
 * write the output. Host ffprobe then checks what was written. start() must run first in each
 * test, because it fills the activity and nav fields that the other helpers use. open goes through
 * AppStart.pick, savedFile polls until the saved screen shows and reads its AUDIO_FILEPATH, and
 * probe reads fields of the first audio stream. The compress tests wait for the fragment's
 * metadata before choosing settings.
 */
package app.tools

import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.host.TestAudio
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat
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
import java.util.concurrent.TimeUnit

/** Convert and compress from home on real files; ffprobe reads what they wrote. */
@RunWith(RobolectricTestRunner::class)
class ConvertCompressTest {
    @After
    fun tearDown() = AppStart.reset()

    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    /**
     * A getter, so each access asks Environment again and follows the current test's storage.
     */
    private val music get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start() {
        activity = AppStart.home()
        nav = AppStart.navHost(activity).navController
    }

    /**
     * feature is the selected_feature value that the tile must pass to the picker. These tests
     * pass 7 for convert and 11 for compress.
     */
    private fun <T : Fragment> open(tile: (HomeFragment) -> TextView, feature: Int, destination: Int, file: File): T =
        AppStart.pick(activity, tile, feature, destination, file)

    /** Waits for ffmpeg and the hand-over to the saved screen; gives the written file. */
    private fun savedFile(): File {
        val end = System.currentTimeMillis() + 30_000
        // Alternates 20 ms sleeps with full main-looper idles for up to 30 s of wall time. The
        // assertion below carries ffmpeg's last command output as its message.
        while (nav.currentDestination?.id != R.id.savedScreenFragment && System.currentTimeMillis() < end) {
            Thread.sleep(20); idle()
        }
        assertEquals(com.arthenica.mobileffmpeg.Config.getLastCommandOutput(), R.id.savedScreenFragment, nav.currentDestination?.id)
        return File(nav.currentBackStackEntry!!.arguments!!.getString("AUDIO_FILEPATH")!!)
    }

    private fun probe(file: File, entries: String): String {
        // -select_streams a:0 limits the stream entries to the first audio stream, and
        // default=nw=1 prints bare key=value lines without section wrappers.
        val process = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", entries,
            "-of", "default=nw=1", file.path).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        process.waitFor(30, TimeUnit.SECONDS)
        return out
    }

    private fun waitForMetadata(f: AudioCompressFragment) {
        val end = System.currentTimeMillis() + 30_000
        // Polls until metadataLoaded is set. If 30 s pass, the test carries on and its later
        // checks fail instead.
        while (f.metadataLoaded == null && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    @Test
    fun convertsIntoEachFormat() {
        start()
        val mp3 = TestAudio.tone(File(music, "tone.mp3"), 2)
        val wav = TestAudio.tone(File(music, "tone.wav"), 2)
        // Each pair is a format button's label and the codec ffprobe should report. M4A and AAC
        // both expect aac.
        val codecs = listOf("MP3" to "mp3", "WAV" to "pcm_s16le", "M4A" to "aac", "FLAC" to "flac", "AAC" to "aac", "OGG" to "vorbis")
        for ((format, codec) in codecs) {
            // WAV is made from the mp3 source and every other format from the wav source, so no
            // round converts a file into its own format.
            val screen = open<ConvertFormat>({ it.getHomeBinding().convertAudio }, 7, R.id.convertFormat, if (format == "WAV") mp3 else wav)
            val binding = screen.binding
            listOf(binding.tvMp3, binding.tvWav, binding.tvM4A, binding.tvFlac, binding.tvAac, binding.tvOgg)
                .first { it.text == format }.performClick()
            binding.btnSave.performClick()
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            screen.renameDialogBinding.nameInput.setText("converted_$format")
            screen.renameDialogBinding.tvConfirmRD.performClick()
            val out = savedFile()
            // The extension is the lowercased format, for example converted_FLAC.flac.
            assertEquals("converted_$format.${format.lowercase()}", out.name)
            assertEquals("codec_name=$codec", probe(out, "stream=codec_name").trim())
            // Pops back to home, keeping home itself, so the next round starts from its tile.
            nav.popBackStack(R.id.homeFragment, false)
            idle()
        }
    }

    @Test
    fun compressesAtTheChosenRateAndBitrate() {
        start()
        val wav = TestAudio.tone(File(music, "long tone.wav"), 3)
        val screen = open<AudioCompressFragment>({ it.getHomeBinding().compressAudio }, 11, R.id.velvaRaFragment, wav)
        waitForMetadata(screen)
        // 96 kb/s for 3 s: about 0.03 MB, shown for mp3 output.
        screen.binding.tv22khz.performClick()
        screen.binding.tv96kbs.performClick()
        // Lets the size estimate refresh after both choices.
        idle()
        assertTrue(screen.binding.tvEstimateSize.text.endsWith("0.03 MB"))
        screen.binding.btnSave.performClick()
        // Confirms the rename dialog without typing, so the screen's own name stands. Only the
        // extension is checked below.
        screen.renameBinding.tvConfirmRD.performClick()
        val out = savedFile()
        assertEquals("mp3", out.extension)
        val info = probe(out, "stream=sample_rate,bit_rate")
        // Choosing 22 kHz should write a sample rate of 22050, and 96 kb/s should write a bit_rate
        // of 96000.
        assertTrue(info, info.contains("sample_rate=22050") && info.contains("bit_rate=96000"))
    }

    @Test
    fun warnsOnceWhenTheBitrateIsAboveTheSources() {
        start()
        // A mono tone's mp3 is 64 kb/s.
        val mp3 = TestAudio.tone(File(music, "small.mp3"), 2)
        val screen = open<AudioCompressFragment>({ it.getHomeBinding().compressAudio }, 11, R.id.velvaRaFragment, mp3)
        waitForMetadata(screen)
        screen.binding.tv192kbs.performClick()
        screen.binding.btnSave.performClick()
        // Save with 192 kb/s, above the source's rate, opens this warning first instead of the
        // naming dialog.
        val warning = ShadowDialog.getLatestDialog()
        assertTrue(warning.findViewById<TextView>(R.id.tvMessage).text.contains("64 kb/s"))
        warning.findViewById<TextView>(R.id.tvOk).performClick()
        // One second of looper time lets the warning close before the second Save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The second Save goes on to naming the file.
        screen.binding.btnSave.performClick()
        val naming = ShadowDialog.getLatestDialog()
        // The etRenameRD field exists only in the naming dialog, which tells that dialog apart
        // from the warning.
        assertTrue(naming.isShowing && naming.findViewById<TextView>(R.id.etRenameRD) != null)
    }
}
