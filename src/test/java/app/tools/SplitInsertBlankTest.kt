/*
 * Drives the home screen's split, left/right splitter, insert and blank-audio tools under
 * Robolectric, then checks the files they write with the host's ffmpeg and ffprobe. Each test
 * calls start(), directly or through splitLeftRight(), so activity and nav are set before open(),
 * savedScreenArgs() or any navigation assertion reads them. Inputs are generated with ffmpeg:
 * stereo() puts 440 Hz on the left and 880 Hz on the right, so hertz() can tell the channels apart
 * by counting zero crossings. Outputs are found through the arguments of the saved screen's back
 * stack entry, which savedScreenArgs() waits for.
 */
package app.tools

import android.content.Context
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.home.blank_audio.ZenteLixFragment
import com.example.bravevel.ui.fragments.home.insert_audio.InsertAudioFragment
import com.example.bravevel.ui.fragments.home.l_r_splitter.CydaVanFragment
import android.view.MotionEvent
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import holder.StateHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.io.File

/** Split, left/right, insert and blank audio from home on real files; ffprobe reads what they wrote. */
@RunWith(RobolectricTestRunner::class)
class SplitInsertBlankTest {
    @After
    fun tearDown() = AppStart.reset()

    /**
     * Set only by start(); reading it earlier throws UninitializedPropertyAccessException, which
     * is why every test begins with start() or splitLeftRight().
     */
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    /**
     * A getter, so the public Music directory is looked up on each use rather than once when the
     * test object is built.
     */
    private val music get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)

    /**
     * Runs only the tasks already due on the main looper without moving its clock; tests that need
     * delayed tasks use idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start() {
        activity = AppStart.home()
        nav = AppStart.navHost(activity).navController
    }

    /**
     * T is chosen at each call, as in open<QuabeZaFragment>; the tile chooser, feature number,
     * destination id and file go to AppStart.pick unchanged.
     */
    private fun <T : Fragment> open(tile: (HomeFragment) -> TextView, feature: Int, destination: Int, file: File): T =
        AppStart.pick(activity, tile, feature, destination, file)

    private fun savedScreenArgs(): android.os.Bundle {
        // The message lambda supplies mobile-ffmpeg's last command output, so a failed ffmpeg run
        // can be reported when the saved screen never opens.
        AppStart.waitFor(message = { com.arthenica.mobileffmpeg.Config.getLastCommandOutput() }) { nav.currentDestination?.id == R.id.savedScreenFragment }
        // The !! operators make a missing back stack entry or bundle fail the test at once.
        return nav.currentBackStackEntry!!.arguments!!
    }

    /**
     * With nw=1:nk=1, ffprobe drops section wrappers and key names, so only the values remain, one
     * per line; for a 4 s file, format=duration prints just a number near 4.0.
     */
    private fun probe(file: File, entries: String) =
        TestAudio.run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.path).trim()

    /**
     * Throws NumberFormatException if ffprobe prints anything besides the single duration value.
     */
    private fun seconds(file: File) = probe(file, "format=duration").toDouble()

    /** A stereo file: 440 Hz on the left, 880 Hz on the right. */
    private fun stereo(file: File, seconds: Int): File {
        // Creates the Music directory first, because ffmpeg does not create missing parent
        // directories for its output.
        file.parentFile?.mkdirs()
        // Two lavfi sine sources of equal length are merged by amerge into one two-channel stream,
        // with the first input on the left; -y overwrites a file left by an earlier run.
        TestAudio.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=f=440:d=$seconds", "-f", "lavfi", "-i", "sine=f=880:d=$seconds",
            "-filter_complex", "amerge=inputs=2", file.path)
        return file
    }

    @Test
    fun splitsAtTheMarkerIntoTwoFiles() {
        start()
        // A 4 s input with the marker at 25 gives a 1 s first part and a 3 s second part.
        val wav = stereo(File(music, "two tones.wav"), 4)
        val screen = open<QuabeZaFragment>({ it.getHomeBinding().splitAudio }, 4, R.id.quabeZaFragment, wav)
        // The waveform is driven only after the screen has turned keepScreenOn on.
        AppStart.waitFor { screen.keepScreenOn }
        // The user drags the marker to a quarter of the audio.
        screen.binding.waveform.getOnProgressChanged()!!.onProgressChanged(screen.binding.waveform, 25f, true)
        screen.binding.saveBtn.performClick()
        val args = savedScreenArgs()
        // Destructuring takes the first two paths in the order the screen wrote them: the part
        // before the marker, then the part after it.
        val (first, second) = args.getStringArray("AUDIOS_PATHS")!!.map(::File)
        assertEquals(1.0, seconds(first), 0.1)
        assertEquals(3.0, seconds(second), 0.1)
        // Both parts' METADATA strings must start with MP3, even though the input is a WAV file.
        assertTrue(args.getString("METADATA1")!!.startsWith("MP3") && args.getString("METADATA2")!!.startsWith("MP3"))
    }

    /** The tone's frequency from its zero crossings. */
    private fun hertz(file: File, vararg part: String): Double {
        // Decodes any input to raw signed 16-bit little-endian mono at 44100 Hz on stdout; the
        // options in part, such as -ss and -t, come before -i, so they act on the input.
        val pcm = ProcessBuilder("ffmpeg", "-v", "error", *part, "-i", file.path, "-f", "s16le", "-ac", "1", "-ar", "44100", "-")
            .start().inputStream.readBytes()
        // Each byte pair is joined little-endian: the low byte is masked to 0..255, and the high
        // byte keeps its sign, giving -32768..32767; for example, bytes 0x00 and 0xFF give -256.
        val samples = (0 until pcm.size / 2).map { (pcm[2 * it].toInt() and 0xff) or (pcm[2 * it + 1].toInt() shl 8) }
        // Counts sign changes between neighbouring samples; a pure tone crosses zero twice per
        // cycle.
        val crossings = samples.zipWithNext().count { (a, b) -> (a < 0) != (b < 0) }
        // Half the crossings divided by the length in seconds gives the frequency: 0.6 s of 880 Hz
        // has about 1056 crossings, which is 528 cycles, and 528 / 0.6 = 880.
        return crossings / 2.0 / (samples.size / 44100.0)
    }

    /** The L/R splitter on a two-second stereo file; the split runs as the screen opens, its dialog closes a second after. */
    private fun splitLeftRight(name: String): CydaVanFragment {
        start()
        // Two seconds of stereo input; each saved channel is then expected to be mono and to carry
        // a single tone.
        val screen = open<CydaVanFragment>({ it.getHomeBinding().lrSplitter }, 20, R.id.CydaVan, stereo(File(music, name), 2))
        // Each check advances the main looper's clock by 100 ms, so delayed tasks such as the
        // dialog's close get to run.
        AppStart.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !ShadowDialog.getLatestDialog().isShowing }
        return screen
    }

    @Test
    fun splitsTheLeftAndRightChannels() {
        val screen = splitLeftRight("left right.wav")
        // Both channels are saved before Next; with neither saved, Next asks to quit instead, as
        // the test further down shows.
        screen.binding.saveLBtn.performClick()
        screen.binding.saveRBtn.performClick()
        screen.binding.nextBtn.performClick()
        val (left, right) = savedScreenArgs().getStringArray("AUDIOS_PATHS")!!.map(::File)
        // The two probes are joined with a newline, so one assertion checks that each output has a
        // single channel.
        assertEquals("1\n1", probe(left, "stream=channels") + "\n" + probe(right, "stream=channels"))
        // Left keeps 440 Hz and right keeps 880 Hz, so the channels were neither swapped nor
        // mixed.
        assertEquals(440.0, hertz(left), 20.0)
        assertEquals(880.0, hertz(right), 20.0)
    }

    @Test
    fun anMp3SplitWithM4aChosenSavesM4aChannels() {
        // commit() writes synchronously, so the M4A choice is stored before the splitter screen
        // opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE).edit().putString("formatValue", "M4A").commit()
        val screen = splitLeftRight("left right.mp3")
        screen.binding.saveLBtn.performClick()
        screen.binding.saveRBtn.performClick()
        screen.binding.nextBtn.performClick()
        val (left, right) = savedScreenArgs().getStringArray("AUDIOS_PATHS")!!.map(::File)
        // The format is judged by the file extension alone; the frequency checks then show that
        // each file still decodes to its channel's tone.
        assertEquals("m4a m4a", "${left.extension} ${right.extension}")
        assertEquals(440.0, hertz(left), 20.0)
        assertEquals(880.0, hertz(right), 20.0)
    }

    @Test
    fun theRightPreviewPlaysAndPauses() {
        val binding = splitLeftRight("preview.wav").binding
        // Compares the resource id the button's drawable was created from, which Robolectric's
        // drawable shadow records.
        fun icon() = shadowOf(binding.audioPlayBtn2.drawable).createdFromResId
        binding.audioPlayBtn2.performClick()
        // After 1.5 s on the main looper's clock, the button must show the pause icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(R.drawable.ic_pause, icon())
        assertEquals("00:01", binding.seekBarLength2.text)
        binding.audioPlayBtn2.performClick()
        // After the second click and 2 s more, the play icon must be back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(R.drawable.audio_play_btn, icon())
    }

    /** Next with no channel saved offers the quit confirmation, as before the split; "no" stays. */
    @Test
    fun nextWithNothingSavedAsksToQuit() {
        val screen = splitLeftRight("next.wav")
        screen.binding.nextBtn.performClick()
        idle()
        // Answers no on the newest dialog, which is the quit confirmation that Next opened.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvNo).performClick()
        idle()
        // Still on the splitter screen, not back home.
        assertEquals(R.id.CydaVan, nav.currentDestination?.id)
    }

    @Test
    fun makesBlankAudioOfTheChosenLengthAndRate() {
        start()
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().blankAudio.performClick()
        // Blank audio takes no input file, so the test clicks the tile and steps the looper itself
        // instead of calling open().
        AppStart.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); nav.currentDestination?.id == R.id.zenteLixFragment }
        val binding = (AppStart.screen(activity) as ZenteLixFragment).binding
        binding.fileNameEdit.setText("quiet")
        // The two options clicked here are expected to give the 2 channels and 48000 Hz probed
        // below.
        binding.aCOpt2.performClick()
        binding.sROpt2.performClick()
        // A picker value of 3 gives the 3 s duration checked below.
        binding.rightPicker.value = 3
        binding.saveBtn.performClick()
        val out = File(savedScreenArgs().getString("AUDIO_FILEPATH")!!)
        // The typed name becomes the file name, with .mp3 added.
        assertEquals("quiet.mp3", out.name)
        assertEquals(3.0, seconds(out), 0.1)
        assertEquals("2\n48000", probe(out, "stream=channels") + "\n" + probe(out, "stream=sample_rate"))
        // The progress dialog closes a second after the file is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Fails if the progress dialog is still showing after that second.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }
    @Test
    fun insertsAnAudioAtTheSlidersPlace() {
        // The files are in the media store before the app starts and lists them (its list is kept for the process).
        val base = TestAudio.tone(File(HostMedia.root, "Music/three.wav"), 3)
        // The one-second 880 Hz file is the one inserted; its pitch tells it apart from the 440 Hz
        // base.
        TestAudio.tone(File(HostMedia.root, "Music/one.wav"), 1, 880)
        // Clearing StateHolder.instance before start() means the app's state is created after both
        // files exist.
        StateHolder.instance = null
        start()
        val first = open<InsertAudioFragment>({ it.getHomeBinding().insertAudio }, 3, R.id.insertAudioFragment, base)
        val slider = first.binding.sliderView
        // Waits for the slider's samples to load, since its touch mapping and progress are used
        // next.
        AppStart.waitFor { slider.sample != null }
        // The user touches the slider at 40% (1.2 s of 3 s: the player goes to 1 s), then plays and pauses: the marker is at 2 s.
        val x = slider.paddingLeft + (slider.width - slider.paddingLeft - slider.paddingRight) * 0.4f
        // A down event and then an up event at the same x form a tap; both have time 0 and meta
        // state 0.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1f, 0))
        idle()
        // 0.4 of the 3 s file is 1.2 s, accepted within 0.05 s.
        assertEquals(1.2f, slider.progress, 0.05f)
        first.binding.btnPlayPause.performClick()
        // The looper's clock moves 1.8 s between play and pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800))
        first.binding.btnPlayPause.performClick()
        assertEquals(2f, slider.progress)
        // "Add audio" opens the picker (feature 33); the row tapped there comes back and is inserted.
        first.binding.addAudioCV.performClick()
        idle()
        // The picker is a child of AudioSelectionFragment; single() fails if none or several
        // AllAudiosSelectionFragment instances are attached.
        val picker = (AppStart.screen(activity) as AudioSelectionFragment).childFragmentManager.fragments.filterIsInstance<AllAudiosSelectionFragment>().single()
        AppStart.waitFor(50) { picker.adapter?.filteredList?.any { it.title == "one" } == true }
        // Calls the adapter's selection listener directly with the row titled one, as a tap on
        // that row would.
        picker.adapter!!.selectionListener!!(picker.adapter!!.filteredList.first { it.title == "one" })
        idle()
        // The insert screen is looked up again from the activity after the picker returns, instead
        // of reusing first.
        val second = AppStart.screen(activity) as InsertAudioFragment
        // itemList holding two entries means both the base and the inserted file are in place.
        AppStart.waitFor { activity.itemList.size == 2 }
        second.binding.saveBtn.performClick()
        val out = File(savedScreenArgs().getString("AUDIO_FILEPATH")!!)
        // A 3 s base plus a 1 s insert gives 4 s, accepted within 0.15 s.
        assertEquals(4.0, seconds(out), 0.15)
        // 0-2 s the base (440 Hz), 2-3 s the inserted file (880 Hz), 3-4 s the base's rest.
        assertEquals(listOf(false, true, false), listOf("1.4", "2.2", "3.2").map { hertz(out, "-ss", it, "-t", "0.6") > 660 })
    }
    /** Each tool's quit dialog: "no" stays on the screen, "yes" goes back home. */
    @Test
    fun quitDialogsStayOrGoHome() {
        start()
        val wav = stereo(File(music, "quit.wav"), 2)
        // Clicks the given button on the newest dialog, then lets the main looper run.
        fun answer(id: Int) { ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick(); idle() }
        // The button is passed as a lambda, so the view is fetched again for each click; the first
        // round answers no and stays, the second answers yes and must land on home.
        fun quit(button: () -> android.view.View, screen: Int) {
            button().performClick(); idle(); answer(R.id.tvNo)
            assertEquals(screen, nav.currentDestination?.id)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            button().performClick(); idle(); answer(R.id.tvYes)
            assertEquals(R.id.homeFragment, nav.currentDestination?.id)
        }
        // Split, insert and blank are checked in turn, each opened from the home screen that the
        // previous yes returned to.
        val split = open<QuabeZaFragment>({ it.getHomeBinding().splitAudio }, 4, R.id.quabeZaFragment, wav)
        AppStart.waitFor { split.keepScreenOn }
        quit({ split.binding.quitBtn }, R.id.quabeZaFragment)
        // The same stereo WAV serves as the insert screen's base.
        val insert = open<InsertAudioFragment>({ it.getHomeBinding().insertAudio }, 3, R.id.insertAudioFragment, wav)
        quit({ insert.binding.quitBtn }, R.id.insertAudioFragment)
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().blankAudio.performClick()
        // Steps the clock 100 ms per check until the blank screen is current, as in the blank
        // audio test.
        AppStart.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); nav.currentDestination?.id == R.id.zenteLixFragment }
        val blank = AppStart.screen(activity) as ZenteLixFragment
        quit({ blank.binding.quitBtn }, R.id.zenteLixFragment)
    }
}
