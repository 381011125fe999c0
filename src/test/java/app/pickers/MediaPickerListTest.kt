/*
 * Checks the loading layer beneath the pickers without any UI. Each test writes one 3-second video
 * and one image with ffmpeg, builds view models on an AppRepository and starts a load. It then
 * waits on each state flow for its first value of the expected result type and compares the flat
 * lists and the folder-to-titles maps by title.
 */
package app.pickers

import android.support.v4.media.e_2
import app.host.HostMedia
import app.images.SuccessImageList
import app.media.model.ImageModel
import app.start.AppStart
import app.video.model.VideoListResult
import app.video.model2.VideoModel
import bravevel.imageselection2.ImageSelectionViewModel
import imagefolders.ImagesLoadedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AppRepository
import state.Success
import viewmodel.VideoFoldersSelectionViewModel
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MediaPickerListTest {
    @After
    fun tearDown() = AppStart.reset()

    /**
     * Merges stderr into stdout so a failure's message carries all of ffmpeg's output, and waits
     * up to 60 s for the process to end.
     */
    private fun ffmpeg(file: File, vararg input: String) {
        file.parentFile?.mkdirs()
        val process = ProcessBuilder(listOf("ffmpeg", "-y", "-v", "error", *input, file.absolutePath))
            .redirectErrorStream(true).start()
        process.waitFor(60, TimeUnit.SECONDS)
        check(process.exitValue() == 0) { process.inputStream.bufferedReader().readText() }
    }

    /**
     * Blocks the test thread for up to 60 s and skips values of other types; the cast holds
     * because first only returns a value that passed isInstance.
     */
    private fun <T> Flow<Any>.await(type: Class<T>): T =
        runBlocking { withTimeout(60_000) { first { type.isInstance(it) } } } as T

    @Test
    fun imageAndVideoPickersListRealFilesAllAndByFolder() {
        val activity = AppStart.launch().get()
        // A 3-second 160×120 test pattern encoded in yuv420p.
        ffmpeg(File(HostMedia.root, "DCIM/clip.mp4"), "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120", "-pix_fmt", "yuv420p")
        ffmpeg(File(HostMedia.root, "Pictures/photo.png"), "-f", "lavfi", "-i", "color=c=blue:size=32x32", "-frames:v", "1")
        val repo = AppRepository(activity)

        val videos = ImageSelectionViewModel(repo, 1).apply { loadVideos() }.uiStateFlow.await(VideoListResult::class.java)
        assertEquals(listOf("clip"), videos.videoList.map { (it as VideoModel).title })
        // Grouped by folder, the one video sits under DCIM.
        val videoFolders = VideoFoldersSelectionViewModel(repo).apply { loadVideos() }.videoListState.await(Success::class.java)
        assertEquals(mapOf("DCIM" to listOf("clip")),
            videoFolders.videoFilesAndFolders.folderList.associate { f -> f.name to f.data.map { it.title } })

        val images = ImageSelectionViewModel(repo, 3).apply { loadImages() }.uiStateFlow.await(SuccessImageList::class.java)
        assertEquals(listOf("photo"), images.imageList.map { (it as ImageModel).title })
        // Built and started like the others, then awaited for its ImagesLoadedEvent.
        val imageFolders = e_2(repo, 4).apply { d() }.filesFlow().await(ImagesLoadedEvent::class.java)
        assertEquals(mapOf("Pictures" to listOf("photo")),
            imageFolders.imageFilesAndFolders.folderList.associate { f -> f.name to f.data.map { it.title } })
    }
}
