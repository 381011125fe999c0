/*
 * Reads the device's external video MediaStore table into VideoModel entries, then groups them by
 * parent folder and publishes both as a success state. The list is stored on the view model before
 * the folders are built, because the combined VideoFilesAndFolders reads it back with a non-null
 * assertion. The state is set last, so observers receive the finished data. A failed query still
 * leads to grouping and publishing whatever rows were read, which may be none.
 */
package video.folders

import android.provider.MediaStore
import utils.folderName
import app.video.model2.VideoFilesAndFolders
import app.video.model2.VideoFolderModel
import app.video.model2.VideoModel
import state.Success as VideoListSuccess
import utils.AudioUtils.getFileSize
import utils.AudioUtils.formatDuration
import utils.AudioUtils.formatSizeKb
import utils.AudioUtils.formatSizeMb
import viewmodel.VideoFoldersSelectionViewModel
import java.io.File

class VideoListLoader(
    private val viewModel: VideoFoldersSelectionViewModel
) {
    suspend fun loadVideos() {
        val repository = viewModel.repository
        val videoList: ArrayList<VideoModel> = arrayListOf()

        // The projection uses the same column constants that the index lookups inside the cursor
        // block use.
        val columnIndex = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.SIZE
        )

        // An exception from the query or from any row ends the scan. Execution then continues
        // after the catch with the rows already added.
        try {
            val cursor = repository.context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columnIndex,
                null,
                null,
                null
            )
            // use closes the cursor even when a row throws. A null cursor leaves the list empty.
            cursor?.use { metaCursor ->
                val idC = metaCursor.getColumnIndex(MediaStore.Video.Media._ID)
                // A missing column throws here, and the catch turns that into an empty list.
                val pathC = metaCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)
                val titleC = metaCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)
                val duration = metaCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)
                val sizeC = metaCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE)

                while (metaCursor.moveToNext()) {
                    val videoId = metaCursor.getLong(idC)
                    // A row with a null path is skipped; the scan goes on.
                    val videoFile = File(metaCursor.getString(pathC) ?: continue)
                    val displayName = metaCursor.getString(titleC)
                    val fileData = metaCursor.getString(pathC)
                    val fileDuration = metaCursor.getInt(duration)
                    // The size is measured from the file at the path through getFileSize.
                    val fileSizeInBytes = getFileSize(fileData)
                    val dataSize: String = formatSizeMb(fileSizeInBytes) + "MB"
                    var fileSize2 = dataSize.toString()
                    // Small files show in kilobytes instead. Any megabyte text starting with "0.00"
                    // switches to the kilobyte format.
                    if (dataSize.startsWith("0.00")) fileSize2 =
                        formatSizeKb(fileSizeInBytes) + "KB"
                    // A file name with no dot yields an empty string. For example, "/v/clip.mp4" gives
                    // "mp4".
                    val fileExtension = videoFile.extension
                    // Joins the duration, size text and extension, with two spaces on each side of
                    // each bar.
                    val videoDescription =
                        formatDuration(fileDuration) + "  |  " + fileSize2 + "  |  " + fileExtension

                    // The title is the file name without its last extension, so "clip.final.mp4"
                    // gives "clip.final". lastModified holds the file's epoch milliseconds as
                    // text.
                    val tvModel = VideoModel(
                        id = videoId,
                        file = videoFile,
                        title = videoFile.name.substringBeforeLast("."),
                        data = fileData,
                        duration = fileDuration,
                        size = fileSizeInBytes,
                        extension = fileExtension,
                        metadata = videoDescription,
                        lastModified = videoFile.lastModified().toString()
                    )
                    videoList.add(tvModel)
                }
            }
        } catch (e: Exception) {
            // Keep whatever was read before the failure
        }
        println("\tVideos List\t\t\t$videoList")
        viewModel.videoList = videoList

        // Files that share a parent directory form one folder, whose lastModified is that
        // directory's own timestamp. A file with no parent yields a null entry.
        val folders = videoList.groupBy { it.file.parentFile }.map { (folderFile, list) ->
            folderFile?.let {
                VideoFolderModel(
                    lastModified = it.lastModified(),
                    name = it.name,
                    data = list as MutableList<VideoModel>
                )
            }
        }
        viewModel.folderList = folders
        viewModel.videoFilesAndFolders =
            VideoFilesAndFolders(
                files = viewModel.videoList!!,
                folderList = viewModel.folderList as MutableList<VideoFolderModel>
            )
        println("================================================")
        println(viewModel.videoList)
        println(viewModel.folderList)
        println(viewModel.videoFilesAndFolders?.folderList)
        // Publishing happens only after videoFilesAndFolders is assigned, which the non-null
        // assertion depends on.
        viewModel._videoListState.value = VideoListSuccess(viewModel.videoFilesAndFolders!!)
    }
}
