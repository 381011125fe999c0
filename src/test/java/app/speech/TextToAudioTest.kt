/*
 * Drives the text-to-audio screen from the home tile under Robolectric, turning typed text into a
 * spoken preview and then into a saved mp3. The speak helper sets the text, picks the female voice
 * and alternates real sleeps with main-looper time until the screen reports both prepared and
 * player ready, then returns the player's duration. The first test checks that a longer text gives
 * a longer preview, then saves through the rename dialog and reads the file handed to the saved
 * screen. The second test checks the saving dialog's final text and full progress bar.
 */
package app.speech

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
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

@RunWith(RobolectricTestRunner::class)
class TextToAudioTest {
    @After
    fun tearDown() = AppStart.reset()

    /**
     * Advances the main looper's clock by the given span, 700 ms unless told otherwise, and runs
     * each task that falls due within it.
     */
    private fun idle(millis: Long = 700) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Picks the female voice, then waits (real time: espeak-ng, the size watcher, ffmpeg) for the preview. */
    private fun speak(screen: TextToAudioFragment, text: String): Int {
        screen.binding.etText.setText(text)
        // Lets the main looper handle the text change before the voice is picked.
        idle()
        screen.binding.tvFemale.performClick()
        idle(100)
        // The deadline is 30 s of wall time. Each round sleeps 50 ms so the background work can
        // progress, then runs 100 ms of looper time so its callbacks are delivered.
        val end = System.currentTimeMillis() + 30_000
        while (!(screen.isPrepared && screen.isPlayerReady) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle(100)
        }
        // If the 30 s pass first, the test fails here rather than returning the duration of a
        // player that never got ready.
        assertTrue(screen.isPrepared && screen.isPlayerReady)
        return screen.mediaPlayer.duration
    }

    @Test
    fun typedTextBecomesAudioOnTheSavedScreen() {
        val activity = AppStart.home()
        val nav = AppStart.navHost(activity).navController
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().textToAudio.performClick()
        idle(2000)
        // The text-to-audio tile leads to R.id.telroLixFragment. The 2000 ms of looper time above
        // lets that navigation settle.
        assertEquals(R.id.telroLixFragment, nav.currentDestination?.id)
        val screen = AppStart.screen(activity) as TextToAudioFragment

        val short = speak(screen, "Hello.")
        val long = speak(screen, "Hello. This sentence is a good deal longer, so the spoken audio lasts longer too.")
        // The range 1 until long requires a positive short duration strictly below the long one.
        // The message prints both numbers on failure.
        assertTrue("$short < $long", short in 1 until long)

        screen.binding.btnSave.performClick()
        // Save opens a rename dialog, and the name typed there becomes the file name with .mp3
        // added, as checked below.
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.etRenameRD).setText("spoken")
        rename.findViewById<View>(R.id.tvConfirmRD).performClick()
        idle()

        assertEquals(R.id.savedScreenFragment, nav.currentDestination?.id)
        // The saved screen receives the written file's path in its arguments under AUDIO_FILEPATH.
        val path = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireArguments().getString("AUDIO_FILEPATH")!!
        assertEquals("spoken.mp3", File(path).name)
        // This retriever's duration is read from the file itself through the ffprobe-backed test
        // shadow, so the check proves that more than a second of real audio was written.
        val duration = MediaMetadataRetriever().run { setDataSource(path); extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() }
        assertTrue(duration > 1000)
        assertTrue(AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment is SavedScreenFragment)
    }

    @Test
    fun theSavingDialogReadsConvertedSuccessfullyAfterSaving() {
        val activity = AppStart.home()
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().textToAudio.performClick()
        idle(2000)
        val screen = AppStart.screen(activity) as TextToAudioFragment
        speak(screen, "Hello.")
        screen.binding.btnSave.performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.etRenameRD).setText("spoken")
        rename.findViewById<View>(R.id.tvConfirmRD).performClick()
        idle()
        // The saving dialog stays bound on the screen after saving, so its final text and progress
        // can be read from there.
        assertEquals(activity.getString(R.string.converted_successfully), screen.savingDialogBinding.savingText.text.toString())
        assertEquals(100, screen.savingDialogBinding.progressBar.progress)
    }
}
