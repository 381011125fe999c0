package app.start

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.work.impl.WorkManagerImpl
import app.billing.PremiumState
import app.host.HostMedia
import app.host.TestAudio
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import org.junit.Assert.assertEquals
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/** Starts the app as its launcher does: the manifest's MyApp, then MainActivity and the graph's start. */
object AppStart {
    fun launch(): ActivityController<MainActivity> {
        HostMedia.install()
        MediaFiles.install()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** The media permissions (and any others given) granted, the app started and home shown. */
    fun home(vararg permissions: String): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, *permissions)
        val activity = launch().get()
        // As the splash opens home: the splash leaves the back stack.
        navHost(activity).navController.navigate(R.id.homeFragment, null, NavOptions.Builder().setPopUpTo(R.id.startFragment, true).build())
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The network reaches the internet, as a phone's usually does: the ads are asked for and answer that none is there. */
    fun online(context: Context = RuntimeEnvironment.getApplication()) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    fun navHost(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.navigation_fragment) as NavHostFragment

    /** The screen the graph shows now. */
    fun screen(activity: MainActivity) = navHost(activity).childFragmentManager.primaryNavigationFragment!!

    /**
     * Lets the app run (the main looper, [step] ms of its clock at a time, and its other threads)
     * until [done] holds, at most a minute; else fails with [message].
     */
    fun waitFor(step: Long = 0, message: () -> String = { "timed out" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError(message())
            Thread.sleep(20)
        }
    }

    /** Home's tile opens the audio picker for the feature; the tool gets the chosen file as the picker hands it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> pick(activity: MainActivity, tile: (HomeFragment) -> View, feature: Int, tool: Int, file: File): T {
        val nav = navHost(activity).navController
        tile(screen(activity) as HomeFragment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(feature, nav.currentBackStackEntry?.arguments?.getInt("selected_feature"))
        nav.popBackStack(R.id.audioSelectionFragment, true)
        nav.navigate(tool, bundleOf("audio_path" to TestAudio.model(file, 2000)))
        shadowOf(Looper.getMainLooper()).idle()
        return screen(activity) as T
    }

    /**
     * Run after each test: the next test's application starts Koin and WorkManager again, and the
     * process-wide premium and notification state starts anew, as in a fresh process.
     */
    fun reset() {
        stopKoin()
        PremiumState.isPremium = false
        PremiumState.premiumStatus.value = false
        PremiumState.isRemotePremium.value = false
        MainActivity.isFeatureIntent = false
        MainActivity.isPremium30Intent = false
        MainActivity.isPremium50Intent = false
        MainActivity.isSuggestionIntent = false
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // FileProvider keeps each authority's roots for the process; each test has its own storage folder.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
