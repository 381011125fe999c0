package app.start

import android.view.View
import android.widget.ProgressBar
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.splash.StartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = AppStart.resetWorkManager()

    @After
    fun tearDown() = AppStart.stopKoin()

    @Test
    fun launcherShowsTheSplash() {
        val activity = AppStart.launch().get()
        val host = AppStart.navHost(activity)
        assertEquals(R.id.startFragment, host.navController.currentDestination?.id)
        val splash = host.childFragmentManager.primaryNavigationFragment
        assertTrue(splash is StartFragment)
        val progress = splash!!.requireView().findViewById<ProgressBar>(R.id.splashProgressBar)
        assertEquals(View.VISIBLE, progress.visibility)
    }
}
