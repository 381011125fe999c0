/*
 * Handles the confirm button of both the delete and the rename dialogs, chosen by mode. Mode 0
 * deletes the item's file and launches a delayed list update. Any other mode checks the typed name
 * against the original file's folder. If the name is free, it passes the old file, its MediaStore
 * video URI and the new file to renameFile and delayedRename. Each async step gets its own new
 * Main-dispatcher coroutine, and the dialog is dismissed without waiting for them.
 */
package app.videolist

import android.util.Log
import android.view.View
import android.content.ContentUris
import android.provider.MediaStore
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.AudioFileInfo
import utils.AudioUtils
import java.io.File

class RenameConfirmClickListener(
        private val fragment: VideoListFragment,
        private val item: AudioFileInfo,
        private val position: Int,
        private val mode: Int,
    ) : View.OnClickListener {
        override fun onClick(v: View?) { with(fragment) {
            when (mode) {
                0 -> {
                    // item.path must be non-null; a null path throws before anything is launched.
                    val file = File(item.path!!)
                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.deleteVideo(file, item)
                    }
                    // This is a separate coroutine, so the update is not sequenced after
                    // deleteVideo completing.
                    CoroutineScope(Dispatchers.Main).launch {
                        delayedItemUpdate(position)
                    }
                    dialog?.dismiss()
                }else -> {
                // The name is read from the shared rename layout that RenameDialogClickListener
                // places in the dialog.
                val newName = fragment.sliderBinding.nameInput.text.toString()
                val extension = item.extension
                val status = extension.let { AudioUtils.validateFileName(newName, it, File(item.path!!).parentFile) }
                // A null status leaves the dialog open with no error shown.
                if (status != null) {
                    // These branches match the exact strings from AudioUtils.validateFileName. Any
                    // other result does nothing.
                    when (status) {
                        "Enter valid name" -> {
                            sliderBinding.nameInput.error = getString(R.string.please_write_a_valid_name)
                        }
                        "File exists" -> {

                            // The error is set first, then clearError is launched in its own
                            // coroutine.
                            sliderBinding.nameInput.error = getString(R.string.file_with_this_name_already_exists)
                            CoroutineScope(Dispatchers.Main).launch {
                                clearError()
                            }

                        }
                        "File doesnot exist" -> {
                            Log.d("AUDIO EDITOR TAG", "showRenameDialog: gjghjgjgjg")
                            // For example, if normalizeFileName returns "clip" and the extension
                            // is "mp4", the new name is "clip.mp4".
                            val newFileName = AudioUtils.normalizeFileName(newName) + "." + extension
                            val file = File(item.path!!)
                            Log.d("AUDIO EDITOR TAG", "renameFile: abcccccc uri beforeee  " + item.uri)
                            // Target file in the same folder as the original
                            val newFile = File(File(file.parentFile, newFileName).absolutePath)
                            // The URI comes from the MediaStore id, not the path; id 42 gives the
                            // external video collection URI with "/42" appended.
                            val uriForFile = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id
                            )
                            CoroutineScope(Dispatchers.Main).launch {
                                renameFile(file, uriForFile, newFile, item, position)
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                delayedRename(file, newFile, item, position)
                            }
                            // Dismissed at once, while the rename coroutines may still be running.
                            dialog?.dismiss()
                        }
                        else -> {}
                    }
                }
            }
            }

        }
    }
}
