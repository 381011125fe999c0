/*
 * Scans MediaStore for external audio and builds one AudioModel per row, with formatted metadata
 * and an album-art URI, keeping only files over 100 bytes. It groups them by parent directory into
 * AudioFolders and stores both on the view model. Fields are set in the order files, folders,
 * result. Only then is FilesSuccess posted to resultChannel, so an observer reacting to it finds
 * the others filled.
 */
package app.audio.folder

import android.provider.MediaStore
import android.net.Uri
import android.content.ContentUris
import app.model.AudioFileList
import android.support.v4.media.e_2
import app.model.AudioFolder
import app.model.AudioModel
import app.audio.result.FilesSuccess
import utils.AudioUtils
import java.io.File

class AudioLoader(
    private val viewModel: e_2
) {
    suspend fun load() {
        val audios = ArrayList<AudioModel>()

        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.ALBUM_ID
        )

        // Any exception from the query ends the scan silently; rows added before it are
        // kept and still published. A row that throws is skipped and the scan goes on.
        try {
            // No selection or sort order is given, so every row of the external audio table is
            // read in the provider's order; a null cursor skips straight to publishing an empty
            // list.
            viewModel.repo.context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                // A missing column throws here and is caught below, so nothing is added.
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                val albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)

                while (cursor.moveToNext()) {
                    try {
                    val id = cursor.getLong(idColumn)
                    val file = File(cursor.getString(pathColumn))
                    cursor.getString(titleColumn)
                    val artist = cursor.getString(artistColumn)
                    val path = cursor.getString(pathColumn)
                    // Duration comes from the file itself through AudioUtils, not from the cursor.
                    val duration = AudioUtils.getAudioDuration(path).toInt()
                    val displayName = cursor.getString(displayNameColumn)
                    // A null or non-numeric SIZE throws and drops this row.
                    val size = cursor.getString(sizeColumn).toLong()
                    val albumId = cursor.getLong(albumIdColumn)
                    // Text after the last dot, e.g. mp3 for /x/song.mp3; a path with no dot yields
                    // the whole path.
                    val format = path.substringAfterLast(".")
                    // The file's last-modified milliseconds as text; 0 when the file cannot be
                    // read.
                    val dateAdded = File(path).lastModified().toString()
                    var albumSize = AudioUtils.formatSizeMb(size) + "MB"
                    // Falls back to KB when the MB figure starts with 0.00.
                    if (albumSize.startsWith("0.00"))
                        albumSize = AudioUtils.formatSizeKb(size) + "KB"
                    val movieMetaData1 =
                        AudioUtils.formatDuration(duration) + "  |  " + albumSize + "  |  " + format

                    val albumCover = ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"),
                        albumId
                    )

                    // The title passed is the file name minus its last extension, so song.v2.mp3
                    // gives song.v2.
                    val audioModel = AudioModel(
                        id,
                        file,
                        file.name.substringBeforeLast("."),
                        artist,
                        path,
                        duration,
                        displayName,
                        size,
                        format,
                        movieMetaData1,
                        albumId,
                        albumCover,
                        false,
                        dateAdded
                    )
                    // Skip files of 100 bytes or less
                    if (file.length() > 100)
                        audios += audioModel
                    } catch (_: Exception) {
                    }
                }
            }

        } catch (_: Exception) {

        }

        viewModel.files = audios

        // Keyed by parent File, which compares by path; the map keeps the order in which each
        // directory first appears.
        val folderMap = mutableMapOf<File?, MutableList<AudioModel>>()

        for (audio in audios) {
            val audioFile = audio.file
            val folder = audioFile.parentFile

            folderMap.getOrPut(folder) { mutableListOf() }.add(audio)
        }

        // Files without a parent folder leave a null entry
        val folders = folderMap.map { (folder, list) ->

            folder?.let {
                // Each folder carries its directory's own last-modified time and name, and its
                // audios in scan order.
                AudioFolder(
                    it.lastModified(),
                    it.name,
                    list
                )
            }
        }


        viewModel.folders = folders


        val result = AudioFileList(
            audios,
            viewModel.folders as MutableList<AudioFolder>
        )
        viewModel.result = result
        println("================================================")
        println("audislist =      " + viewModel.files)
        println(viewModel.folders)
        println(result.folderList)
        viewModel.resultChannel.value = FilesSuccess(result)
    }
}
