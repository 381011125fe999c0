package app.video.model

/** What the all-videos list shows: nothing yet, loading, no video found, or the loaded list. */
sealed class VideoListStatus {
    object IDLE : VideoListStatus()
    object LOADING : VideoListStatus()
}

object NoVideosFound : VideoListStatus()
