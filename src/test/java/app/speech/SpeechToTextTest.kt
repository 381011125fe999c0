/*
 * Covers the speech to text screen reached from the home tile. A language chosen there goes into
 * the recognizer request, and the recognizer's first result fills the text box. With no recognizer
 * installed, a store page opens instead, and copy and leave behave as the last test expects. open
 * navigates from home and returns the screen, while openAndSpeak runs an optional setup step and
 * then taps the microphone. Whether a recognizer exists is controlled by registering an activity
 * for ACTION_RECOGNIZE_SPEECH in the shadow package manager, or not.
 */
package app.speech

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.home.audio_to_text.FragmentObraVia
import com.example.audioeditor.ui.fragments.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeechToTextTest {
    @After
    fun tearDown() = AppStart.reset()

    /**
     * Advances the looper clock by 2 s by default, so tasks posted with delays inside that window
     * run.
     */
    private fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** From home, the speech to text tile opens the screen; its microphone button is tapped. */
    private fun openAndSpeak(choose: (FragmentObraVia) -> Unit = {}): Pair<MainActivity, FragmentObraVia> {
        val (activity, screen) = open()
        choose(screen)
        // The microphone tap comes after the setup step, so any language chosen there is in place
        // for the request.
        screen.binding.iconEnd.performClick()
        idle()
        return activity to screen
    }

    private fun open(): Pair<MainActivity, FragmentObraVia> {
        val activity = AppStart.home(Manifest.permission.RECORD_AUDIO)
        val nav = AppStart.navHost(activity).navController
        (AppStart.screen(activity) as HomeFragment).getHomeBinding().speechToText.performClick()
        idle()
        // Fails early, before the cast, if the tile did not open this screen.
        assertEquals(R.id.fragmentObraVia, nav.currentDestination?.id)
        return activity to AppStart.screen(activity) as FragmentObraVia
    }

    @Test
    fun recognizerAnswerLandsInTheTextBox() {
        // The phone's recognizer: an activity that answers ACTION_RECOGNIZE_SPEECH.
        val recognizer = ComponentName("com.google.android.googlequicksearchbox", "Recognizer")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(recognizer)
            // Implicit intents passed to startActivity match only filters that include
            // CATEGORY_DEFAULT, so the category is needed for the request to resolve.
            addIntentFilterForActivity(recognizer, IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // French from the language list: the row's first tap arms it, the next one selects.
        val (activity, screen) = openAndSpeak { screen ->
            screen.binding.cardView.performClick()
            repeat(2) { idle(); screen.binding.optionRowE.constraintLayout.performClick() }
            idle()
        }
        // The chosen row's name must show on the card.
        assertEquals("French", screen.binding.summaryText.text.toString())
        // Retrieves the request made through a start-for-result call, not a plain start.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL))
        // The request must carry the chosen language's code.
        assertEquals("fr", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        // Two candidates are returned; the screen must take the first one.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("hello from the recognizer", "hello")))
        idle()
        assertEquals("hello from the recognizer", screen.binding.searchInput.text.toString())
        // Filled text must enable the action button.
        assertEquals(true, screen.binding.actionButton.isEnabled)
    }

    @Test
    fun withoutRecognizerTheSpeechEnginePageOpens() {
        // No recognizer activity is registered in this test.
        val (activity, _) = openAndSpeak()
        // Nothing is asked of a recognizer; the store page of the speech engine opens instead.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("market://details?id=com.google.android.tts"), opened.data)
    }

    @Test
    fun copyPutsTheTextOnTheClipboardAndLeavingAsksFirst() {
        val (activity, screen) = open()
        screen.binding.searchInput.setText("some words")
        screen.binding.viewCopy.performClick()
        idle()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // If the clip is missing, toString() yields "null", so the assertion still fails cleanly
        // instead of throwing.
        assertEquals("some words", clipboard.primaryClip?.getItemAt(0)?.text.toString())

        // Leaving with text present must ask first; confirming with tvYes returns to home.
        screen.binding.iconStart.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvYes).performClick()
        idle()
        assertEquals(R.id.homeFragment, AppStart.navHost(activity).navController.currentDestination?.id)
    }
}
