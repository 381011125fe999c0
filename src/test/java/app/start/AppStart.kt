package app.start

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.work.impl.WorkManagerImpl
import com.example.bravevel.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as its launcher does: the manifest's MyApp, then MainActivity and the graph's start. */
object AppStart {
    fun launch(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(
            com.app.resort.audio.cutter.music.editor.R.id.navigation_fragment
        ) as NavHostFragment

    /** Each test's application initialises WorkManager again, as a fresh process would. */
    fun resetWorkManager() {
        WorkManagerImpl.setDelegate(null)
    }

    /** MyApp starts Koin, whose global context outlives a test's application: stop it after each test. */
    fun stopKoin() = org.koin.core.context.GlobalContext.stopKoin()
}
