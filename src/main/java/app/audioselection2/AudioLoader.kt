/*
 * Reads every music entry from the device's MediaStore, turns each row into an AudioModel with a
 * formatted metadata line and an album-art URI, and hands the result to the view model. Rows are
 * skipped if they have no file path, if their size is unreadable, or if their duration formats as
 * zero. After the scan, the same list is written to viewModel.list, to uiState as
 * AudioListSuccess, and to the AudioListState, in that order; the loading flag is cleared last.
 */
package app.audioselection2

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import app.audio.model.AudioListSuccess
import app.model.AudioModel
import app.audio.state.AudioListState
import utils.AudioUtils
import bravevel.imageselection2.ImageSelectionViewModel
import java.io.File

class AudioLoader(private val viewModel: ImageSelectionViewModel) {

    fun load() {
        val list = mutableListOf<AudioModel>()

        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.ALBUM_ID,
        )

        // A failure anywhere in the query or the loop ends the scan, but the rows gathered so far
        // are still published below.
        try {
            // With no context the query is skipped and an empty list is published.
            val context = viewModel.repository.context
            context?.contentResolver?.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                val artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val path = cursor.getString(pathColumn) ?: continue
                    val file = File(path)
                    val title = cursor.getString(nameColumn)
                    val artist = cursor.getString(artistColumn)
                    val data = cursor.getString(pathColumn)
                    // Duration comes from AudioUtils reading the file at the path, converted to
                    // Int.
                    val duration = AudioUtils.getAudioDuration(data).toInt()
                    val name = cursor.getString(displayNameColumn)
                    // SIZE is read as text and converted; a row with a null or non-numeric value
                    // is skipped.
                    val fileSizeBytes = cursor.getString(sizeColumn)?.toLongOrNull() ?: continue
                    val albumId = cursor.getLong(albumIdColumn)
                    // Text after the file name's last dot, e.g. "song.mp3" gives "mp3"; a name
                    // without a dot yields an empty string.
                    val extension = file.extension
                    // File.lastModified gives 0 for a missing file, so such tracks get "0".
                    val lastModified = File(data).lastModified().toString()
                    // Fall back to kilobytes when the size rounds to zero megabytes
                    var totalSize = AudioUtils.formatSizeMb(fileSizeBytes) + "MB"
                    // A small file whose megabyte figure begins "0.00" is shown in kilobytes
                    // instead.
                    if (totalSize.startsWith("0.00")) {
                        totalSize = AudioUtils.formatSizeKb(fileSizeBytes) + "KB"
                    }
                    val metadata =
                        AudioUtils.formatDuration(duration) + "  |  " + totalSize + "  |  " + extension
                    // The album id becomes the last path segment of the album-art content URI, so
                    // album 42 ends in "/42".
                    val cover = ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"),
                        albumId
                    )


                    // The shown title is the file name without its last extension, so "song.mp3"
                    // gives "song".
                    val audio = AudioModel(
                        id,
                        file,
                        file.name.substringBeforeLast("."),
                        artist,
                        data,
                        duration,
                        name,
                        fileSizeBytes,
                        extension,
                        metadata,
                        albumId,
                        cover,
                        isAdded = false,
                        lastModified = lastModified
                    )

                    // Tracks with a zero duration are left out
                    if (AudioUtils.formatDuration(duration) != "00:00:00") {
                        list += audio
                    }
                }
            }
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }

        viewModel.list = list
        viewModel.uiState.value = AudioListSuccess(list)
        (viewModel.state as AudioListState).audioList = list
        // Cleared only after the list is stored in all three places.
        viewModel.state.isLoading = false
    }
}
