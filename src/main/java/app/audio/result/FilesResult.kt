package app.audio.result

/** What the audio folders list shows: nothing yet, loading, or the loaded files and folders. */
sealed class FilesResult

object FilesStatus {
    val IDLE: FilesResult = Idle
    val LOADING: FilesResult = Loading

    private object Idle : FilesResult()
    private object Loading : FilesResult()
}
