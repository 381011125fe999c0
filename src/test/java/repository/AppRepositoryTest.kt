/*
 * Checks that AppRepository.getAudioFiles lists the audio saved in the app's folder under Music
 * and skips a file placed directly in Music. Of a 2 s tone in that folder and a 1 s tone outside
 * it, only tone comes back, named without its extension, with info starting at 00:02.
 */
package repository

import app.host.HostMedia
import app.host.TestAudio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import app.start.AppStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    @After
    fun tearDown() = AppStart.reset()

    @Test
    fun listsTheAudioTheAppSavedWithItsDuration() {
        HostMedia.install()
        val saved = File(HostMedia.root, "Music/BraveVel/tone.mp3")
        TestAudio.tone(saved, 2)
        TestAudio.tone(File(HostMedia.root, "Music/other.mp3"), 1)

        val list = AppRepository(RuntimeEnvironment.getApplication()).getAudioFiles()
        assertEquals(listOf("tone"), list.map { it.name })
        assertTrue(list[0].info.startsWith("00:02"))
    }
}
