package app.audio.recorder

import android.net.Uri
import app.model.AudioFileInfo
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import java.io.File

/** A recording's rename is asked for: the rename step (RecordingRenameAction) may go on. */
fun RenameFileAction(fragment: ListenFragment, oldFile: File, uri: Uri?, newFile: File, item: AudioFileInfo, position: Int) {
    fragment.pendingRename = true
}

/** Renames the recording once its rename was asked for (ListenFragment.renameRecording). */
suspend fun RecordingRenameAction(fragment: ListenFragment, oldFile: File, newFile: File, item: AudioFileInfo, position: Int) =
    ListenFragment.renameRecording(fragment, oldFile, newFile, item, position)
