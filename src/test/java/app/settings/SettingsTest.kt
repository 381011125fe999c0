/*
 * Drives the settings tab. Format and bitrate choices made through dialogs must appear again after
 * a fresh launch and be stored in BraveVelPrefs. The feedback form must hand off a send-multiple
 * mail intent. openSettings launches the app, selects the tab through the bottom bar and asserts
 * the destination before returning the fragment. choose opens a row's dialog, clicks an option and
 * then clicks OK.
 */
package app.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.settings.SettingsFragment
import com.example.bravevel.ui.fragments.settings.feedback.FeedbackFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun tearDown() = AppStart.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app and taps the settings tab of the bottom bar. */
    private fun openSettings(): Pair<MainActivity, SettingsFragment> {
        val activity = AppStart.launch().get()
        // Setting selectedItemId runs the bottom bar's selection handling, the same as a tap
        // would.
        activity.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
        idle()
        val host = AppStart.navHost(activity)
        // Asserted here so that a navigation failure reports as a wrong destination, not as a cast
        // error below.
        assertEquals(R.id.settingsFragment, host.navController.currentDestination?.id)
        return activity to host.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    /** Taps a row, then an option of the dialog it opens, then OK. */
    private fun choose(row: View, option: Int) {
        row.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(option).performClick()
        // The option and OK are clicked on the same dialog instance, with no idle between them.
        dialog.findViewById<TextView>(R.id.tvOk).performClick()
        idle()
        // OK must close the dialog.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun chosenFormatAndBitrateAreShownAfterARestart() {
        val (_, settings) = openSettings()
        choose(settings.binding.viewFileFormat, R.id.tvWav)
        choose(settings.binding.viewFileBitrate, R.id.tv192kbs)
        assertEquals("wav", settings.binding.tvFormatValue.text.toString())

        // A second launch creates a new activity and fragment, so the values shown must come from
        // stored settings, not from the first fragment.
        val (activity, restarted) = openSettings()
        assertEquals("wav", restarted.binding.tvFormatValue.text.toString())
        assertEquals("192kbs", restarted.binding.tvBitrateValue.text.toString())
        // Mode 0 is MODE_PRIVATE.
        val prefs = activity.getSharedPreferences("BraveVelPrefs", 0)
        assertEquals("wav" to "192kbs", prefs.getString("formatValue", null) to prefs.getString("bitrateValue", null))
    }

    @Test
    fun feedbackSubmitHandsAMailIntentWithTheChosenIssuesAndText() {
        val (activity, settings) = openSettings()
        settings.binding.viewFeedback.performClick()
        idle()
        val feedback = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as FeedbackFragment
        feedback.binding.tvCrash.performClick()
        // Two issues are picked; the mail text must list them as -Crash then -Other lines, in that
        // order.
        feedback.binding.tvOther.performClick()
        feedback.binding.etDetails.setText("Trim stops at 10 s")
        // Set online only after the form is filled, just before submitting.
        AppStart.online(activity)
        feedback.binding.btnSubmit.performClick()
        idle()

        // Takes the first intent the activity started; if none was started, it is null and the
        // next line throws.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertArrayEquals(arrayOf("feedback@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("\n-Crash\n-Other") && text.contains("Trim stops at 10 s"))
        // Ads was not picked, so it must not appear in the text.
        assertTrue(!text.contains("-Ads"))
    }
}
