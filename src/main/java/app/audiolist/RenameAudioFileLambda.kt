/*
 * Renames an audio file and refreshes the list. On API 30 and above, it only passes the file to
 * AudioUtils.requestFileAccess and marks the list for refresh. Below API 30, it renames the file
 * directly. On success, it updates the item's date, size and path, scans both paths, shows a toast
 * and reloads. On failure, it only shows a toast.
 */
package app.audiolist

import android.net.Uri
import android.os.Build
import android.util.Log
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import app.model.AudioFileInfo
import utils.AudioUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun renameAudioFile(fragment: AudioListFragment, originalFile: File, uri: Uri?, newFile: File, item: AudioFileInfo, position: Int) {
    // Returns without doing anything when the fragment is not attached to an activity.
    val activity = fragment.activity ?: return
    val sourceFile = originalFile
    
    if (Build.VERSION.SDK_INT >= 30) {
        Log.d("hello", "renameFile: 55")
        fragment.context?.let { ctx ->
            AudioUtils.requestFileAccess(ctx, activity, originalFile, fragment.fileChooserLauncher, "audio", uri!!)
        }
        fragment.refreshState.needsRefresh = true
        return
    } else if (sourceFile.exists()) {
        Log.d("hello", "renameFile: Attempting to rename file...")
        val targetFile = newFile
        if (sourceFile.renameTo(targetFile)) {
            Log.d("hello", "renameFile: Rename operation succeeded")
            // This File still points at the original path, not the renamed one, so the scans below
            // cover both the old and the new locations.
            val newFileRef = File(sourceFile.path)
            val currentTime = System.currentTimeMillis()
            targetFile.setLastModified(currentTime)
            sourceFile.setLastModified(currentTime)
            // Uses the pattern that sortAudioList parses, so under "recent" the renamed file sorts
            // as the newest.
            val formatted = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).format(Date(currentTime))
            item.date = formatted
            item.size = AudioUtils.formatFileSize(targetFile.length())
            item.path = targetFile.path
            fragment.context?.let { ctx -> AudioUtils.scanFile(ctx, newFileRef) }
            fragment.context?.let { ctx -> AudioUtils.scanFile(ctx, targetFile) }
            fragment.context?.let { ctx -> AudioUtils.showToast(ctx, fragment.getString(R.string.renaming_successful)) }
            // The row is refilled from the view model's item at the same position, not from the
            // item edited above.
            fragment.adapter.updateItem(position, fragment.audioViewModel.getAudioItem(position))
            // Cleared only on this success path; the other branches return with pendingRename
            // unchanged.
            fragment.pendingRename = null
            fragment.context?.let { ctx -> AudioUtils.scanFile(ctx, newFileRef) }
            fragment.context?.let { ctx -> AudioUtils.refreshMediaStore(ctx) }
            fragment.loadAudios()
            fragment.refreshState.needsRefresh = true
            return
        }
        Log.d("hello", "renameFile: Rename operation failed")
        fragment.context?.let { ctx -> AudioUtils.showToast(ctx, fragment.getString(R.string.renaming_failed)) }
        return
    } else {
        Log.d("hello", "renameFile: Original file does not exist")
        fragment.context?.let { ctx -> AudioUtils.showToast(ctx, fragment.getString(R.string.original_file_does_not_exist)) }
        return
    }
}
