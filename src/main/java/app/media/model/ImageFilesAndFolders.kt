/*
 * Holds a flat list of images together with a list of image folders.
 */
package app.media.model

data class ImageFilesAndFolders(
    val files: List<ImageModel>,
    val folderList: List<ImageFolderModel>
)
