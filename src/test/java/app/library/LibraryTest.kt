/*
 * Robolectric tests of the library screen, run on real files. ffmpeg writes audios under
 * Music/BraveVel and videos under Movies/BraveVel in HostMedia.root, and then the app is launched
 * and navigated to the library. The tests tap rows, option sheets and dialogs. openLibrary and
 * openVideos do that setup and wait until the lists are loaded. names, row and their video twins
 * read each adapter's filteredItems. A rename or delete that gets past the app's own checks is
 * followed by HostMedia.answerRequest, which gives the user's answer. AppStart.reset runs after
 * each test.
 */
package app.library

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.audio.adapters.LibraryItemHolder
import app.host.HostMedia
import app.host.TestAudio
import app.model.AudioFileInfo
import app.start.AppStart
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import com.example.bravevel.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun tearDown() = AppStart.reset()

    /**
     * The folder where the tests expect saved audios; rename and delete results are checked on
     * disk here.
     */
    private val folder get() = File(HostMedia.root, Environment.DIRECTORY_MUSIC + "/BraveVel")

    /** Saves two real audios where the app saves, starts the app and opens the library tab. */
    private fun openLibrary(): Pair<MainActivity, LibraryFragment> {
        // Two tones, alpha for 2 s and beta for 3 s at 660 Hz; names() sorts, so tests expect
        // alpha first.
        TestAudio.tone(File(folder, "alpha.mp3"), 2)
        TestAudio.tone(File(folder, "beta.mp3"), 3, 660)
        // Both read permissions are granted before launch; the permission test never calls
        // openLibrary, so it runs without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO
        )
        // Two 2 s test-pattern videos, which openVideos expects on the videos tab.
        TestAudio.video(File(HostMedia.root, Environment.DIRECTORY_MOVIES + "/BraveVel/clip1.mp4"), 2)
        TestAudio.video(File(HostMedia.root, Environment.DIRECTORY_MOVIES + "/BraveVel/clip2.mp4"), 2)
        val activity = AppStart.launch().get()
        AppStart.navHost(activity).navController.navigate(R.id.libraryFragment)
        // Idling runs the posted navigation work, so the library is the primary navigation
        // fragment when it is read below.
        shadowOf(Looper.getMainLooper()).idle()
        val library = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as LibraryFragment
        // The list's load (refreshListCoroutine) ends by showing the whole list: a search waits for it.
        AppStart.waitFor(100) { names(library).size == 2 && library.audioListFragment.renameJob?.isCompleted == true }
        // The dialogs' buttons take no tap within 600 ms of the app's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity to library
    }

    /**
     * Sorted so that loading order doesn't matter; the sort test reads filteredItems unsorted
     * instead.
     */
    private fun names(library: LibraryFragment) =
        library.audioListFragment.adapter.filteredItems.map { (it as AudioFileInfo).name }.sorted()

    private fun row(library: LibraryFragment, name: String): LibraryItemHolder {
        val list: RecyclerView = library.audioListFragment.rootBinding.rvMyAudio
        // A missing name gives index -1, and findViewHolderForAdapterPosition then returns null,
        // so the cast throws. The row must also be laid out to have a holder.
        val index = library.audioListFragment.adapter.filteredItems.indexOfFirst { (it as AudioFileInfo).name == name }
        return list.findViewHolderForAdapterPosition(index) as LibraryItemHolder
    }

    @Test
    fun libraryListsSavedAudiosAndSearches() {
        val (_, library) = openLibrary()
        // Exactly the two saved tones are listed, nothing else from the device.
        assertEquals(listOf("alpha", "beta"), names(library))
        assertTrue(library.audioListFragment.rootBinding.rvMyAudio.isShown)
        library.binding.includedBar.h.performClick()
        library.binding.includedBar.c.setText("bet")
        // Filtering is awaited rather than asserted at once; "bet" leaves only beta.
        AppStart.waitFor(100) { names(library) == listOf("beta") }
        library.binding.includedBar.c.setText("zzz")
        // No match is shown by the tvNoAudio message.
        AppStart.waitFor(100) { library.audioListFragment.rootBinding.tvNoAudio.isShown }
        library.binding.includedBar.e.performClick()
        // Both rows come back and the empty message is hidden again.
        AppStart.waitFor(100) { names(library).size == 2 && !library.audioListFragment.rootBinding.tvNoAudio.isShown }

        // Sort: title, descending.
        library.binding.includedBar.i.performClick()
        // The latest dialog is the sort dialog opened by the click above; descending is chosen,
        // then confirmed.
        val sort = ShadowDialog.getLatestDialog() as AlertDialog
        sort.findViewById<android.view.View>(R.id.descendingSortBtn)!!.performClick()
        sort.findViewById<android.view.View>(R.id.tvConfirmRD)!!.performClick()
        // The unsorted order is read here because names() would hide the sort; descending by title
        // gives beta before alpha.
        AppStart.waitFor(100) { library.audioListFragment.adapter.filteredItems.map { (it as AudioFileInfo).name } == listOf("beta", "alpha") }

        // Pull to refresh: a file saved meanwhile is listed and the loader goes again.
        TestAudio.tone(File(folder, "gamma.mp3"), 1)
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(library.audioListFragment.rootBinding.pullToRefresh)
            as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field and called directly, as a pull would call it. The wait needs gamma, saved after
        // the first load, in the list and the loader hidden again.
        AppStart.waitFor(100) { "gamma" in names(library) && !library.audioListFragment.rootBinding.loader.isShown }
    }

    @Test
    fun renameAndDeleteChangeTheList() {
        // Share starts a chooser whose inner intent carries the file's Uri as EXTRA_STREAM;
        // nextStartedActivity takes it from Robolectric's queue.
        val (activity, library) = openLibrary()
        // Share hands the file to other apps through the app's FileProvider.
        row(library, "alpha").menuButton.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.shareOption)!!.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        // The one-argument getParcelableExtra is deprecated from API 33 on, hence the suppression.
        @Suppress("DEPRECATION")
        val stream = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
            .getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // The file goes out as a content Uri, not a path. The authority is checked exactly, and
        // the path only by its end.
        assertEquals(activity.packageName + ".provider", stream.authority)
        assertTrue(stream.path!!.endsWith("/Music/BraveVel/alpha.mp3"))

        row(library, "alpha").menuButton.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.renameOption)!!.performClick()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the base name is typed; the file on disk keeps its .mp3 extension, as the check
        // below shows.
        library.audioListFragment.dialogBinding.nameInput.setText("gamma")
        library.audioListFragment.dialogBinding.tvConfirmRD.performClick()
        // Idling runs the confirm's posted work before the request is answered.
        shadowOf(Looper.getMainLooper()).idle()
        HostMedia.answerRequest(activity)
        AppStart.waitFor(100) { names(library) == listOf("beta", "gamma") }
        assertTrue(File(folder, "gamma.mp3").exists())
        // The rename dialog closes once the rename has gone through.
        assertFalse(rename.isShowing)

        row(library, "beta").menuButton.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.deleteOption)!!.performClick()
        // Deleting is confirmed on the panel; the check below needs the file gone from disk, not
        // only from the list.
        library.audioListFragment.panelBinding.deleteButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        HostMedia.answerRequest(activity)
        AppStart.waitFor(100) { names(library) == listOf("gamma") }
        assertFalse(File(folder, "beta.mp3").exists())
    }

    @Test
    fun playerPlaysSeeksAndMovesToTheNext() {
        val (activity, library) = openLibrary()
        // The test takes whichever row the adapter lists first, so it doesn't depend on which one
        // that is.
        val first = library.audioListFragment.adapter.filteredItems.first() as AudioFileInfo
        row(library, first.name).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val player = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as LibraryAudioPlayerFragment
        assertEquals(first.name, player.binding.tvTitleLP.text)
        player.binding.ivPlayerLP.performClick()
        // Half a second of main-looper time lets playback start before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(player.mediaPlayer!!.isPlaying)
        // The player must report the same length the host reads for the file.
        val duration = HostMedia.durationOf(first.path)
        assertEquals(duration, player.mediaPlayer!!.duration)
        // The test expects user progress 50 to seek to half the length: within 200 ms of duration
        // / 2, for example 1000 ms for a 2000 ms tone.
        shadowOf(player.binding.sbLP).onSeekBarChangeListener.onProgressChanged(player.binding.sbLP, 50, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(duration / 2, player.mediaPlayer!!.currentPosition, 200)
        player.binding.ivSkipNextLP.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Skipping to the next item changes the title, and playback goes on.
        assertTrue(player.binding.tvTitleLP.text != first.name)
        assertTrue(player.mediaPlayer!!.isPlaying)

        // Rename from the player's options.
        val oldName = player.audio!!.name
        // A second passes before the options button is tapped, past the 600 ms in which the
        // dialogs' buttons take no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rename(player, "delta")
        HostMedia.answerRequest(activity)
        AppStart.waitFor(100) { player.binding.tvTitleLP.text == "delta" }
        assertTrue(File(folder, "delta.mp3").exists())
        // The old file is gone, so the rename moved the file on disk and did not only change the
        // title.
        assertFalse(File(folder, "$oldName.mp3").exists())

        // Back in the library, the list shows the new name.
        player.binding.ibBack.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment is LibraryFragment)
        // The list must be shown again and hold the name given in the player.
        AppStart.waitFor(100) { library.audioListFragment.rootBinding.rvMyAudio.isShown && "delta" in names(library) }
    }

    /** Opens the row's audio in the player. */
    private fun openPlayer(activity: MainActivity, library: LibraryFragment, name: String): LibraryAudioPlayerFragment {
        row(library, name).itemView.performClick()
        // A second of idling lets the navigation finish before the primary navigation fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as LibraryAudioPlayerFragment
    }

    /** Renames the player's audio from its options, with the name typed and confirmed. */
    private fun rename(player: LibraryAudioPlayerFragment, to: String): LibraryAudioPlayerFragment {
        // No request is answered here, so after a refused name the dialog's error can still be
        // read from renameBinding.
        player.binding.ibMoreLP.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.renameOption)!!.performClick()
        player.renameBinding.nameInput.setText(to)
        player.renameBinding.tvConfirmRD.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the same player so that callers can chain on it.
        return player
    }

    @Test
    fun aRenameOntoATakenNameIsRefused() {
        val (activity, library) = openLibrary()
        val taken = activity.getString(R.string.file_with_this_name_already_exists)
        row(library, "alpha").menuButton.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.renameOption)!!.performClick()
        library.audioListFragment.dialogBinding.nameInput.setText("beta")
        library.audioListFragment.dialogBinding.tvConfirmRD.performClick()
        // The refusal shows at once as the input's error, with no idling in between.
        assertEquals(taken, library.audioListFragment.dialogBinding.nameInput.error)
        ShadowDialog.getLatestDialog().dismiss()
        // The player's own rename dialog refuses the taken name with the same message.
        assertEquals(taken, rename(openPlayer(activity, library, "alpha"), "beta").renameBinding.nameInput.error)
        // Neither refusal touched the disk: only the two original files remain.
        assertEquals(listOf("alpha.mp3", "beta.mp3"), folder.list()!!.sorted())
    }

    @Test
    fun aFileRenamedInThePlayerIsDeletedFromIt() {
        val (activity, library) = openLibrary()
        val player = rename(openPlayer(activity, library, "alpha"), "delta")
        HostMedia.answerRequest(activity)
        AppStart.waitFor(100) { player.binding.tvTitleLP.text == "delta" }
        // A second of idling before the options button, as after every rename in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        player.binding.ibMoreLP.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.deleteOption)!!.performClick()
        player.deleteBinding.deleteButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        HostMedia.answerRequest(activity)
        AppStart.waitFor(100) { names(library) == listOf("beta") }
        // Neither alpha.mp3 nor delta.mp3 is left on disk: the renamed file itself was deleted.
        assertEquals(listOf("beta.mp3"), folder.list()!!.sorted())
    }

    @Test
    fun withoutMediaPermissionTheStorageSheetAsksForIt() {
        // No openLibrary here, so no media permission is granted and the library opens the storage
        // sheet.
        val activity = AppStart.launch().get()
        AppStart.navHost(activity).navController.navigate(R.id.libraryFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals(activity.getString(R.string.storage_permission), sheet.findViewById<android.widget.TextView>(R.id.tvSheetTitle)!!.text)
        // With the box checked, Allow must store "checked" under storageCheckbox and request
        // READ_MEDIA_AUDIO.
        sheet.findViewById<android.widget.CheckBox>(R.id.checkBox)!!.isChecked = true
        sheet.findViewById<android.view.View>(R.id.btnAllow)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("checked", activity.getSharedPreferences("BraveVelPrefs", 0).getString("storageCheckbox", null))
        assertTrue(Manifest.permission.READ_MEDIA_AUDIO in shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    /**
     * Video twin of names, read from the video list's own adapter.
     */
    private fun videos(library: LibraryFragment) =
        library.videoListFragment.adapter.filteredItems.map { (it as AudioFileInfo).name }.sorted()

    /**
     * Video twin of row; a missing name makes the cast throw, in the same way.
     */
    private fun videoRow(library: LibraryFragment, name: String): LibraryItemHolder {
        val list = library.videoListFragment
        return list.binding.rvMyVideo.findViewHolderForAdapterPosition(
            list.adapter.filteredItems.indexOfFirst { (it as AudioFileInfo).name == name }) as LibraryItemHolder
    }

    /** The library on its videos tab, once clip1 and clip2 are listed. */
    private fun openVideos(): Pair<MainActivity, LibraryFragment> {
        val (activity, library) = openLibrary()
        // Page index 1 is the videos tab; its list is awaited after the switch.
        library.binding.viewPager.currentItem = 1
        AppStart.waitFor(100) { videos(library) == listOf("clip1", "clip2") }
        return activity to library
    }

    /** Delete from a row's options, then the user's answer to the delete request. */
    private fun deleteVideo(activity: MainActivity, library: LibraryFragment, name: String, approve: Boolean) {
        videoRow(library, name).menuButton.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.deleteOption)!!.performClick()
        library.videoListFragment.playerBinding.deleteButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // approve is passed through to answerRequest; false gives the refusal that the last test
        // checks.
        HostMedia.answerRequest(activity, approve = approve)
    }

    @Test
    fun videosAreListedRenamedDeletedAndPlayed() {
        val (activity, library) = openVideos()
        val list = library.videoListFragment
        // This local row reads video rows and hides the audio helper of the same name.
        fun row(name: String) = videoRow(library, name)

        row("clip1").menuButton.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.renameOption)!!.performClick()
        list.sliderBinding.nameInput.setText("movie")
        list.sliderBinding.tvConfirmRD.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        HostMedia.answerRequest(activity)
        // Sorted, clip2 comes before movie.
        AppStart.waitFor(100) { videos(library) == listOf("clip2", "movie") }
        library.binding.includedBar.c.setText("mov")
        AppStart.waitFor(100) { videos(library) == listOf("movie") }
        // Clearing the search text brings both videos back.
        library.binding.includedBar.c.setText("")
        AppStart.waitFor(100) { videos(library).size == 2 }

        deleteVideo(activity, library, "clip2", approve = true)
        AppStart.waitFor(100) { videos(library) == listOf("movie") }
        // clip3 is saved after the list has loaded, so only the refresh below can list it.
        TestAudio.video(File(HostMedia.root, Environment.DIRECTORY_MOVIES + "/BraveVel/clip3.mp4"), 2)
        // Pull to refresh: the layout calls its listener when the user lets go.
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(list.binding.pullToRefresh)
            as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppStart.waitFor(100) { videos(library) == listOf("clip3", "movie") }

        val first = list.adapter.filteredItems.first() as AudioFileInfo
        row(first.name).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val player = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment as LibraryVideoPlayerFragment
        assertEquals(first.name, player.binding.musicTitleText.text)
        // The player is given the whole list: two items after the delete and the refresh.
        assertEquals(2, player.player!!.mediaItemCount)
        assertTrue(player.player!!.playWhenReady)
        // Moving to the next item makes index 1 current, and audioInfo follows it.
        player.player!!.seekToNextMediaItem()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, player.player!!.currentMediaItemIndex)
        assertTrue(player.audioInfo!!.name != first.name)

        // Rename from the player's options.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        player.binding.moreButton.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.renameOption)!!.performClick()
        player.renameBinding.nameInput.setText("film")
        player.renameBinding.tvConfirmRD.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        HostMedia.answerRequest(activity)
        AppStart.waitFor(100) { player.binding.musicTitleText.text == "film" }
        // The renamed video keeps its .mp4 extension on disk.
        assertTrue(File(HostMedia.root, Environment.DIRECTORY_MOVIES + "/BraveVel/film.mp4").exists())
    }

    @Test
    fun aVideoDeleteTheUserRefusesKeepsTheRow() {
        val (activity, library) = openVideos()
        deleteVideo(activity, library, "clip2", approve = false)
        // Two seconds of idling give the list time to change; the refused delete must leave both
        // rows in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("clip1", "clip2"), videos(library))
    }

    /**
     * Int overload with a tolerance, used by the seek check. It passes when |expected − actual| ≤
     * delta; for example, 1000 against 1150 with delta 200 passes.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Int) =
        assertTrue("$actual not within $delta of $expected", Math.abs(expected - actual) <= delta)
}
