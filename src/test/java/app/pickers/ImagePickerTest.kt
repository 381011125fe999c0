/*
 * Generates small solid-colour images with ffmpeg under HostMedia.root and reaches the picker
 * through openImagePicker. The tests check the all-images page, the folders page and a single
 * folder's page for title sorting, debounced search, and handing the tapped image to audio to
 * video. openImagePicker sets the lateinit activity and nav fields, so every test must call it
 * before current or assertHandedToAudioToVideo is used. Rows are tapped through a RecyclerView
 * extension that lays the list out first. The last test also watches for an exception no code
 * catches when an image is tapped before the search debounce has run.
 */
package app.pickers

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.host.HostMedia
import app.host.TestAudio
import app.media.model.ImageFolderModel
import app.media.model.ImageModel
import app.start.AppStart
import bravevel.imageselection2.ImageAdapter
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.all_audios_selection.AllAudiosSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.all_images_selection.AllImagesSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.ImageFoldersSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import holder.StateHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The image picker, reached as the app does: home's audio-to-video tile, a tone, then "add image". */
@RunWith(RobolectricTestRunner::class)
class ImagePickerTest {
    /**
     * Runs after every test, including failed ones.
     */
    @After
    fun tearDown() = AppStart.reset()

    /**
     * Lazy, so the file is only created when openImagePicker writes the tone into it.
     */
    private val tone by lazy { File(HostMedia.root, "Music/tone.mp3") }
    /**
     * Assigned in openImagePicker; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nav: NavController

    /**
     * With the default of 0 the clock does not move, and only tasks already due are run; a
     * positive value also advances time, as the 2 s wait in openImagePicker needs.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private lateinit var activity: MainActivity
    /**
     * The nav host's primary navigation fragment is the screen on top; `!!` fails when none is
     * set.
     */
    private fun current(): Fragment = AppStart.navHost(activity).childFragmentManager.primaryNavigationFragment!!

    /**
     * mkdirs lets ffmpeg write into a new folder, the lavfi colour source renders one 32×32 frame
     * in the named colour, and ffmpeg picks the format from the file's extension.
     */
    private fun image(path: String, color: String): File = File(HostMedia.root, path).also {
        it.parentFile!!.mkdirs()
        ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=$color:size=32x32", "-frames:v", "1", it.path)
            .inheritIO().start().waitFor()
    }

    private fun RecyclerView.tap(position: Int) {
        // Measuring and laying out the list in a 1080×1920 box binds rows, so the holder lookup
        // can return one; without it the lookup can be null and `!!` fails.
        measure(0, 0); layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** From the app's start to the image picker: home, audio to video, a tone picked, then add image. */
    private fun openImagePicker(): ImageSelectionFragment {
        // The three media read permissions are granted before the activity launches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES
        )
        // A 3-second tone; it is picked first, because the image picker is opened from audio to
        // video.
        TestAudio.tone(tone, 3)
        StateHolder.instance = null
        // Launches from the app's start and then navigates to home explicitly.
        activity = AppStart.launch().get()
        nav = AppStart.navHost(activity).navController
        nav.navigate(R.id.homeFragment)
        idle()
        (current() as HomeFragment).getHomeBinding().audioToVideo.performClick()
        idle()
        val all = (current() as AudioSelectionFragment).childFragmentManager.fragments.filterIsInstance<AllAudiosSelectionFragment>().single()
        // Polls until the tone appears among all audios, then picks it through the adapter's
        // listener.
        AppStart.waitFor(50) { all.adapter?.filteredList?.any { it.title == "tone" } == true }
        all.adapter!!.selectionListener!!(all.adapter!!.filteredList.first { it.title == "tone" })
        idle()
        val toVideo = current() as AudioToVideo
        // Waits until the screen reports that an image can be added.
        AppStart.waitFor(50) { toVideo.canAddImage }
        idle(2000) // the tap listener ignores taps within 2 s of the clock's start
        toVideo.binding.addImageCL.performClick()
        idle()
        // Fails early if the tap did not reach the image picker.
        assertEquals(R.id.imageSelectionFragment, nav.currentDestination?.id)
        return current() as ImageSelectionFragment
    }

    private fun assertHandedToAudioToVideo(image: File) {
        assertEquals(R.id.audioToVideo, nav.currentDestination?.id)
        // The image arrives as an ImageModel under "image_obj", and the tone picked earlier
        // remains on the screen's audioModel.
        assertEquals(image.absolutePath, nav.currentBackStackEntry?.arguments?.getParcelable<ImageModel>("image_obj")?.data)
        assertEquals(tone.absolutePath, (current() as AudioToVideo).audioModel?.data)
    }

