package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.video.model2.VideoFilesAndFolders
import app.video.model2.VideoFolderModel
import app.video.model2.VideoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.AppRepository
import state.Success
import state.VideoListIdle
import state.VideoListLoading
import state.VideoListState
import video.folders.VideoListLoader

/** The video picker's folders: every video of the media store and the folders they are in. */
class VideoFoldersSelectionViewModel(val repository: AppRepository) : ViewModel() {
    var videoList: List<VideoModel>? = null
    var folderList: List<VideoFolderModel?>? = null
    var videoFilesAndFolders: VideoFilesAndFolders? = null
    val _videoListState = MutableStateFlow<VideoListState>(VideoListIdle)
    val videoListState: StateFlow<VideoListState> = _videoListState

    /** Loads the videos and their folders once; later calls publish what was loaded. */
    fun loadVideos() {
        videoFilesAndFolders?.let { _videoListState.value = Success(it); return }
        _videoListState.value = VideoListLoading
        viewModelScope.launch(Dispatchers.IO) { VideoListLoader(this@VideoFoldersSelectionViewModel).loadVideos() }
    }
}
