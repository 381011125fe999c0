package app.images

/** What the all-images grid shows: nothing yet, loading, no image found, or the loaded list. */
sealed class ImageListStatus {
    object IDLE : ImageListStatus()
    object LOADING : ImageListStatus()
}

object NoImagesFound : ImageListStatus()
