/*
 * Drives the recorder screens end to end under Robolectric: it records or plants a file, opens it
 * in the editor from the recordings list, trims it through the trim sheet, and checks the output
 * length with MediaFiles. The helpers depend on call order. start() must run first because it sets
 * activity, which current(), listen() and HostMedia.answerRequest read. openEditor() expects the
 * recorder screen to be current. trim() expects the editor that openEditor() returned. Two kinds
 * of waiting are used: idle() sleeps in real time for background work, and pass() only advances
 * Robolectric's clock for delayed tasks.
 */
package app.editaudio

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio.recorder.RecordingOptionsSheet
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import app.start.MediaFiles
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** A recording trimmed in the editor's trim sheet, then saved under a new name. */
@RunWith(RobolectricTestRunner::class)
class TrimSaveRecordingTest {
    /**
     * AppStart is shared between tests, so it is reset after each one; otherwise the next test
     * would start with this test's app state.
     */
    @After
    fun tearDown() = AppStart.reset()

    /**
     * Set only by start(), so every helper that reaches the activity must run after it.
     */
    private lateinit var activity: MainActivity
    /**
     * Both the saved recording and the planted file live here, inside this test's own external
     * storage root.
     */
    private val folder = File(HostMedia.root, "Music/AudioRecorder")

    /**
     * Runs 50 rounds of a 20 ms real sleep followed by draining the main looper, which takes about
     * one second of wall time. This lets worker threads finish and post their results, and those
     * results then run in the same round.
     */
    private fun idle() = repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Moves Robolectric's clock ahead so that delayed main-thread tasks (timers, postDelayed) run,
     * without any real waiting.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * Returns whichever screen the nav host shows now; callers cast it, so the wrong screen fails
     * with a ClassCastException.
     */
    private fun current() = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment

    /**
     * The microphone permission is granted before launch, so the recorder does not ask for it.
     */
    private fun start(): MainRecorderFragment {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity = AppStart.launch().get()
        AppStart.navHost(activity).navController.navigate(R.id.mainRecorderFragment)
        idle()
        return current() as MainRecorderFragment
    }

    /**
     * single() throws if the recorder does not hold exactly one ListenFragment child.
     */
    private fun listen() = (current() as MainRecorderFragment).childFragmentManager.fragments.filterIsInstance<ListenFragment>().single()

    /** The recordings tab, the first row's options, Edit. */
    private fun openEditor(): EditAudioFragment {
        (current() as MainRecorderFragment).binding.viewPager.currentItem = 1
        // Lets the pager switch to the list page before its list is read.
        idle()
        val list = listen().binding.recyclerView
        // Lays the list out by hand at 1080x1920. A RecyclerView binds view holders during layout,
        // so without this findViewHolderForAdapterPosition(0) would have no row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0) as RecyclerView.ViewHolder).itemView.findViewById<View>(R.id.ibMenu_libItem).performClick()
        (ShadowDialog.getLatestDialog() as RecordingOptionsSheet).binding.tvEdit.performClick()
        // Lets the navigation to the editor finish so that current() returns it.
        idle()
        return current() as EditAudioFragment
    }

    /** Drags the trim sheet's handles to the fractions from and to, then Done; waits for the output. */
    private fun trim(edit: EditAudioFragment, from: Float, to: Float) {
        // Opens the trim panel that holds the range slider.
        edit.binding.viewTrim.performClick()
        val slider = edit.panelBinding.rangeSlider
        // A 1000-pixel width makes a fraction f sit near x = f*1000.
        slider.layout(0, 0, 1000, 120)
        // Makes two drags. The first grabs the left end at x 0 and releases it at from*1000; the
        // second grabs the right end at 1000 and releases it at to*1000. For 0.25 and 0.75 that is
        // 0 to 250 and 1000 to 750.
        listOf(0f to from, 1000f to to * 1000).forEach { (x0, x1) ->
            val t = SystemClock.uptimeMillis()
            // y 60 is the middle of the 120-pixel height, so the touch lands on the track.
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 60f, 0))
            // The up event comes 10 ms after the down on the same gesture. For the first drag its
            // x is from*1000, because the pair holds the bare fraction.
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, if (x0 == 0f) from * 1000 else x1, 60f, 0))
        }
        edit.panelBinding.ivDone.performClick()
        val end = System.currentTimeMillis() + 60_000
        // Waits up to a minute of wall time for the editor to switch its mode to "trim". If that
        // never happens the loop simply ends and the caller's assertion reports it.
        while (edit.editMode != "trim" && System.currentTimeMillis() < end) idle()
    }

    @Test
    fun aRecordingIsTrimmedToTheChosenSpan() {
        val recorder = start().childFragmentManager.fragments.filterIsInstance<RecorderFragment>().single()
        // Each tap comes one clock second after the last, and recording lasts four clock seconds
        // between the start and stop taps.
        pass(1); recorder.binding.btnRecord.performClick()
        pass(4); recorder.binding.btnRecord.performClick()
        // Gives the app time to finish saving and show the saved screen.
        pass(3)
        val saved = current() as SavedScreenFragment
        pass(1); saved.binding.btnDone.performClick()
        idle()
        val edit = openEditor()
        // The reference length is read from the file itself rather than assumed to be four
        // seconds.
        val recorded = MediaFiles.durationMs(File(edit.audioItem!!.path!!))!!

        trim(edit, 0.25f, 0.75f)
        assertEquals("trim", edit.editMode)
        // Keeping 0.25 to 0.75 leaves half: recorded/2000 converts half the milliseconds to
        // seconds. A 4000 ms recording expects 2.0 s, within 0.15 s.
        assertEquals(recorded / 2000.0, MediaFiles.durationMs(File(edit.trimPath))!! / 1000.0, 0.15)
    }

    @Test
    fun theTrimmedRecordingIsSavedUnderANewNameAndListed() {
        // Plants a four-second tone, so trimming 0 to 0.5 should leave 2 seconds.
        TestAudio.tone(File(folder, "talk.mp3"), 4)
        start()
        val edit = openEditor()
        trim(edit, 0f, 0.5f)

        edit.binding.btnMore.performClick()
        edit.saveBinding.etFileName.setText("Talk trimmed")
        edit.saveBinding.btnSave.performClick()
        idle()
        // Approves the system request that the save launched. The source file is expected to be
        // gone afterwards.
        HostMedia.answerRequest(activity)
        pass(1)
        val saved = File(folder, "Talk trimmed.mp3")
        assertEquals(2.0, MediaFiles.durationMs(saved)!! / 1000.0, 0.15)
        assertFalse(File(folder, "talk.mp3").exists())

        edit.binding.btnBack.performClick()
        // Confirms the dialog that the back tap raised.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvYes).performClick()
        idle()
        // The list must now hold only the new name; the source no longer appears.
        assertEquals(listOf("Talk trimmed"), listen().adapter.getList().map { it.name })
    }
}
