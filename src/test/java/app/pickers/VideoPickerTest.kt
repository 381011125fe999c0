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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES
        )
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
        val deadline = System.currentTimeMillis() + 60_000
        fun listed() = all.adapter?.items?.map { (it as VideoModel).title }
        while (listed()?.contains("clip") != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("clip"), listed())

        all.recyclerView.measure(0, 0); all.recyclerView.layout(0, 0, 1080, 1920)
        all.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.pelroLinFragment, nav.currentDestination?.id)
        assertEquals(clip.absolutePath, nav.currentBackStackEntry?.arguments?.getParcelable<VideoModel>("video_obj")?.data)
    }
}
