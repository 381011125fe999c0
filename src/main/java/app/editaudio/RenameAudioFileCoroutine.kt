/*
 * Renames an audio file for the edit fragment, taking one of two paths by Android version. On API
 * 30 (R) and above it calls AudioUtils.requestFileAccess with the fragment's permissionLauncher
 * and the uri instead of renaming directly. Below that it renames through java.io.File. On success
 * it updates timestamps and the item's name, path and date, rescans the files, refreshes the
 * MediaStore, sets renameState and retitles the screen. The files come in shared Ref.ObjectRef
 * holders.
 */
package app.editaudio

import android.net.Uri
import android.os.Build
import android.util.Log
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import app.model.AudioFileInfo
import utils.AudioUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

suspend fun renameAudioFile(fragment: EditAudioFragment, originalFile: Ref.ObjectRef<File>, uri: Uri, newFile: Ref.ObjectRef<File>, audioItem: AudioFileInfo){
    // If the fragment has no activity, nothing happens at all, not even a failure toast.
    fragment.activity?.let { activity ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.d("hello", "renameFile: 55")
            fragment.context?.let {
                AudioUtils.requestFileAccess(
                    it,
                    activity,
                    originalFile.element,
                    fragment.permissionLauncher,
                    "audio",
                    uri
                )
            }
        }
        else{
            if(originalFile.element.exists()){
                Log.d("hello", "renameFile: Attempting to rename file...")
                if (originalFile.element.renameTo(newFile.element)) {
                    Log.d("hello", "renameFile: Rename operation succeeded")
                    // oldFile keeps the path from before the rename so it can be rescanned; after
                    // renameTo, originalFile.element still holds that old path.
                    val oldFile = File(originalFile.element.path)
                    val currentTime = System.currentTimeMillis()
                    newFile.element.setLastModified(currentTime)

                    originalFile.element.setLastModified(currentTime) // Also update the original file's date

                    // The hh and a fields give a 12-hour hour with an AM/PM marker, worded for the
                    // default locale.
                    val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
                    audioItem.date=sdf.format(Date(currentTime))

                    // name is set here from getFileName, then overwritten further down with the
                    // extension stripped.
                    audioItem.name=AudioUtils.getFileName(newFile.element)
                    audioItem.path=newFile.element.path
                    fragment.context?.let {
                        AudioUtils.scanFile(it, oldFile)
                    }
                    fragment.context?.let {
                        AudioUtils.scanFile(it, newFile.element)
                    }
                    fragment.context?.let {
                        AudioUtils.showToast(it, fragment.getString(R.string.renaming_successful))
                    }
                    fragment.pendingRename=null
                    fragment.context?.let {
                        AudioUtils.scanFile(it, oldFile)
                    }
                    fragment.context?.let {
                        AudioUtils.refreshMediaStore(it)
                    }
                    // Setting renameState to true lets observers of the view model react to the
                    // completed rename.
                    fragment.viewModel.renameState.value=true
                    val newName=newFile.element.name
                    // Only the last extension is dropped, so a name such as a.b.mp3 becomes a.b
                    // for both the title and the item name.
                    fragment.binding.tvFragmentTitle.text=newName.substringBeforeLast(".")
                    audioItem.name=newName.substringBeforeLast(".")
                }
                else{
                    Log.d("hello", "renameFile: Rename operation failed")
                    fragment.context?.let {
                        AudioUtils.showToast(it, fragment.getString(R.string.renaming_failed))
                    }

                }
            }
            else {
                Log.d("hello", "renameFile: Original file does not exist")
                fragment.context?.let {
                    AudioUtils.showToast(it, fragment.getString(R.string.original_file_does_not_exist))
                }
            }
        }
    }
}
