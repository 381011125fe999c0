/*
 * The saveAs helper makes a real 2 s tone and a 64x64 red PNG with host tools. It opens the
 * audio-to-video screen with the image as an argument and the audio set on the activity, waits for
 * Save to become clickable, and then fills in and confirms the rename dialog. One test waits for
 * the saved screen and probes the mp4 it was handed. The other test checks that a blank name
 * leaves the dialog and the Save button in place.
 */
package app.tools

import android.app.Dialog
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import app.media.model.ImageModel
import app.start.AppStart
import app.host.TestAudio
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Audio to video: a real tone with a picked image becomes an mp4 (mpeg4 video, aac audio). */
@RunWith(RobolectricTestRunner::class)
class AudioToVideoTest {
    @After
    fun tearDown() = AppStart.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A 2 s tone and a red image on the audio to video screen, saved under [name] from its rename dialog. */
    private fun saveAs(name: String): Triple<NavController, AudioToVideo, Dialog> {
        val activity = AppStart.home()
        val nav: NavController = AppStart.navHost(activity).navController
        val audio = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "tone.mp3")
        audio.parentFile!!.mkdirs()
        TestAudio.tone(audio, 2)
        val image = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cover.png")
        image.parentFile!!.mkdirs()
        // -frames:v 1 takes a single frame from the lavfi color source, so the PNG is one still
        // 64x64 red image.
        TestAudio.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=red:size=64x64", "-frames:v", "1", image.path)
        // The audio picked before the image picker, as the audio list leaves it.
        activity.remoteConfigFirst = TestAudio.model(audio, 2000)
        // The image reaches the screen as its image_obj argument, while the audio comes from the
        // activity field set just above.
        nav.navigate(R.id.audioToVideo, bundleOf("image_obj" to ImageModel(2, image, "cover", image.path, null)))
        idle()
        val screen = AppStart.screen(activity) as AudioToVideo
        // Save is not pressed until it is clickable. waitFor alternates looper idling with 20 ms
        // sleeps for at most a minute.
        AppStart.waitFor { screen.binding.saveBtn.isClickable }
        screen.binding.saveBtn.performClick()
        idle()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.etRenameRD).setText(name)
        rename.findViewById<TextView>(R.id.tvConfirmRD).performClick()
        // Returns right after the confirm click, with no idling, so each test decides how long to
        // let the app run.
        return Triple(nav, screen, rename)
    }

    @Test
    fun rendersToneAndImageAsMp4() {
        val (nav) = saveAs("with_image")
        // On a timeout the failure message is mobile-ffmpeg's last command output, so a failed
        // render shows ffmpeg's own report.
        AppStart.waitFor(message = { com.arthenica.mobileffmpeg.Config.getLastCommandOutput() }) { nav.currentDestination?.id == R.id.savedScreenFragment }
        // The saved screen receives the video's path under Video_URI rather than AUDIO_FILEPATH.
        val out = File(nav.currentBackStackEntry!!.arguments!!.getString("Video_URI")!!)
        assertEquals("with_image.mp4", out.name)
        val info = TestAudio.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name:format=duration", "-of", "default=nw=1", out.path)
        assertTrue(info, info.contains("codec_name=mpeg4") && info.contains("codec_name=aac"))
        // With default=nw=1, ffprobe prints bare key=value lines. The only duration= line is the
        // format's, which is expected to be 2.0 s within 0.2.
        val duration = Regex("duration=([0-9.]+)").find(info)!!.groupValues[1].toDouble()
        assertEquals(info, 2.0, duration, 0.2)
    }

    @Test
    fun aNameOfSpacesKeepsTheRenameDialogOpenAndTheSaveButton() {
        // A name made only of spaces is confirmed. After one idle, the dialog must still be
        // showing and Save must still be visible.
        val (_, screen, rename) = saveAs("   ")
        idle()
        assertTrue(rename.isShowing)
        assertEquals(View.VISIBLE, screen.binding.saveBtn.visibility)
    }
}
