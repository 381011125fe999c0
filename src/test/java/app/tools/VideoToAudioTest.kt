/*
 * Runs the video-to-audio screen under Robolectric on mp4 files made with ffmpeg and checks what
 * it writes or how it fails. The first test follows the home tile to the video picker, then leaves
 * the picker and navigates to PelroLinFragment with a hand-built VideoModel in the video_obj
 * argument. It then picks WAV, saves under a new name and probes the result. The second test opens
 * the screen with a video that has no audio and expects the app back on home with its window
 * touchable.
 */
package app.tools

import android.os.Environment
import android.os.Looper
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import app.host.TestAudio
import app.start.AppStart
import app.video.model2.VideoModel
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Video to audio from home on a real mp4: the audio between the trim points, in the chosen format. */
@RunWith(RobolectricTestRunner::class)
class VideoToAudioTest {
    @After
    fun tearDown() = AppStart.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun extractsTheTrimmedAudioAsWav() {
        val activity = AppStart.home()
        val nav: NavController = AppStart.navHost(activity).navController
        val video = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4")
        video.parentFile!!.mkdirs()
        // A lavfi test pattern and a sine, each 3 s long; -shortest ends the file with the shorter
        // stream, so it has both video and audio.
        TestAudio.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:duration=3", "-f", "lavfi",
            "-i", "sine=duration=3", "-shortest", video.path)
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().videoToAudio.performClick()
        idle()
        // The home tile must lead to the video picker; the test then leaves the picker instead of
        // choosing a row.
        assertEquals(R.id.videoSelectionFragment, nav.currentDestination?.id)
        val model = VideoModel(1, video, "clip", video.path, 3000, video.length(), "mp4", "", null)
        // Popping inclusively also removes the picker, so the screen below opens straight from
        // home.
        nav.popBackStack(R.id.videoSelectionFragment, true)
        nav.navigate(R.id.pelroLinFragment, bundleOf("video_obj" to model))
        idle()
        val screen = AppStart.screen(activity) as PelroLinFragment
        // Waits for isPrepared before choosing a format or reading the trim labels.
        AppStart.waitFor { screen.isPrepared }
        screen.binding.tvWav.performClick()
        // The trim window (0.25 to 0.75 of 3 s) as the screen shows it, in whole seconds: 00:00 to 00:02.
        val seconds = { t: CharSequence -> t.split(":").let { it[0].toInt() * 60 + it[1].toInt() } }
        // The span comes from the mm:ss labels: 00:02 minus 00:00 is 2, and 01:05 would read as
        // 65.
        val span = seconds(screen.binding.tvCropWindowRight.text) - seconds(screen.binding.tvCropWindowLeft.text)
        assertEquals(2, span)
        screen.binding.btnSave.performClick()
        screen.renameBinding.nameInput.setText("from_video")
        screen.renameBinding.tvConfirmRD.performClick()
        // Waits for the saved screen, reporting mobile-ffmpeg's last output if it never opens.
        AppStart.waitFor(message = { com.arthenica.mobileffmpeg.Config.getLastCommandOutput() }) { nav.currentDestination?.id == R.id.savedScreenFragment }
        val out = File(nav.currentBackStackEntry!!.arguments!!.getString("AUDIO_FILEPATH")!!)
        assertEquals("from_video.wav", out.name)
        // With nw=1 but no nk, ffprobe keeps the key names, so the codec and duration lines can be
        // found by their keys.
        val info = TestAudio.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name:format=duration", "-of", "default=nw=1", out.path)
        // The audio must be pcm_s16le and no video stream may remain; info is the failure message.
        assertTrue(info, info.contains("codec_name=pcm_s16le") && !info.contains("codec_type=video"))
        val duration = Regex("duration=([0-9.]+)").find(info)!!.groupValues[1].toDouble()
        // The output's duration must equal the label span of 2 s, within 0.1 s.
        assertEquals(info, span.toDouble(), duration, 0.1)
    }

    @Test
    fun aVideoWithoutAudioLeavesHomeTouchable() {
        val activity = AppStart.home()
        val nav: NavController = AppStart.navHost(activity).navController
        val video = TestAudio.video(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "mute.mp4"), 3)
        nav.navigate(R.id.pelroLinFragment, bundleOf("video_obj" to VideoModel(1, video, "mute", video.path, 3000, video.length(), "mp4", "", null)))
        // Runs 3 s of the main looper's clock before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
        // The window's FLAG_NOT_TOUCHABLE bit must be clear, so home accepts touches again.
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
