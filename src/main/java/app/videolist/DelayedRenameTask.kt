/*
 * Postpones a rename by 200 ms, then passes the source, the target, the list item and its position
 * unchanged to the companion's executeRename.
 */
package app.videolist

import app.model.AudioFileInfo
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment.Companion.executeRename
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import java.io.File
import kotlinx.coroutines.delay

suspend fun VideoListFragment.delayedRename(
    sourceFile: File,
    targetFile: File,
    videoItem: AudioFileInfo,
    position: Int
) {
    delay(200)
    executeRename(sourceFile, targetFile, videoItem, position)
}
