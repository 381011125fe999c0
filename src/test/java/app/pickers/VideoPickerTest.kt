/*
 * Drives the video picker from home's video-to-audio tile with Robolectric, using real clips
 * written by TestAudio.video under HostMedia.root. Before the tile is tapped, each test adds a
 * destination with the tool's id to the graph, backed by a plain Fragment. Reaching that
 * destination therefore proves that navigation happened, and its arguments can be read. The first
 * test covers the all-videos page; the second covers folder sorting, a folder's sorting and
 * debounced search, the empty-state placeholder and the 100 MB refusal. Rows are tapped by laying
 * out a RecyclerView and clicking the bound item view.
 */
package app.pickers

import android.Manifest
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import app.video.model2.VideoModel
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.all_videos_selection.AllVideosSelectionFragment
import adapters.VideoAdapter
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.VideoFoldersSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.RandomAccessFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoPickerTest {
    @After
    fun tearDown() = AppStart.reset()

    @Test
    fun videoToAudioTileListsARealVideoAndHandsThePickToTheTool() {
        // The media read permissions are granted before launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES
        )
        // A 3-second clip, the only video this test writes.
        val clip = TestAudio.video(File(HostMedia.root, "DCIM/clip.mp4"), 3)
        val activity = AppStart.launch().get()
        val nav = AppStart.navHost(activity).navController
        nav.navigate(R.id.homeFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // The tool's screen is tested on its own (VideoToAudioTest): a plain screen stands in here.
        nav.graph.addDestination(FragmentNavigator.Destination(nav.navigatorProvider.getNavigator(FragmentNavigator::class.java))
            .apply { id = R.id.pelroLinFragment; setClassName(Fragment::class.java.name) })
        (AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as HomeFragment).getHomeBinding().videoToAudio.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.videoSelectionFragment, nav.currentDestination?.id)

        val picker = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as VideoSelectionFragment
        val all = picker.childFragmentManager.fragments.filterIsInstance<AllVideosSelectionFragment>().single()
        // Up to 60 s of real time, idling the looper so the off-thread load's results are
        // delivered.
        val deadline = System.currentTimeMillis() + 60_000
        fun listed() = all.adapter?.items?.map { (it as VideoModel).title }
        while (listed()?.contains("clip") != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // An exact list: only the one clip may be shown.
        assertEquals(listOf("clip"), listed())

        // Laying out the list binds its rows, so the holder for position 0 can be found and
        // clicked.
        all.recyclerView.measure(0, 0); all.recyclerView.layout(0, 0, 1080, 1920)
        all.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The pick navigated to the added destination.
        assertEquals(R.id.pelroLinFragment, nav.currentDestination?.id)
        // The clip is passed as a VideoModel under "video_obj".
        assertEquals(clip.absolutePath, nav.currentBackStackEntry?.arguments?.getParcelable<VideoModel>("video_obj")?.data)
    }

    /** Idles the main looper until [done] holds (the loads and the search debounce run off it). */
    private fun RecyclerView.tap(position: Int) {
        // Lays the list out in a 1080×1920 box so that the row at the position has a bound holder,
        // clicks it, then runs what the click posted.
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun foldersPageOpensAFolderWhoseVideosSortSearchRefuseOversizedAndHandThePickToTheTool() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES
        )
        TestAudio.video(File(HostMedia.root, "DCIM/clip.mp4"), 1)
        // One-second clips; DCIM and Movies become the two folders listed.
        val alpha = TestAudio.video(File(HostMedia.root, "Movies/alpha.mp4"), 1)
        TestAudio.video(File(HostMedia.root, "Movies/beta.mp4"), 1)
        // A real video padded past the 100 MB limit (a sparse file: the size without the disk).
        val big = TestAudio.video(File(HostMedia.root, "Movies/big.mp4"), 1)
        // 101 × 1024 × 1024 = 105,906,176 bytes, over the 100 MB the refusal names.
        RandomAccessFile(big, "rw").use { it.setLength(101L * 1024 * 1024) }
        val activity = AppStart.launch().get()
        val nav = AppStart.navHost(activity).navController
        // NavGraph.addDestination replaces any destination already holding that id, so taps on the
        // tool's id open an empty Fragment.
        nav.graph.addDestination(FragmentNavigator.Destination(nav.navigatorProvider.getNavigator(FragmentNavigator::class.java))
            .apply { id = R.id.pelroLinFragment; setClassName(Fragment::class.java.name) })
        nav.navigate(R.id.homeFragment)
        shadowOf(Looper.getMainLooper()).idle()
        (AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as HomeFragment).getHomeBinding().videoToAudio.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as VideoSelectionFragment
        val folders = picker.childFragmentManager.fragments.filterIsInstance<VideoFoldersSelectionFragment>().single()
        // Before sorting, the folders are listed as DCIM then Movies.
        AppStart.waitFor(50) { folders.adapter?.items?.map { it.name } == listOf("DCIM", "Movies") }
        // The picker's sort (title, descending) lists the folders again in that order.
        picker.binding.sortBtn.performClick()
        // Both dialog buttons are tapped on the same latest dialog, descending first, then
        // confirm.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.descendingSortBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvConfirmRD).performClick()
        // After the sort is confirmed, the folder order reverses.
        AppStart.waitFor(50) { folders.adapter?.items?.map { it.name } == listOf("Movies", "DCIM") }

        val list = folders.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // The row is found by name, since the sort changed the order.
        list.tap(folders.adapter!!.items.indexOfFirst { it.name == "Movies" })
        assertEquals(R.id.folderVideosSelectionFragment, nav.currentDestination?.id)
        val folder = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as FolderVideosSelectionFragment
        val grid = folder.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun shown() = (grid.adapter as VideoAdapter).items.map { (it as VideoModel).title }
        // Compared as a set, because the order before sorting is not asserted here.
        assertEquals(setOf("alpha", "beta", "big"), shown().toSet())

        // Sort: title, descending; saved in BraveVelPrefs.
        folder.requireView().findViewById<android.view.View>(R.id.sortBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.descendingSortBtn).performClick()
        dialog.findViewById<android.view.View>(R.id.tvConfirmRD).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Descending by title gives big, beta, alpha.
        assertEquals(listOf("big", "beta", "alpha"), shown())
        // The choice is saved as "checked" under descSort.
        assertEquals("checked", activity.getSharedPreferences("BraveVelPrefs", 0).getString("descSort", null))

        // Search (debounced), then the picks: the oversized one is refused with its message.
        folder.requireView().findViewById<android.view.View>(R.id.searchBtn).performClick()
        val search = folder.requireView().findViewById<EditText>(R.id.etSearch)
        search.setText("big")
        AppStart.waitFor(50) { shown() == listOf("big") }
        // Only "big" is listed, so position 0 is the oversized clip; it is refused with the toast
        // and the folder page stays.
        grid.tap(0)
        assertEquals("Maximum file size allowed is 100MB.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.folderVideosSelectionFragment, nav.currentDestination?.id)
        search.setText("none such")
        val placeholder = folder.requireView().findViewById<android.view.View>(R.id.text_placeholder)
        // A text that matches no title makes the placeholder visible.
        AppStart.waitFor(50) { placeholder.visibility == android.view.View.VISIBLE }
        search.setText("alp")
        // A matching text hides the placeholder again (GONE) and leaves only alpha.
        AppStart.waitFor(50) { shown() == listOf("alpha") && placeholder.visibility == android.view.View.GONE }
        grid.tap(0)
        assertEquals(R.id.pelroLinFragment, nav.currentDestination?.id)
        // The accepted clip reaches the added destination as a VideoModel under "video_obj".
        assertEquals(alpha.absolutePath, nav.currentBackStackEntry?.arguments?.getParcelable<VideoModel>("video_obj")?.data)
    }
}
