/*
 * Drives the audio picker through Robolectric, opening it from home's tiles or by direct
 * navigation. Each test first writes real tones under HostMedia.root with TestAudio. It then polls
 * the main looper until the picker's asynchronous loads list those tones. StateHolder.instance is
 * cleared before every launch, and AppStart.reset runs after each test. Picks are made by calling
 * the adapter's selectionListener directly, and each outcome is read from the navigation
 * controller's current destination, its arguments, the latest toast or the latest dialog.
 */
package app.pickers

import android.os.Looper
import app.host.HostMedia
import app.host.TestAudio
import app.model.AudioModel
import app.start.AppStart
import holder.StateHolder
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.AudioFoldersSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import androidx.recyclerview.widget.RecyclerView
import app.audioselection2.AudioAdapter
import app.model.AudioFolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class AudioPickerTest {
    /**
     * JUnit runs this after every test, including failed ones, so each test starts from a reset
     * AppStart.
     */
    @After
    fun tearDown() = AppStart.reset()

    @Test
    fun trimTileListsRealTonesRefusesAnOversizedFileAndHandsThePickToTrim() {
        // A 12-second tone that stays under the size limit; this is the file that must reach trim.
        TestAudio.tone(File(HostMedia.root, "Music/tone one.mp3"), 12)
        // A real tone padded past the 100 MB limit (a sparse file: the size without the disk).
        val big = TestAudio.tone(File(HostMedia.root, "Music/tone big.wav"), 12)
        // 101 × 1024 × 1024 = 105,906,176 bytes, just over the 100 MB named in the refusal toast,
        // while the audio itself still lasts 12 seconds.
        RandomAccessFile(big, "rw").use { it.setLength(101L * 1024 * 1024) }
        StateHolder.instance = null // the process-wide cached list of an earlier test
        val activity = AppStart.home()
        val nav = AppStart.navHost(activity).navController
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().trimAudio.performClick()
        // Runs the navigation posted by the tile's click before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.audioSelectionFragment, nav.currentDestination?.id)
        // The trim tile opens the picker with selected_feature 2; the folders test below passes
        // the same value when it navigates there directly.
        assertEquals(2, nav.currentBackStackEntry?.arguments?.getInt("selected_feature"))

        val picker = AppStart.screen(activity) as AudioSelectionFragment
        // The picker hosts its pages as child fragments; single() fails the test unless exactly
        // one all-audios page exists.
        val all = picker.childFragmentManager.fragments.filterIsInstance<AllAudiosSelectionFragment>().single()
        // Loading runs off the main thread, so the loop sleeps in real time and idles the looper
        // to deliver results, for up to 120 s; if the deadline passes, the assertion after the
        // loop reports the failure.
        val deadline = System.currentTimeMillis() + 120_000
        val mine = setOf("tone one", "tone big")
        // The null-safe chain keeps looping while the adapter or its list is still unset;
        // containsAll tolerates other audio already on the host.
        while (all.adapter?.filteredList?.map { it.title }?.containsAll(mine) != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Captured before searching; the picks below take their items from this list rather than
        // from the filtered one.
        val listed = all.adapter!!.filteredList
        assertTrue(listed.map { it.title }.containsAll(mine))

        // Search: the list follows the typed text once typing pauses (500 ms); the cross clears it.
        picker.binding.searchBtn.performClick()
        // Setting the text fires the search box's watcher, which filters only after typing pauses.
        picker.binding.etSearch.setText("big")
        val searched = System.currentTimeMillis() + 120_000
        var typed = System.currentTimeMillis()
        // Each turn advances the looper clock by 100 ms, so the 500 ms pause elapses after about
        // five turns.
        while (all.adapter!!.filteredList.map { it.title } != listOf("tone big") && System.currentTimeMillis() < searched) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // A list load still running when the text was typed shows the whole list when it ends: type again, as a user would.
            if (System.currentTimeMillis() - typed > 10_000) { picker.binding.etSearch.setText("big"); typed = System.currentTimeMillis() }
        }
        // An exact match: only the oversized tone may remain after filtering on "big".
        assertEquals(listOf("tone big"), all.adapter!!.filteredList.map { it.title })
        // One more second of looper time lets any pending debounced search run before the cross is
        // tapped, so the check below reflects the clear alone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        picker.binding.ivCross.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing brings both tones back into the filtered list.
        assertTrue(all.adapter!!.filteredList.map { it.title }.containsAll(mine))

        // Calling selectionListener with the item skips laying out the RecyclerView and tapping a
        // row.
        all.adapter!!.selectionListener!!(listed.first { it.title == "tone big" })
        shadowOf(Looper.getMainLooper()).idle()
        // The oversized file is refused with this toast, and the picker stays on screen.
        assertEquals("Maximum file size allowed is 100MB.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.audioSelectionFragment, nav.currentDestination?.id)

        all.adapter!!.selectionListener!!(listed.first { it.title == "tone one" })
        shadowOf(Looper.getMainLooper()).idle()
        // The file under the limit is accepted and the picker moves on to trim.
        assertEquals(R.id.trimAudioFragment, nav.currentDestination?.id)
        // The pick is passed on as an AudioModel parcelable under "audio_path", and its data field
        // holds the absolute file path.
        val picked = nav.currentBackStackEntry?.arguments?.getParcelable<AudioModel>("audio_path")
        assertEquals(File(HostMedia.root, "Music/tone one.mp3").absolutePath, picked?.data)
    }

    @Test
    fun foldersPageOpensAFolderAndItsPickGoesToTrim() {
        // The only tone in Ringtones, so that folder's page should list exactly this one.
        val tone = TestAudio.tone(File(HostMedia.root, "Ringtones/tone ring.mp3"), 12)
        StateHolder.instance = null
        val activity = AppStart.home()
        val nav = AppStart.navHost(activity).navController
        // Skips home's tile and navigates straight to the picker with the same argument the trim
        // tile passes.
        nav.navigate(R.id.audioSelectionFragment, android.os.Bundle().apply { putInt("selected_feature", 2) })
        val folder = openFolder(activity, "Ringtones")
        val list = folder.requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter as AudioAdapter
        assertEquals(listOf("tone ring"), list.filteredList.map { it.title })
        // Search, debounced (SearchDebounceWatcher's type 1): a text no title holds empties the list.
        val search = folder.requireView().findViewById<android.widget.EditText>(R.id.etSearch)
        search.setText("none such")
        // Polls until no title contains "none such".
        AppStart.waitFor(50) { list.filteredList.isEmpty() }
        // A matching text brings the tone back; it is then picked from the filtered list.
        search.setText("ring")
        AppStart.waitFor(50) { list.filteredList.isNotEmpty() }
        list.selectionListener!!(list.filteredList.single())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.trimAudioFragment, nav.currentDestination?.id)
        assertEquals(tone.absolutePath, nav.currentBackStackEntry?.arguments?.getParcelable<AudioModel>("audio_path")?.data)
    }

    /** The picker's folders page (open on top) lists the folder once its load ends; a tap opens it. */
    private fun openFolder(activity: com.example.bravevel.MainActivity, name: String): FolderAudiosSelectionFragment {
        // Runs navigation posted before the call, such as the merge tile's click, so the screen
        // read next is the picker.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = AppStart.screen(activity) as AudioSelectionFragment
        // The folders page is found among the picker's child fragments, like the all-audios page
        // above.
        val folders = picker.childFragmentManager.fragments.filterIsInstance<AudioFoldersSelectionFragment>().single()
        val deadline = System.currentTimeMillis() + 120_000
        // Re-reads the adapter on every call, because the adapter and its items may only be set
        // once the load ends.
        fun folder() = folders.folderAdapter?.displayedItems?.filterIsInstance<AudioFolder>()?.firstOrNull { it.name == name }
        while (folder() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Calls the folder click directly; the `!!` fails here if the folder never appeared before
        // the deadline.
        folders.folderAdapter!!.onFolderClick!!(folder()!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.folderAudiosSelectionFragment, AppStart.navHost(activity).navController.currentDestination?.id)
        return AppStart.screen(activity) as FolderAudiosSelectionFragment
    }

    @Test
    fun mergeTilesTwoAudiosPickedInAFolderGoOnWithNext() {
        // Two 3-second tones in one folder; their order in `tones` is the order expected in the
        // activity's selection.
        val tones = listOf("loop one", "loop two").map { TestAudio.tone(File(HostMedia.root, "Loops/$it.mp3"), 3) }
        StateHolder.instance = null
        val activity = AppStart.home()
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().mergeAudios.performClick()
        // The merge tile's click is carried out by the idle at the start of openFolder.
        val folder = openFolder(activity, "Loops")
        val list = folder.requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter as AudioAdapter
        // The tones are picked one at a time, with 2 s of looper time after each pick so it is
        // processed before the next.
        for (title in listOf("loop one", "loop two")) {
            list.selectionListener!!(list.filteredList.first { it.title == title })
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        }
        // Next moves on to merge with the selection the activity holds.
        folder.requireView().findViewById<android.view.View>(R.id.nextBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.mergeAudiosFragment, AppStart.navHost(activity).navController.currentDestination?.id)
        // selectedAudioList on the activity keeps the picks in the order they were made.
        assertEquals(tones.map { it.absolutePath }, activity.selectedAudioList.value!!.map { it.data })
    }

    @Test
    fun noPickerDialogShowsOverTheToolPickedFromAllAudios() {
        // A 5-second tone; together with the 12-second one it checks the duration limits described
        // below.
        TestAudio.tone(File(HostMedia.root, "Music/tone short.mp3"), 5)
        TestAudio.tone(File(HostMedia.root, "Music/tone one.mp3"), 12)
        StateHolder.instance = null
        val activity = AppStart.home()
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().trimAudio.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val all = (AppStart.screen(activity) as AudioSelectionFragment).childFragmentManager.fragments.filterIsInstance<AllAudiosSelectionFragment>().single()
        AppStart.waitFor(50) { all.adapter?.filteredList?.map { it.title }?.containsAll(listOf("tone short", "tone one")) == true }
        // Neither tone is refused: the picker refuses only durations of 10 ms or less
        // ("Audio Duration too small.") or over an hour, and these last 5 and 12 seconds.
        // Both are picked in turn; trim opens and no dialog shows over it.
        for (title in listOf("tone short", "tone one")) all.adapter!!.selectionListener!!(all.adapter!!.filteredList.first { it.title == title })
        // Runs whatever both picks posted, including any dialog, before the screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(R.id.trimAudioFragment, AppStart.navHost(activity).navController.currentDestination?.id)
        // getLatestDialog is null when no dialog was ever shown; comparing with `== true` treats
        // that as no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun allAudiosShowsTenMegabytesInMegabytes() {
        val ten = TestAudio.tone(File(HostMedia.root, "Music/tone ten.wav"), 12)
        // 10 × 1024 × 1024 = 10,485,760 bytes; the expected label is "10.00MB", not 10.49, so the
        // size is shown in units of 1024 × 1024 bytes with two decimals.
        RandomAccessFile(ten, "rw").use { it.setLength(10L * 1024 * 1024) }
        StateHolder.instance = null
        val activity = AppStart.home()
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().trimAudio.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val all = (AppStart.screen(activity) as AudioSelectionFragment).childFragmentManager.fragments.filterIsInstance<AllAudiosSelectionFragment>().single()
        AppStart.waitFor(50) { all.adapter?.filteredList?.any { it.title == "tone ten" } == true }
        val metadata = all.adapter!!.filteredList.first { it.title == "tone ten" }.metadata
        // The metadata is passed as the assertion message, so a failure prints the label that was
        // actually shown.
        assertTrue(metadata, metadata.contains("10.00MB"))
    }
}
