package android.support.v4.media

import androidx.lifecycle.ViewModel
import app.audio.folder.AudioLoader
import app.audio.result.FilesStatus
import app.audio.result.FilesSuccess
import app.model.AudioFileList
import image.folders.ImageQueryLoader
import imagefolders.ImageFoldersStatus
import imagefolders.ImagesLoadedEvent
import app.media.model.ImageFilesAndFolders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.AppRepository

/**
 * The folder pickers' view model: kind 3 lists the audio files by folder, kind 4 the images. files,
 * folders and result hold what was loaded; resultChannel publishes its state.
 */
class e_2(val repo: AppRepository, val kind: Int) : ViewModel() {
    var files: List<Any>? = null
    var folders: List<Any?>? = null
    var result: Any? = null
    val resultChannel = MutableStateFlow<Any>(if (kind == 4) ImageFoldersStatus.IDLE else FilesStatus.IDLE)

    fun filesFlow(): StateFlow<Any> = resultChannel

    /** Loads the files and their folders once; later calls publish what was loaded. */
    fun d() {
        when (val loaded = result) {
            is AudioFileList -> resultChannel.value = FilesSuccess(loaded)
            is ImageFilesAndFolders -> resultChannel.value = ImagesLoadedEvent(loaded)
            else -> {
                resultChannel.value = if (kind == 4) ImageFoldersStatus.LOADING else FilesStatus.LOADING
                CoroutineScope(Dispatchers.IO).launch {
                    if (kind == 4) ImageQueryLoader(this@e_2).load() else AudioLoader(this@e_2).load()
                }
            }
        }
    }
}
