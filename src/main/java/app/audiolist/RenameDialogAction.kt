/*
 * Serves as a no-argument callback that either deletes an audio file (mode 0) or checks the typed
 * name and renames the file (any other mode). Each path does its work in coroutines launched on
 * new main-dispatcher scopes and then calls fragment.binding?.dismiss(). Because Dispatchers.Main
 * posts rather than runs inline, the dismiss comes before the launched bodies start when invoke
 * runs on the main thread. After a delete, retryUpdateList polls every 200 ms until
 * fragment.permissionGranted is set, then refreshes the media store and adapter and resets the
 * flag to null.
 */
package app.audiolist

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.AudioFileInfo
import utils.AudioUtils
import java.io.File

/**
 * position is the adapter index of item and is passed on unchanged to the delete and rename
 * follow-ups.
 */
class RenameDialogAction(private val fragment: AudioListFragment,
                         private val item :AudioFileInfo,
                         private val position: Int,
                         private val mode: Int
) : () -> Unit {

    override fun invoke() {
        performAction()
    }

    private fun performAction() {
        when (mode) {
            0 -> {
                // Delete action
                val copyFile = File(item.path!!)
                // The delete and the list update run in separate coroutines. The update first
                // waits 200 ms in delayedExecuteCoroutine, then keeps polling until
                // permissionGranted is no longer null.
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.deleteFile(copyFile)
                }
                try {
                    CoroutineScope(Dispatchers.Main).launch {
                        delayedExecuteCoroutine(fragment,position)
                    }
                } catch (e: Exception) {
                    AudioUtils.logDebug(e)

                }
                // binding is nullable, so when it is null the delete still runs but no dialog is
                // dismissed.
                fragment.binding?.dismiss()
            }
            else -> {
                // Rename action
                val text = fragment.dialogBinding.nameInput.text.toString()
                // null when item.extension is null. No branch matches null, so nothing happens and
                // the dialog stays open.
                val error = item.extension.let { AudioUtils.validateFileName(text, it, File(item.path!!).parentFile) }

                // The string returned by validateFileName picks the branch. Any result other than
                // these three strings also matches nothing, leaving the dialog open and unchanged.
                when (error) {
                    "Enter valid name" -> {
                        val input = fragment.getString(R.string.please_write_a_valid_name)
                        // Unlike the "File exists" case, this message is not removed after a
                        // delay.
                        fragment.dialogBinding.nameInput.error = input
                    }
                    "File exists" -> {
                    val input =   fragment.getString(R.string.file_with_this_name_already_exists)
                        fragment.dialogBinding.nameInput.error = input
                        // Clears the message again two seconds later, so the user can retry with
                        // the same dialog.
                        CoroutineScope(Dispatchers.Main).launch {
                           clearErrorCoroutine(fragment)
                        }
                    }
                    "File doesnot exist" -> {
                        Log.d("AUDIO EDITOR TAG", "showRenameDialog: gjghjgjgjg")
                        val newNameWithoutExtension = AudioUtils.stripExtension(text)
                        // The stripped input and item.extension are joined with '.', so the typed
                        // extension is replaced.
                        val newFileName = newNameWithoutExtension + '.' + item.extension
                        // The renamed file stays in the same directory. For example, dir/old.mp3
                        // typed as "new" with extension "mp3" becomes dir/new.mp3.
                        val currentFile = File(item.path!!)
                        // Get the parent directory of the current file
                        val parentDirectory = currentFile.parentFile
                        val newFilePath = File(parentDirectory, newFileName).absolutePath
                        val newFile = File(newFilePath)
                        // Refers to the MediaStore row by item.id rather than by path, so it names
                        // the same track before and after the path changes.
                        val newFuri: Uri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.id
                        )
                        // renameAudioFile is dispatched right away. renameFileCoroutine waits 200
                        // ms before calling AudioListFragment.renameFile, with the same files,
                        // item and position.
                        CoroutineScope(Dispatchers.Main).launch {
                            renameAudioFile(fragment,
                                currentFile,
                                newFuri,
                                newFile,
                                item,
                                position
                            )
                        }

                        try {
                            CoroutineScope(Dispatchers.Main).launch {
                                renameFileCoroutine(fragment,currentFile, newFile, item, position)
                            }
                        } catch (e: Exception) {
                            AudioUtils.logDebug(e)

                        }

                        // The dialog closes only on this branch. The two error branches leave it
                        // open so the message on the input stays visible.
                        fragment.binding?.dismiss()

                    }

                }


            }
        }
    }

    companion object {
        /**
         * Each pass that finds permissionGranted null waits 200 ms and calls itself again,
         * repeating for as long as the value stays null.
         */
        suspend fun retryUpdateList(fragment: AudioListFragment, position: Int) {
            Log.d("hello", "executeRunnable: ${fragment.permissionGranted}")
            try {
                if (fragment.permissionGranted != null) {
                    fragment.context?.let {
                        AudioUtils.refreshMediaStore(it)
                    }

                    // Only a true result removes the row at position. A false result still
                    // refreshes the list and resets the flag.
                    if (fragment.permissionGranted == true) fragment.adapter.removeItemAt(position)
                    val list =fragment.audioList
                    // The repository's file list is fetched inside the view model's scope and
                    // handed to ListEmitter together with the view model.
                    fragment.viewModel.viewModelScope.launch{
                        app.audiolist.ListEmitter(fragment.viewModel, fragment.viewModel.appRepo.getAudioFiles())
                    }

                    val adapterr = fragment.adapter
                    adapterr.notifyDataSetChanged()

                    fragment.refreshState.needsUpdate = true
                    // Resetting to null makes the next delete wait for a new result instead of
                    // reusing this one.
                    fragment.permissionGranted = null
                } else {
                    // Poll until the permission result is available
                    delay(200)
                    try {
                        retryUpdateList(fragment,position)
                    } catch (e: Exception) {
                        AudioUtils.logDebug(e)
                    }
                }
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }
        }
    }
}
