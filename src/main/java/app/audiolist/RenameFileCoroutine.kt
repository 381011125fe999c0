/*
 * Waits 200 ms in the calling coroutine, then passes the old file, new file, item and position to
 * AudioListFragment.renameFile.
 */
package app.audiolist

import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.delay
import app.model.AudioFileInfo
import java.io.File

suspend fun renameFileCoroutine(
    fragment: AudioListFragment,
    file: File,
    newFile: File,
    item: AudioFileInfo,
    position: Int
) {
    delay(200)
    AudioListFragment.renameFile(fragment, file, newFile, item, position)
}
