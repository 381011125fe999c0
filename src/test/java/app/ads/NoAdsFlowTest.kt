package app.ads

import android.Manifest
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Screens that ask for an ad go on as they do when no ad is available. */
@RunWith(RobolectricTestRunner::class)
class NoAdsFlowTest {
    @After
    fun tearDown() = AppStart.reset()

    @Before
    fun setUp() {
        // Online, as a phone usually is, so that the ads are asked for and answer that none is there.
        AppStart.online()
    }

    @Test
    fun splashMovesOnAfterItsInterstitial() {
        val activity = AppStart.launch().get()
        val prefs = activity.getSharedPreferences("app_data", 0)
        // The progress runs 800 ticks of 10 ms, then the splash interstitial answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // SplashNavigator got the answer and left the splash for the first launch's language choice.
        assertEquals(false, prefs.getBoolean("is_first_launch", true))
        assertEquals(true, prefs.getBoolean("language_called_from_splash", false))
        assertNotEquals(R.id.startFragment, AppStart.navHost(activity).navController.currentDestination?.id)
    }

    @Test
    fun exitDialogShowsWithItsAdAreaHidden() {
        val activity = AppStart.launch().get()
        activity.showExitDialog(null)
        // The home screen's exit dialog asks for its native ad like this.
        val ad = activity.exitDialogBinding.nativeAdContainer3
        var loaded: Boolean? = null
        activity.loadNativeAd(ad.nativeAdContainer, ad.admobNativeContainer, c_2.y_2, c_2.o, c_2.M, true, ctaColor = c_2.B) {
            loaded = it
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.exitDialog!!.isShowing)
        assertEquals(false, loaded)
        assertEquals(View.GONE, ad.root.visibility)
    }

    /** A row tap in the library and in the recordings list asks for an interstitial, none comes, and the item opens. */
    @Test
    fun libraryAndRecordingItemsOpenWithNoAd() {
        TestAudio.tone(File(HostMedia.root, "Music/BraveVel/alpha.mp3"), 2)
        TestAudio.tone(File(HostMedia.root, "Music/AudioRecorder/interview.mp3"), 1)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO)
        val host = AppStart.navHost(AppStart.launch().get())
        val nav = host.navController
        fun current() = host.childFragmentManager.primaryNavigationFragment
        fun tapFirstRow(list: RecyclerView, count: () -> Int) {
            AppStart.waitFor(100) { count() > 0 }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        nav.navigate(R.id.libraryFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val audios = (current() as LibraryFragment).audioListFragment
        tapFirstRow(audios.rootBinding.rvMyAudio) { audios.adapter.itemCount }
        assertEquals(R.id.libraryAudioPlayerFragment, nav.currentDestination?.id)

        nav.navigate(R.id.mainRecorderFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val main = current() as MainRecorderFragment
        main.binding.viewPager.currentItem = 1
        val listen = main.childFragmentManager.fragments.filterIsInstance<ListenFragment>().single()
        tapFirstRow(listen.binding.recyclerView) { listen.adapter.itemCount }
        assertEquals(R.id.editAudioFragment, nav.currentDestination?.id)
    }
}
