/*
 * Covers a new user's path through the app under Robolectric: first launch, the language choice,
 * onboarding, picking interests, and the shell's back and exit dialogs. Each test starts the app
 * through AppStart, waits on Robolectric's clock rather than real time, and reads the current
 * navigation destination to see where the user ended up. Stored state lives in the "app_data"
 * preferences, such as whether this is the first launch, the chosen language and premium status.
 * Tests preset or inspect those preferences, and the state survives when the same test starts the
 * activity a second time.
 */
package app.firstrun

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** A new user's way in: splash, language, onboarding, interests; and the shell's back handling. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    /**
     * AppStart is reset after each test so that activities and storage do not leak into the next
     * one.
     */
    @After
    fun tearDown() = AppStart.reset()

    /**
     * The application is fetched again on every read, so after a reset this points at the current
     * test's preferences.
     */
    private val prefs get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("app_data", Context.MODE_PRIVATE)

    /**
     * Advances the main looper's clock. The ten-second default lets the splash run to its end.
     */
    private fun run(seconds: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun nav(activity: MainActivity) = AppStart.navHost(activity).navController
    /**
     * Null when nothing is on the back stack yet.
     */
    private fun screen(activity: MainActivity) = nav(activity).currentDestination?.id

    /** Starts the app and lets the splash finish. */
    private fun start(): ActivityController<MainActivity> = AppStart.launch().also { run() }

    /**
     * Taps a control by its visible label, as a user would: it finds the text and then clicks the
     * nearest clickable container around it.
     */
    private fun click(root: View, text: String) {
        // Searches depth first in child order and returns the first shown TextView whose text
        // equals the label exactly. Hidden copies are skipped.
        fun find(v: View): View? = if (v is TextView && v.text == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Throws if no shown view carries the text.
        var view = find(root)!!
        // Labels usually sit inside a clickable row or button, so the search climbs parents until
        // one has a click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // Gives the click's navigation or dialog a clock second to settle.
        run(1)
    }

    @Test
    fun firstLaunchOpensLanguageAndSecondSkipsIt() {
        val first = start()
        assertEquals(R.id.languageFragment2, screen(first.get()))
        // Back on the language screen during a first launch leaves the user on that screen.
        first.get().onBackPressed(); run(1)
        assertEquals(R.id.languageFragment2, screen(first.get()))
        // Tears down the first activity; the preferences it wrote stay, so a second start skips
        // the language screen.
        first.pause().stop().destroy()
        assertEquals(R.id.onBoardingFragment, screen(start().get()))
    }

    @Test
    fun pickingALanguageStoresItAndChangesTheStrings() {
        val controller = start()
        // Scrolls so that the French row is bound and shown; the click helper only matches shown
        // views.
        controller.get().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(4); run(1)
        click(controller.get().window.decorView, "French")
        click(controller.get().window.decorView, "Apply")
        assertEquals("fr", prefs.getString("change_language", null))
        assertEquals("French", prefs.getString("change_language_name", null))
        // Reads the controller's activity again after Apply. Strings are now resolved in French.
        val recreated = controller.get()
        assertEquals("Accueil", recreated.getString(R.string.home))
        assertEquals(R.id.onBoardingFragment, screen(recreated))
    }

    @Test
    fun onboardingThenInterestsLeadToSubscriptionOrHome() {
        // Marks the app as launched before, so start() lands on onboarding, just as the second
        // launch does in the first test.
        prefs.edit().putBoolean("is_first_launch", false).commit()
        val activity = start().get()
                // Three Done taps page through onboarding to the interests screen.
                repeat(3) { activity.findViewById<View>(R.id.btnDone).performClick(); run(1) }
        assertEquals(R.id.chooseInterestFragment, screen(activity))
        click(activity.window.decorView, "Trim Audio")
        // The paywall itself is PaywallTest's (its onboarding exit too): a plain screen under its id here.
        nav(activity).graph.addDestination(nav(activity).navigatorProvider.getNavigator(FragmentNavigator::class.java)
            .createDestination().apply { id = R.id.premiumFragment; setClassName(Fragment::class.java.name) })
        // The user is not premium, so continuing leads to the paywall, marked as coming from
        // onboarding.
        activity.findViewById<View>(R.id.btnSave).performClick(); run(1)
        assertEquals(R.id.premiumFragment, screen(activity))
        assertEquals("onboarding", nav(activity).currentBackStackEntry?.arguments?.getString("from"))
        nav(activity).popBackStack(); run(1)
        // Once the user is premium, the same button goes straight home, and the bottom bar shows.
        prefs.edit().putBoolean("premium_user", true).commit()
        activity.findViewById<View>(R.id.btnSave).performClick(); run(1)
        assertEquals(R.id.homeFragment, screen(activity))
        assertEquals(View.VISIBLE, activity.binding.bottomNavigationView.visibility)
    }

    @Test
    fun backOnAToolAsksToQuitAndOnHomeToExit() {
        prefs.edit().putBoolean("is_first_launch", false).commit()
        val activity = start().get()
        val nav = nav(activity)
                nav.navigate(R.id.homeFragment); run(1)
        // Switches tabs through the bottom bar both ways before opening a tool, so the back stack
        // includes tab changes.
        activity.binding.bottomNavigationView.selectedItemId = R.id.libraryFragment; run(1)
        assertEquals(R.id.libraryFragment, screen(activity))
        activity.binding.bottomNavigationView.selectedItemId = R.id.homeFragment; run(1)
        nav.navigate(R.id.trimAudioFragment); run(1)
        activity.onBackPressed(); run(1)
        // Back on a tool screen shows the quit prompt instead of leaving at once.
        assertTrue(activity.exitDialog!!.isShowing)
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_quit), activity.exitDialogBinding.tvText.text)
        activity.exitDialogBinding.tvYes.performClick(); run(1)
        assertEquals(R.id.homeFragment, screen(activity))
        // On home, the same dialog asks whether to exit the app, and Yes finishes the activity.
        activity.onBackPressed(); run(1)
        assertEquals(activity.getString(R.string.do_you_want_to_exit), activity.exitDialogBinding.tvText.text)
        activity.exitDialogBinding.tvYes.performClick(); run(1)
        assertTrue(activity.isFinishing)
    }
}
