/*
 * Keeps one media list for a selection screen and publishes its load progress through one state
 * flow whose starting status type the constructor type picks: 1 for video, 2 for audio, anything
 * else for images. Each load sets a LOADING status and does its work on an IO coroutine.
 * loadImages queries the media store itself, caches the rows in list and publishes a
 * SuccessImageList. Later calls republish the cached list until fetchImages clears it. getImages
 * turns each published image success into a sorted list.
 */
package bravevel.imageselection2

import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.ViewModel
import app.audio.model.AudioListStatus
import app.audio.model.AudioListSuccess
import app.audio.state.AudioListState
import app.audioselection2.AudioLoader
import app.images.ImageListStatus
import app.images.SuccessImageList
import app.media.model.ImageModel
import app.model.AudioModel
import repository.AppRepository
import holder.StateHolder
import app.video.model.VideoListStatus
import app.video.model.VideoListResult
import app.videoselection.VideoListLoader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ImageSelectionViewModel(val repository: AppRepository, type: Int) : ViewModel() {
    /**
     * Cached result of the last completed load; each load method starts a new load only while this
     * is null.
     */
    var list: List<Any>? = null
    val uiState: MutableStateFlow<Any>
    /**
     * The shared AudioListState for type 2, an empty string for every other type.
     */
    val state: Any
    /**
     * Assigned the same object as uiState at the end of init, so both names see every status
     * change.
     */
    val uiStateFlow: MutableStateFlow<Any>


    init {
        when (type) {
            1 -> {
                uiState = MutableStateFlow(VideoListStatus.IDLE)
                state = ""
            }

            2 -> {
                uiState = MutableStateFlow(AudioListStatus.IDLE)

                // The audio state is created once in StateHolder and reused by every later type-2
                // view model.
                if (StateHolder.instance == null)
                    StateHolder.instance =
                        AudioListState()
                state = StateHolder.instance!!
            }

            else -> {
                uiState = MutableStateFlow(ImageListStatus.IDLE)
                state = ""
            }
        }
        uiStateFlow = uiState
    }

    fun getAudioList() {
        // Throws ClassCastException unless the view model was built with type 2.
        val audioListState: AudioListState = state as AudioListState
        Log.d("AUDIO EDITOR TAG", "getAudioList: donePressed " + audioListState.donePressed)
        // Cached audio is republished only while done was not pressed. Otherwise a load starts
        // only if list is null, and if list is already set nothing is emitted.
        if (audioListState.audioList != null && !audioListState.donePressed) {
            Log.d("AUDIO EDITOR TAG", "getAudioList: elsee")
            uiState.value = AudioListSuccess(audioListState.audioList!! as List<AudioModel>)
        } else if (list == null) {
            Log.d("AUDIO EDITOR TAG", "getAudioList: null")
            uiState.value = AudioListStatus.LOADING
            // AudioLoader gets this view model; no success value is set in this method.
            CoroutineScope(Dispatchers.IO).launch {
                AudioLoader(this@ImageSelectionViewModel).load()
            }
        }
    }

    fun loadImages() {
        if (list == null) {
            uiState.value = ImageListStatus.LOADING

            CoroutineScope(Dispatchers.IO).launch {
                val result = ArrayList<ImageModel>()

                // The Video column constants share their column names with the image table, so
                // this projection is valid for the images query.
                val projection = arrayOf(
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.TITLE,
                    MediaStore.Video.VideoColumns.DATA
                )

                // A missing context or a null cursor skips the query. The empty result is still
                // cached and published as success.
                repository.context?.contentResolver?.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.TITLE + " ASC"
                )?.use { cursor ->

                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)
                    val dataPath =
                        cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)
                    val titleColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idColumn)
                        // Rows without a file path are skipped rather than added with a null path.
                        val path = cursor.getString(dataPath) ?: continue
                        val videoFile = File(path)

                        // A null title falls back to the file name, so "/x/beach.jpg" gives
                        // "beach". lastModified is epoch milliseconds as text, or "0" if the file
                        // is missing.
                        result.add(
                            ImageModel(
                                id,
                                videoFile,
                                title = cursor.getString(titleColumn) ?: videoFile.nameWithoutExtension,
                                data = path,
                                lastModified = videoFile.lastModified().toString()
                            )
                        )
                    }
                }
                // list is set before success is published, so code reacting to the success already
                // finds the cache filled.
                list = result
                uiState.value = SuccessImageList(result)
            }
        } else {

            // Reuses the cache without querying again.
            uiState.value = SuccessImageList(list!!)
        }
    }

    fun loadVideos() {
        if (list == null) {
            uiState.value = VideoListStatus.LOADING
            CoroutineScope(Dispatchers.IO).launch {
                VideoListLoader(this@ImageSelectionViewModel).load()
            }

        } else {
            // The cached list is republished as a video result; the loader started above is handed
            // this view model to produce the first one.
            uiState.value = VideoListResult(list!!)

        }
    }

    /** Loads the images again from the media store (the all-images page's refresh). */
    fun fetchImages() {
        // Clearing the cache makes loadImages query again, so the state goes LOADING and then to a
        // fresh success.
        list = null
        loadImages()
    }

    /**
     * The loaded images in the page's order: "recent" the last modified first, "desc" by title from
     * Z, anything else by title from A.
     */
    fun getImages(order: String?): Flow<List<ImageModel>> =
        uiStateFlow.filterIsInstance<SuccessImageList>().map { state ->
            val images = state.imageList.filterIsInstance<ImageModel>()
            // Each published success is sorted again. For titles "b", "A" and "c", ascending order
            // gives A, b, c and "desc" gives c, b, A. Under "recent", files that no longer exist
            // read 0 and sort last.
            when (order) {
                "recent" -> images.sortedByDescending { it.file.lastModified() }
                "desc" -> images.sortedByDescending { it.title.lowercase() }
                else -> images.sortedBy { it.title.lowercase() }
            }
        }
}
