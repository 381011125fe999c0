package state

/** What the video folders list shows: nothing yet, loading, the loaded files and folders, or an error. */
sealed class VideoListState

object VideoListIdle : VideoListState()

object VideoListLoading : VideoListState()

data class VideoListError(val message: String?) : VideoListState()