    @Test
    fun allImagesSortsSearchesAndHandsThePickToAudioToVideo() {
        val beach = image("Pictures/beach.png", "blue")
        // A second image in a nested folder; the folders test relies on the "Shots" folder.
        image("DCIM/Shots/cover.jpg", "red")
        val picker = openImagePicker()
        val all = picker.childFragmentManager.fragments.filterIsInstance<AllImagesSelectionFragment>().single()
        fun titles() = all.imageAdapter?.items?.map { (it as ImageModel).title }
        AppStart.waitFor(50) { titles()?.containsAll(listOf("beach", "cover")) == true }
        // Filtering to the two known titles tolerates other images on the host; ascending title
        // order is expected before any sort.
        assertEquals(listOf("beach", "cover"), titles()!!.filter { it == "beach" || it == "cover" })

        // Sort: title, descending, confirmed (saved in BraveVelPrefs).
        picker.binding.sortBtn.performClick()
        idle()
        // The sort dialog that the click just showed.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.descendingSortBtn).performClick()
        dialog.findViewById<View>(R.id.tvConfirmRD).performClick()
        // The resort happens asynchronously, so the test polls until the order flips.
        AppStart.waitFor(50) { titles()?.filter { it == "beach" || it == "cover" } == listOf("cover", "beach") }
        assertEquals(listOf("cover", "beach"), titles()!!.filter { it == "beach" || it == "cover" })
        // The descending choice is persisted as the string "checked" under descSort.
        assertEquals("checked", activity.getSharedPreferences("BraveVelPrefs", 0).getString("descSort", null))

        // Search, debounced.
        picker.binding.searchBtn.performClick()
        picker.binding.etSearch.setText("bea")
        // Polls until the debounced filter leaves only "beach".
        AppStart.waitFor(50) { titles() == listOf("beach") }
        assertEquals(listOf("beach"), titles())

        // After the search only "beach" is listed, so it sits at position 0.
        all.mainBinding.recyclerview.tap(0)
        assertHandedToAudioToVideo(beach)
    }

    @Test
    fun foldersPageOpensAFolderAndItsPickGoesToAudioToVideo() {
        image("Pictures/beach.png", "blue")
        val cover = image("DCIM/Shots/cover.jpg", "red")
        // Shots then holds two images, album and cover, and Pictures holds one.
        image("DCIM/Shots/album.png", "green")
        val picker = openImagePicker()
        val folders = picker.childFragmentManager.fragments.filterIsInstance<ImageFoldersSelectionFragment>().single()
        val list = folders.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun names() = (list.adapter as ImageAdapter?)?.items?.map { (it as ImageFolderModel).name }
        AppStart.waitFor(50) { names()?.contains("Shots") == true }
        // The row is located by name, since this test does not assert the order of the folders.
        list.tap(names()!!.indexOf("Shots"))
        assertEquals(R.id.folderImagesSelectionFragment, nav.currentDestination?.id)

        val folder = current() as FolderImagesSelectionFragment
        // The opened page shows the tapped folder's name.
        assertEquals("Shots", folder.binding.tvFolderName.text.toString())
        fun titles() = folder.adapter!!.items.map { (it as ImageModel).title }
        // Compared as a set, because the order before sorting is not asserted.
        assertEquals(setOf("album", "cover"), titles().toSet())
        // Sort: title, descending, confirmed.
        folder.binding.sortBtn.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.descendingSortBtn).performClick()
        dialog.findViewById<View>(R.id.tvConfirmRD).performClick()
        idle()
        // Descending by title, cover comes before album.
        assertEquals(listOf("cover", "album"), titles())
        // Search, debounced (SearchDebounceWatcher's type 3).
        folder.binding.eTsearch.setText("cov")
        // Polls until the debounced filter leaves only "cover", which then sits at position 0.
        AppStart.waitFor(50) { titles() == listOf("cover") }
        assertEquals(listOf("cover"), titles())
        folder.binding.recyclerView.tap(0)
        assertHandedToAudioToVideo(cover)
    }

    @Test
    fun anImageTappedAtOnceOpensAudioToVideo() {
        val beach = image("Pictures/beach.png", "blue")
        var crash: Throwable? = null // an exception no code catches: on a phone, the app's end
        // Records any exception escaping on the test thread instead of letting it end the run; the
        // handler is cleared in the finally block.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            val all = openImagePicker().childFragmentManager.fragments.filterIsInstance<AllImagesSelectionFragment>().single()
            AppStart.waitFor { all.imageAdapter?.items?.any { (it as ImageModel).title == "beach" } == true }
            // The position is looked up because other host images may come before "beach".
            all.mainBinding.recyclerview.tap(all.imageAdapter!!.items.indexOfFirst { (it as ImageModel).title == "beach" })
            Thread.sleep(600) // the search box's debounce (500 ms of real time from the picker's resume) ends after the pick
            // Runs what the sleep let fall due, including the debounced search, after the pick has
            // already navigated.
            idle(1000)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // Any exception raised during the pick or the late debounce fails the test here.
        assertNull(crash)
        assertHandedToAudioToVideo(beach)
    }
}
