/*
 * Tests the screen shown after a tool or the recorder produces audio: what Done does with the
 * output files, where it navigates next and what it counts. Outputs are real tone files created in
 * the tools' output folder. The screen is opened through the nav controller with the argument keys
 * it reads. Results are checked through AppRepository's library list, the media store, the
 * saved_items counter in app_data and the current nav destination. Tests that fill PremiumState's
 * product lists clear them in a finally block.
 */
package app.saved

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import app.billing.PremiumState
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.c_2
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.AppRepository
import utils.AudioUtils
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SavedScreenTest {
    @After
    fun tearDown() = AppStart.reset()

    private lateinit var activity: MainActivity

    /**
     * Runs every task already due without advancing the clock; tap uses a one-second advance
     * instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A tap: the screen's buttons drop taps closer than 600 ms, so a second passes first. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    /**
     * Needs start to have run first, since activity is a lateinit.
     */
    private fun nav() = AppStart.navHost(activity).navController

    private fun start(online: Boolean = false) {
        activity = AppStart.launch().get()
        // Only the tests that reach premium screens ask for online.
        if (online) AppStart.online(activity)
    }

    private fun openSaved(args: Bundle): SavedScreenFragment {
        nav().navigate(R.id.savedScreenFragment, args)
        idle()
        // The cast fails if the navigation did not land on the saved screen.
        return AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as SavedScreenFragment
    }

    /** A tool's output: real audio in the folder the tools write to. */
    private fun output(name: String) = TestAudio.tone(AudioUtils.createOutputFile(activity, "mp3", name), 1).path

    private fun rename(edit: View, name: String) {
        tap(edit)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etRenameRD).setText(name)
        // The dialog's confirm button is clicked directly, without the one-second wait that tap
        // adds.
        dialog.findViewById<View>(R.id.tvConfirmRD).performClick()
        idle()
    }

    /**
     * Sorted so comparisons do not depend on the order the repository returns. The names come
     * without extensions.
     */
    private fun library() = AppRepository(activity).getAudioFiles().map { it.name }.sorted()

    /**
     * Returns 0 when nothing has ever been saved.
     */
    private fun savedItems() = activity.getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("saved_items", 0)

    @Test
    fun oneOutputRenamedIsSavedWhereTheLibraryListsIt() {
        start()
        val path = output("trimmed")
        val saved = openSaved(bundleOf("AUDIO_FILEPATH" to path, "METADATA" to AudioUtils.getFileMetadata(path)))
        // The title is taken from the file name, without its extension.
        assertEquals("trimmed", saved.binding.tvMusicTitle.text.toString())
        // Outputs in the tools' folder are not yet part of the library.
        assertTrue(library().isEmpty())

        rename(saved.binding.ivEdit, "My song")
        tap(saved.binding.btnDone)

        assertEquals(listOf("My song"), library())
        // The output is moved into the library, not copied.
        assertFalse(File(path).exists())
        assertEquals(1, savedItems())
        assertEquals(R.id.libraryFragment, nav().currentDestination?.id)
    }

    @Test
    fun twoOutputsAreSavedUnderTheirNames() {
        start()
        val paths = arrayOf(output("left"), output("right"))
        // With two outputs, the screen reads AUDIOS_PATHS plus METADATA1 and METADATA2 and shows
        // the second row.
        val saved = openSaved(bundleOf("AUDIOS_PATHS" to paths, "METADATA1" to "a", "METADATA2" to "b"))
        assertTrue(saved.binding.layoutSecondAudio.isShown)

        rename(saved.binding.ivEdit2, "Right side")
        tap(saved.binding.btnDone)

        // String sort puts "Right side" before "left" because uppercase R (0x52) orders before
        // lowercase l (0x6C). The file that was not renamed keeps its output name.
        assertEquals(listOf("Right side", "left"), library())
    }

    @Test
    fun recordingGoesToTheRecordingsFolderAndBackToTheRecorder() {
        start()
        val path = output("recording")
        val saved = openSaved(bundleOf("AUDIO_FILEPATH" to path, "METADATA" to "m", "IS_RECORDER" to "yes"))
        tap(saved.binding.btnDone)

        // The recorder's list asks the media store for paths holding AudioRecorder.
        val recordings = activity.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Media.DATA), "_data LIKE ?", arrayOf("%AudioRecorder%"), null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        // Exactly one such path must exist: the recording, moved into Music/AudioRecorder under
        // its own file name.
        assertEquals(listOf(File(HostMedia.root, "Music/AudioRecorder/recording.mp3").path), recordings)
        assertEquals(emptyList<String>(), library())
        assertEquals(R.id.mainRecorderFragment, nav().currentDestination?.id)
    }

    @Test
    fun routeAfterDoneFollowsTheCounter() {
        start(online = true)
        // Gives the premium offer screens a product to show.
        PremiumState.offer30Products.add("offer30")
        try {
            val expected = if (c_2.e == 1) R.id.premiumSecondFragment else R.id.premiumABTestFragment
            // saved_items counts 1, 2, 3 across the loop, because each Done adds one and nothing
            // resets it between iterations; the third save switches to premiumOfferFragment.
            for ((count, destination) in listOf(1 to expected, 2 to expected, 3 to R.id.premiumOfferFragment)) {
                // Each round opens a fresh saved screen for a new file, out1 to out3, with no
                // metadata argument.
                val saved = openSaved(bundleOf("AUDIO_FILEPATH" to output("out$count")))
                tap(saved.binding.btnDone)
                assertEquals(count, savedItems())
                assertEquals(destination, nav().currentDestination?.id)
            }
        } finally {
            PremiumState.offer30Products.clear()
        }
    }
    @Test
    fun seventhSaveOffersTheFreeTrialAndItsCrossMovesOn() {
        start(online = true)
        val nav = nav()
        // The destination is added so that navigating to this id can resolve, because
        // NavController throws IllegalArgumentException for an id the graph lacks. A plain
        // Fragment class is enough to host it.
        nav.graph.addDestination(FragmentNavigator.Destination(nav.navigatorProvider.getNavigator(FragmentNavigator::class.java))
            .apply { id = R.id.newSlingFragment; setClassName(Fragment::class.java.name) }) // no screen of the project has this id
        // Starting at 6 makes this Done the seventh save.
        activity.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putInt("saved_items", 6).commit()
        PremiumState.freeTrialProducts.add("trial")
        try {
            tap(openSaved(bundleOf("AUDIO_FILEPATH" to output("out7"))).binding.btnDone)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // Checks that the shown dialog is the free trial one, by the type of its start button.
            assertTrue(dialog.findViewById<View>(R.id.btnStart) is com.google.android.material.card.MaterialCardView)
            tap(dialog.findViewById(R.id.ivCross))
            assertFalse(dialog.isShowing)
            // Closing the dialog must still move on to the next screen, not stay on the saved
            // screen.
            assertEquals(R.id.newSlingFragment, nav.currentDestination?.id)
        } finally {
            PremiumState.freeTrialProducts.clear()
        }
    }
}
