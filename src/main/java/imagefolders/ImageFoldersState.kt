package imagefolders

import app.media.model.ImageFilesAndFolders

/** What the image folders list shows: nothing yet, loading, or the loaded images and folders. */
sealed class ImageFoldersState

object ImageFoldersStatus {
    val IDLE: ImageFoldersState = Idle
    val LOADING: ImageFoldersState = Loading

    private object Idle : ImageFoldersState()
    private object Loading : ImageFoldersState()
}

data class ImagesLoadedEvent(val imageFilesAndFolders: ImageFilesAndFolders) : ImageFoldersState()
