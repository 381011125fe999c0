/*
 * Pairs loose video files with folder groupings in one result.
 */
package app.video.model2

data class VideoFilesAndFolders(
    val files: List<VideoModel>,
    val folderList: List<VideoFolderModel>
)
