/*
 * Renames a video file and brings the list in line with the result. On Android 11 and later it
 * only asks for file access through renameLauncher. On older versions it renames with
 * File.renameTo, gives both paths the same modified time and writes the new date, size and path
 * into the item. It then rescans media, redraws the adapter and calls loadVideos. A failed rename
 * or a missing source file ends in a toast.
 */
package app.videolist

import android.net.Uri
import android.os.Build
import android.util.Log
import app.model.AudioFileInfo
import utils.AudioUtils.formatFileSize
import utils.AudioUtils.refreshMediaStore
import utils.AudioUtils.requestFileAccess
import utils.AudioUtils.scanFile
import utils.AudioUtils.showToast
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun VideoListFragment.renameFile(
    fromFile: File,
    fileUri: Uri?,
    toFile: File,
    videoFileInfo: AudioFileInfo,
    position: Int
) {
    // Returns without doing anything once the fragment has no activity.
    val activity = activity ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Log.d("hello", "renameFile: 55")
        context?.let {
            // This path needs a non-null fileUri, because the !! throws on null. Nothing runs when
            // context is null.
            requestFileAccess(
                it,
                activity,
                fromFile,
                renameLauncher,
                "video",
                fileUri!!
            )
        }
    } else {
        if (fromFile.exists()) {
            Log.d("hello", "renameFile: Attempting to rename file...")
            val didRename = fromFile.renameTo(toFile)
            if (didRename) {
                Log.d("hello", "renameFile: Rename operation succeeded")

                // Built from fromFile's path, the location before the rename, so the scans below
                // cover both the old path and the new one.
                val renamedFile = File(fromFile.path)

                val timestamp = System.currentTimeMillis()
                toFile.setLastModified(timestamp)
                fromFile.setLastModified(timestamp)

                // hh with a gives a 12-hour clock with an AM/PM marker, formatted in the device's
                // locale.
                val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
                val dateModified = sdf.format(Date(timestamp))
                videoFileInfo.date = dateModified
                videoFileInfo.size = formatFileSize(toFile.length())
                videoFileInfo.path = toFile.path

                context?.let { scanFile(it, renamedFile) }
                context?.let { scanFile(it, toFile) }
                showToast(context, getString(R.string.renaming_successful))
                adapter.updateItem(position, videoFileInfo)

                adapter.notifyDataSetChanged()
                // Cleared only on success, so a failed rename leaves the pending request in place.
                pendingRename = null

                context?.let { scanFile(it, renamedFile) }
                context?.let { refreshMediaStore(it) }
                loadVideos()
                sharedViewModel.listChanged.postValue(true)
                sessionState.changed = true
            } else {
                Log.d("hello", "renameFile: Rename operation failed")
                showToast(context, getString(R.string.renaming_failed))
            }
        } else {
            Log.d("hello", "renameFile: Original file does not exist")
            showToast(context, getString(R.string.original_file_does_not_exist))
        }
    }
}
