/*
 * Drives the app under Robolectric from the recorder's recordings list into the editor. A
 * generated four-second tone is played at double speed. The test then checks that the output file
 * is real, sits beside the source and lasts two seconds, and that leaving returns to the
 * recordings tab.
 */
package app.editaudio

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
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A recording opened from its options in the list, its speed doubled: a real output of half the length. */
@RunWith(RobolectricTestRunner::class)
class EditRecordingTest {
    @After
    fun tearDown() = AppStart.reset()

    /**
     * Sleeps 20 ms and drains the main looper 50 times, about a second in all, so work from other
     * threads can post its results.
     */
    private fun idle() = repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun speedEditWritesTheOutputAndTheEditorContinuesOnIt() {
        // A four-second tone in the recorder folder gives the recordings list one row.
        TestAudio.tone(File(HostMedia.root, "Music/AudioRecorder/talk.mp3"), 4)
        val activity = AppStart.launch().get()
        val nav = AppStart.navHost(activity).navController
        nav.navigate(R.id.mainRecorderFragment)
        idle()
        val main = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as MainRecorderFragment
        // Page 1 of the pager holds the recordings list.
        main.binding.viewPager.currentItem = 1
        val listen = main.childFragmentManager.fragments.filterIsInstance<ListenFragment>().single()
        idle()
        val list = listen.binding.recyclerView
        // Measuring and laying out at a fixed size makes the list bind its rows. Without it, the
        // view holder lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0) as RecyclerView.ViewHolder).itemView.findViewById<View>(R.id.ibMenu_libItem).performClick()
        (ShadowDialog.getLatestDialog() as RecordingOptionsSheet).binding.tvEdit.performClick()
        idle()
        assertEquals(R.id.editAudioFragment, nav.currentDestination?.id)
        val edit = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as EditAudioFragment
        // The four-second tone shows as 00:04.
        assertEquals("00:04", edit.binding.tvAudioDuration.text.toString())

        edit.binding.viewSpeed.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The double-speed choice: 4 s of audio should come out as 2 s.
        sheet.findViewById<View>(R.id.tv20x).performClick()
        sheet.findViewById<View>(R.id.btnDone).performClick()
        // Polls for up to 60 seconds, because editMode is only set once the speed output is done.
        val end = System.currentTimeMillis() + 60_000
        while (edit.editMode == null && System.currentTimeMillis() < end) idle()

        assertEquals("speed", edit.editMode)
        val out = File(edit.speedPath)
        assertEquals(File(HostMedia.root, "Music/AudioRecorder").path, out.parent)
        // The measured milliseconds divided by 1000 must be within 0.1 of 2.0.
        assertEquals(2.0, MediaFiles.durationMs(out)!! / 1000.0, 0.1)
        assertEquals("00:02", edit.binding.tvAudioDuration.text.toString())

        // Back asks first; quitting goes to the recordings tab of the recorder.
        edit.binding.btnBack.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvYes).performClick()
        idle()
        assertEquals(R.id.mainRecorderFragment, nav.currentDestination?.id)
        // The recorder receives VIEWPAGER_INDEX 1, which reopens it on the recordings page.
        assertEquals(1, nav.currentBackStackEntry!!.arguments!!.getInt("VIEWPAGER_INDEX"))
    }
}
