package app.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.start.AppStart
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Screens that ask for an ad go on as they do when no ad is available. */
@RunWith(RobolectricTestRunner::class)
class NoAdsFlowTest {
    @After
    fun tearDown() = AppStart.reset()

    @Before
    fun setUp() {
        // Online, as a phone usually is, so that the ads are asked for and answer that none is there.
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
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
}
