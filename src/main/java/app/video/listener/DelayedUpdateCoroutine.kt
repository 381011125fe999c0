/*
 * Waits 200 ms, then passes both files and the item to the fragment's updateItem, in the order
 * given to the constructor.
 */
package app.video.listener

import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import kotlinx.coroutines.delay
import app.model.AudioFileInfo
import java.io.File

class DelayedUpdateCoroutine(
    private val fragment: LibraryVideoPlayerFragment,
    private val file: File,
    private val otherFile: File,
    private val item: AudioFileInfo
) {
    suspend fun run() {
        delay(200)
        fragment.updateItem(file, otherFile, item)
    }
}
