/*
 * Android 11 and later go through a system access request using the fragment's renameLauncher and
 * do not rename here, so renameInPlace has to be called once access is granted. Older versions
 * rename at once. A successful rename stamps one time on the file and the item, points the item at
 * the new path and scans the old and new paths. It also refreshes the media store, shows a toast
 * and puts the new name in the title. Failure only logs and shows a toast.
 */
package app.video.listener

import android.net.Uri
import android.os.Build
import android.util.Log
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import app.model.AudioFileInfo
import utils.AudioUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renames a library video and updates the item, the title and the media store.
 */
class RenameFileCoroutine(
    private val fragment: LibraryVideoPlayerFragment,
    private val originalFile: File,
    private val uri: Uri?,
    private val newFile: File,
    private val item: AudioFileInfo
) {
    fun run() {
        // Without an attached activity nothing happens at all.
        fragment.activity?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Log.d("hello", "renameFile: 55")
                // uri must not be null on this path or !! throws; a missing context skips the
                // request silently.
                fragment.context?.let { context ->
                    AudioUtils.requestFileAccess(context, activity, originalFile, fragment.renameLauncher, "video", uri!!)
                }
            } else {
                renameInPlace()
            }
        }
    }

    /** Renames in place (older versions, or once the system granted write access). */
    fun renameInPlace() {
        // When the original is gone, only a toast is shown and the item stays as it was.
        if (originalFile.exists()) {
            Log.d("hello", "renameFile: Attempting to rename file...")
            if (originalFile.renameTo(newFile)) {
                Log.d("hello", "renameFile: Rename operation succeeded")
                // Keeps the old path so the scans below also reach the entry that no longer
                // exists.
                val file = File(originalFile.path)
                // One timestamp feeds both the file time and the shown date, so they agree.
                val lastModified = System.currentTimeMillis()
                newFile.setLastModified(lastModified)
                originalFile.setLastModified(lastModified)
                // Day/month/year with a 12-hour clock and an AM/PM marker, using the device
                // locale.
                val date =
                    SimpleDateFormat(
                        "dd/MM/yyyy hh:mm:ss a",
                        Locale.getDefault()
                    ).format(Date(lastModified))
                item.date = date
                item.name = newFile.nameWithoutExtension
                item.path = newFile.path

                // Scan the renamed file
                fragment.context?.let { ctx ->
                    AudioUtils.scanFile(ctx, file)
                }
                fragment.context?.let { ctx ->
                    AudioUtils.scanFile(ctx, newFile)
                }

                fragment.context?.let { ctx ->
                    AudioUtils.showToast(ctx, fragment.getString(R.string.renaming_successful))
                }
                // Cleared only after success; a failed rename leaves it as it was.
                fragment.renameResult = null

                // Additional scan for the renamed file
                fragment.context?.let { ctx ->
                    AudioUtils.scanFile(ctx, file)
                }

                // Refresh media scanner
                fragment.context?.let { ctx ->
                    AudioUtils.refreshMediaStore(ctx)
                }

                val name = newFile.name
                // Same last-dot rule as the item name, so the title and the item match.
                fragment.binding.musicTitleText.text =
                    name.substringBeforeLast(".")
                item.name = name.substringBeforeLast(".")
            } else {
                Log.d(
                    "hello",
                    "renameFile: Rename operation failed"
                )
                fragment.context?.let { ctx ->
                    AudioUtils.showToast(ctx, fragment.getString(R.string.renaming_failed))
                }
            }
        } else {
            Log.d(
                "hello",
                "renameFile: Original file does not exist"
            )
            fragment.context?.let { ctx ->
                AudioUtils.showToast(ctx,
                    fragment.getString(R.string.original_file_does_not_exist)
                )
            }
        }
    }
}
