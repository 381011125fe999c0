package app.start

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.work.impl.WorkManagerImpl
import app.billing.PremiumState
import app.host.HostMedia
import com.example.bravevel.MainActivity
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as its launcher does: the manifest's MyApp, then MainActivity and the graph's start. */
object AppStart {
    fun launch(): ActivityController<MainActivity> {
        HostMedia.install()
        MediaFiles.install()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(
            com.app.resort.audio.cutter.music.editor.R.id.navigation_fragment
        ) as NavHostFragment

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
    }
}
