/*
 * Saves two real tones under HostMedia.root, 12 s in Music and 11 s in Download, and reads them
 * back twice: through ImageSelectionViewModel's whole audio list and through e_2's folder listing.
 * Each flow is collected with runBlocking until its first success state, within a 60 s timeout.
 */
package app.pickers

import android.support.v4.media.e_2
import app.audio.model.AudioListSuccess
import app.audio.result.FilesSuccess
import app.host.HostMedia
import app.host.TestAudio
import app.start.AppStart
import bravevel.imageselection2.ImageSelectionViewModel
import holder.StateHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AppRepository
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioPickerListTest {
    @After
    fun tearDown() = AppStart.reset()

    @Test
    fun audioPickerListsRealFilesAllAndByFolder() {
        val activity = AppStart.launch().get()
        // StateHolder.instance is cleared after launch and before the view models are built.
        StateHolder.instance = null
        TestAudio.tone(File(HostMedia.root, "Music/tone one.mp3"), 12)
        TestAudio.tone(File(HostMedia.root, "Download/tone two.wav"), 11)

        val all = ImageSelectionViewModel(AppRepository(activity), 2).apply { getAudioList() }
        val loaded = runBlocking { withTimeout(60_000) { all.uiStateFlow.first { it is AudioListSuccess } } }
        val audios = (loaded as AudioListSuccess).audioList
        assertEquals(setOf("tone one", "tone two"), audios.map { it.title }.toSet())
        // Durations are compared in whole seconds, duration / 1000, against the 12 s and 11 s
        // tones.
        assertEquals(setOf(12, 11), audios.map { it.duration / 1000 }.toSet())

        val byFolder = e_2(AppRepository(activity), 3).apply { d() }
        val folders = runBlocking { withTimeout(60_000) { byFolder.filesFlow().first { it is FilesSuccess } } }
        val list = (folders as FilesSuccess).audioFilesAndFolders.folderList
        // Folders are keyed by name, each holding only its own tone.
        assertEquals(mapOf("Music" to listOf("tone one"), "Download" to listOf("tone two")),
            list.associate { folder -> folder.name to folder.audios.map { it.title } })
    }
}
