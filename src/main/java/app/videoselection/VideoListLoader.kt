/*
 * Loads every video from the external media store, sorted by title, into VideoModel entries and
 * publishes them to the view model's list and UI state. Each row gives a file, a name without
 * extension, a size measured from the path, and a display line joining duration, size and
 * extension.
 */
package app.videoselection

import android.provider.MediaStore
import utils.AudioUtils
import app.video.model.VideoListResult
import app.video.model2.VideoModel
import bravevel.imageselection2.ImageSelectionViewModel
import java.io.File

class VideoListLoader(
    private val viewModel: ImageSelectionViewModel
) {

    suspend fun load() {
        val repository = viewModel.repository

        val videos = ArrayList<VideoModel>()

        val projection = arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE
        )
        val sortOrder = MediaStore.Video.Media.TITLE + " ASC"
        // With no context, no resolver or a null cursor, the list stays empty and an empty result
        // is still published.
        repository.context?.contentResolver?.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortOrder
        )
            ?.use { cursor ->

                val idColumn: Int = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)

                val pathColumn: Int = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)
                val durationColumn: Int =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                // use closes the cursor after the loop, even when a row throws.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)

                    val file = File(cursor.getString(pathColumn))
                    val title = cursor.getString(titleColumn)
                    val data: String = cursor.getString(pathColumn)
                    val duration: Int = cursor.getInt(durationColumn)
                    // The size is measured from the file at the path through AudioUtils, not taken
                    // from the cursor.
                    val size: Long = AudioUtils.getFileSize(data)
                    // A file name with no dot gives an empty extension.
                    val extension = file.extension

                    var sizeAndDurationString =
                        "${AudioUtils.formatSizeMb(size)}MB"

                    // When the megabyte text starts with "0.00", the size is shown in kilobytes
                    // instead.
                    if (sizeAndDurationString.startsWith("0.00")) {
                        sizeAndDurationString = "${AudioUtils.formatSizeKb(size)}KB"
                    }

                    // Parts are joined by a bar with two spaces on each side: duration, then size
                    // with its MB or KB suffix, then extension.
                    val overallString =
                        "${AudioUtils.formatDuration(duration)}  |  $sizeAndDurationString  |  $extension"

                    // Only the last extension is dropped, so "clip.final.mp4" becomes
                    // "clip.final"; a name with no dot stays whole.
                    videos += VideoModel(
                        id,
                        file,
                        file.name.substringBeforeLast("."),
                        data,
                        duration,
                        size,
                        extension,
                        overallString,
                        file.lastModified().toString(),
                    )
                }

            }


        viewModel.list = videos
        val result = VideoListResult(videos)
        viewModel.uiState.value = result

    }
}
