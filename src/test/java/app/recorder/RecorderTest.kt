/*
 * Drives the audio recorder screens under Robolectric. Each test starts the app with the
 * record-audio permission already granted and navigates to the main recorder, whose pager holds a
 * recorder page and a recordings list page. Tests click the live fragments' bound views and then
 * advance the paused main looper's clock, so that delayed work and the 600 ms tap guard both
 * elapse. The recordings list is read only after a polling loop of short real sleeps and idles.
 * Test recordings are seeded as real files under Music/AudioRecorder in HostMedia.root.
 */
package app.recorder

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio.recorder.RecordingOptionsSheet
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import app.start.MediaFiles
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecorderTest {
    /**
     * JUnit runs this after each test, whether the test passed or failed.
     */
    @After
    fun tearDown() = AppStart.reset()

    /**
     * Set only by openRecorder, so every helper that reads it, such as current, must run after
     * openRecorder, or the lateinit throws.
     */
    private lateinit var activity: MainActivity

    /**
     * Advances the shadow main looper's clock instead of sleeping. Every task due within the
     * window runs in time order; for example, pass(2) runs whatever was posted with delays of up
     * to 2000 ms.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A tap after a second: the screen's buttons drop taps closer than 600 ms. */
    private fun tap(view: View) {
        pass(1)
        view.performClick()
        // Runs the tasks the click posted, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the fragment the nav host currently shows; callers cast it to the screen they
     * expect, and a wrong screen fails at the cast.
     */
    private fun current() = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment

    private fun openRecorder(): MainRecorderFragment {
        // Granted before the activity exists, so the permission is in place from the first screen
        // on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity = AppStart.launch().get()
        AppStart.navHost(activity).navController.navigate(R.id.mainRecorderFragment)
        // Lets the navigation transaction commit; without it, primaryNavigationFragment would
        // still be the start screen and the cast below would fail.
        shadowOf(Looper.getMainLooper()).idle()
        return current() as MainRecorderFragment
    }

    @Test
    fun recordingPausedResumedAndStoppedReachesTheSavedScreenAsARealFile() {
        val main = openRecorder()
        // single() fails unless the pager has created exactly one RecorderFragment.
        val recorder = main.childFragmentManager.fragments.filterIsInstance<RecorderFragment>().single()
        tap(recorder.binding.btnRecord)
        assertTrue(recorder.isRecording)
        pass(2)
        tap(recorder.binding.btnPlayPause)
        assertTrue(recorder.isPaused)
        pass(5)
        tap(recorder.binding.btnPlayPause)
        assertFalse(recorder.isPaused)
        tap(recorder.binding.btnRecord)
        // Gives the stop handling time to finish and open the saved screen, which the cast below
        // requires.
        pass(3)

        val saved = current() as SavedScreenFragment
        val args = saved.requireArguments()
        // The saved screen must have been opened in recorder mode, with the recorded file's path
        // in its arguments.
        assertEquals("yes", args.getString("IS_RECORDER"))
        val file = File(args.getString("AUDIO_FILEPATH")!!)
        // Recorded: 2 + 1 s up to the pause; the pause (5 + 1 s) left out; then 1 s up to the stop.
        val seconds = MediaFiles.durationMs(file)!! / 1000.0
        // The expected length is 4 s; the range allows half a second either way for encoder
        // framing.
        assertTrue("$seconds s", seconds in 3.5..4.5)

        // Done moves it where the recordings list looks and goes back to the recorder, which lists it.
        tap(saved.binding.btnDone)
        val listen = (current() as MainRecorderFragment).childFragmentManager.fragments.filterIsInstance<ListenFragment>().single()
        // Waits up to 50 × 20 ms = 1 s of real time, idling after each sleep so that results
        // posted back from background threads are delivered; it waits the full second rather than
        // checking a condition.
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // The paths are compared as strings, so the list must report the moved location, not the
        // path handed to the saved screen, and it must hold nothing else.
        assertEquals(listOf(File(HostMedia.root, "Music/AudioRecorder/${file.name}").path), listen.adapter.getList().map { it.path })
    }

    @Test
    fun backOnTheRecordingsTabReturnsToTheRecorderTab() {
        val main = openRecorder()
        // Page index 1 is the recordings list; the page is set directly rather than through a
        // swipe.
        main.binding.viewPager.currentItem = 1
        // Back is sent through the dispatcher, so the callbacks the screen registered handle it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, main.binding.viewPager.currentItem)
        // Back must be consumed by the pager switching pages, not by navigation leaving the
        // recorder.
        assertEquals(R.id.mainRecorderFragment, AppStart.navHost(activity).navController.currentDestination?.id)
    }

    @Test
    fun theRecordingsTabShowsItsEmptyStateWithoutRecordings() {
        val main = openRecorder()
        main.binding.viewPager.currentItem = 1
        val listen = main.childFragmentManager.fragments.filterIsInstance<ListenFragment>().single()
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // No files were seeded, so the empty message must show and the list must be hidden.
        assertEquals(View.VISIBLE, listen.binding.emptyText.visibility)
        assertEquals(View.GONE, listen.binding.recyclerView.visibility)
    }

    @Test
    fun discardStopsTheRecordingAndLeavesNoFile() {
        val main = openRecorder()
        val recorder = main.childFragmentManager.fragments.filterIsInstance<RecorderFragment>().single()
        tap(recorder.binding.btnRecord)
        // Cancel during a recording opens a dialog; its discard view is clicked directly below.
        tap(recorder.binding.btnCancel)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDiscard).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(recorder.isRecording)
        // recordingFile must have been set when the recording began, and the discard must have
        // removed it from disk.
        assertFalse(recorder.recordingFile!!.exists())
        assertEquals(R.id.mainRecorderFragment, AppStart.navHost(activity).navController.currentDestination?.id)
    }

    @Test
    fun recordingsListShowsTheRecordingsFolderAndRenamesAndDeletes() {
        val folder = File(HostMedia.root, "Music/AudioRecorder")
        // Seeded before launch, so the first load of the list already finds the file.
        TestAudio.tone(File(folder, "interview.mp3"), 1)
        val main = openRecorder()
        main.binding.viewPager.currentItem = 1
        val listen = main.childFragmentManager.fragments.filterIsInstance<ListenFragment>().single()
        // The polling loop is the same one used above. The names are shown without the .mp3
        // extension.
        fun names(): List<String> {
            repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            return listen.adapter.getList().map { it.name }
        }
        fun options(): RecordingOptionsSheet {
            val list = listen.binding.recyclerView
            // RecyclerView creates view holders only during layout, so the list is measured and
            // laid out at 1080×1920 by hand; otherwise findViewHolderForAdapterPosition returns
            // null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (list.findViewHolderForAdapterPosition(0) as RecyclerView.ViewHolder).itemView.findViewById<View>(R.id.ibMenu_libItem).performClick()
            // The cast fails if the row's menu opened any other dialog.
            return ShadowDialog.getLatestDialog() as RecordingOptionsSheet
        }
        assertEquals(listOf("interview"), names())

        val sheet = options()
        sheet.binding.etName.setText("Meeting")
        sheet.binding.tvRename.performClick()
        pass(1)
        assertEquals(listOf("Meeting"), names())
        // The rename must reach the disk and keep the .mp3 extension.
        assertTrue(File(folder, "Meeting.mp3").exists())

        // options() runs again because the reload after the rename replaced the row; a holder or
        // sheet from before would be stale.
        options().binding.tvDelete.performClick()
        pass(1)
        assertEquals(emptyList<String>(), names())
        assertFalse(File(folder, "Meeting.mp3").exists())
    }

    @Test
    fun aRecordingsListPositionReadsBackTheSameRecording() {
        // Five recordings, each a minute newer than the one before; the list shows them newest first.
        val folder = File(HostMedia.root, "Music/AudioRecorder")
        (1..5).forEach { TestAudio.tone(File(folder, "take $it.mp3"), 1).setLastModified(1_700_000_000_000L + it * 60_000L) }
        val main = openRecorder()
        main.binding.viewPager.currentItem = 1
        val listen = main.childFragmentManager.fragments.filterIsInstance<ListenFragment>().single()
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        val shown = listen.adapter.getList().map { it.name }
        // The oldest file, take 1, is written first, yet the list must show take 5 first, so the
        // order comes from modification times, not names.
        assertEquals((5 downTo 1).map { "take $it" }, shown)
        // For each index i, viewModel.getRecording(i) must name the same recording the adapter
        // shows at position i.
        assertEquals(shown, shown.indices.map { listen.viewModel.getRecording(it).name })
    }

    @Test
    fun renamingARecordingToAnotherRecordingsNameKeepsBothFiles() {
        val folder = File(HostMedia.root, "Music/AudioRecorder")
        TestAudio.tone(File(folder, "interview.mp3"), 1)
        // The two files are given different tone lengths.
        TestAudio.tone(File(folder, "meeting.mp3"), 2)
        val main = openRecorder()
        main.binding.viewPager.currentItem = 1
        val listen = main.childFragmentManager.fragments.filterIsInstance<ListenFragment>().single()
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        val list = listen.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The row is found by name because its position depends on the list's sort order.
        val row = listen.adapter.getList().indexOfFirst { it.name == "interview" }
        (list.findViewHolderForAdapterPosition(row) as RecyclerView.ViewHolder).itemView.findViewById<View>(R.id.ibMenu_libItem).performClick()
        val sheet = ShadowDialog.getLatestDialog() as RecordingOptionsSheet
        // The new name is already used by the other recording.
        sheet.binding.etName.setText("meeting")
        sheet.binding.tvRename.performClick()
        pass(1)
        // This holds only if meeting.mp3 was not overwritten and interview.mp3 was not moved away.
        assertEquals(listOf(true, true), listOf("interview", "meeting").map { File(folder, "$it.mp3").exists() })
    }
}
