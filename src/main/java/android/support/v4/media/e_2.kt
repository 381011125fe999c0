package android.support.v4.media

import androidx.lifecycle.ViewModel
import app.audio.folder.AudioLoader
import app.audio.result.FilesResult
import app.audio.result.FilesStatus
import app.model.AudioFileList
import app.model.AudioFolder
import app.model.AudioModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.AppRepository

/**
 * The folder pickers' view model; kind 3 lists the audio files by folder.
 */
class e_2(val repo: AppRepository, val kind: Int) : ViewModel() {
    var files: List<AudioModel>? = null
    var folders: List<AudioFolder?>? = null
    var result: AudioFileList? = null
    val resultChannel = MutableStateFlow<FilesResult>(FilesStatus.IDLE)

    fun filesFlow(): StateFlow<FilesResult> = resultChannel

    /** Loads the audio files and their folders (once; later calls publish what was loaded). */
    fun d() {
        val loaded = result
        if (loaded != null) {
            resultChannel.value = app.audio.result.FilesSuccess(loaded)
            return
        }
        resultChannel.value = FilesStatus.LOADING
        CoroutineScope(Dispatchers.IO).launch { AudioLoader(this@e_2).load() }
    }
}
