/*
 * Holds the audio list and a search query as state flows and resolves single audio items for a
 * list screen. loadAudios replaces the whole list with the repository's files. getAudioItem maps
 * an index to an item, either by querying MediaStore directly on newer Android versions or by
 * indexing the repository list on older ones, and builds a display record with the name, size,
 * date and an info line.
 */
package app.audiolist

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AudioFileInfo
import repository.AppRepository
import utils.AudioUtils
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioListViewModel(val appRepo: AppRepository) : ViewModel() {

    val audioListState = MutableStateFlow(ArrayList<AudioFileInfo>())
    /**
     * audioList and searchQuery refer to the same mutable flow objects as their State fields, so a
     * write through either name reaches the same collectors.
     */
    val audioList = audioListState

    val searchQueryState = MutableStateFlow("")
    val searchQuery = searchQueryState

    fun loadAudios() {
        val list = appRepo.getAudioFiles()
        audioListState.value = list
    }

    fun getAudioItem(index: Int): AudioFileInfo {
        var audioItem: AudioFileInfo? = null
        // API levels above P, meaning Android 10 and later, take the MediaStore path; older levels
        // use the repository list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

            val projection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.ALBUM_ID
            )

            val selection = "_data LIKE ?"
            // Only rows whose file path contains BraveVel match, sorted newest-modified first, so
            // index 0 is the most recently modified matching file.
            val selectionArgs = arrayOf("%BraveVel%")

            Log.d("Debug", "Selection: $selection")
            Log.d("Debug", "SelectionArgs: ${selectionArgs.joinToString(", ")}")

            val cursor: Cursor? = appRepo.context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
            )

            cursor?.use {
                val idColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val nameColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val pathColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val durationColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val sizeColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                val dateColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
                val albumIDcolumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)

                // The index is not range-checked; if moveToPosition fails, the get calls below
                // throw instead of returning a value.
                it.moveToPosition(index)

                val id = it.getLong(idColumn)
                val name = it.getString(nameColumn)
                val uri = Uri.parse(it.getString(pathColumn))
                val path = it.getString(pathColumn)
                val duration = AudioUtils.getAudioDuration(path).toString()
                val size = it.getLong(sizeColumn)
                val dateModified = it.getLong(dateColumn)
                val albumart = AudioUtils.getAlbumArt(appRepo.context, it.getLong(albumIDcolumn))
                val formattedDuration =
                    AudioUtils.formatDuration(Integer.parseInt(AudioUtils.getAudioDuration(path).toString()))
                val formattedSize = AudioUtils.formatSizeMb(size)
                val extension = uri.toString().substringAfterLast(".")
                val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
                // MediaStore keeps DATE_MODIFIED in seconds, so it is multiplied by 1000 to give
                // the milliseconds that Date expects.
                val formattedDate = dateFormat.format(Date(dateModified * 1000))
                // For a path such as /music/song.mp3, extension is mp3 and fileName is song.
                val fileName = File(path).name.substringBeforeLast(".")
                val fileSize = AudioUtils.getFileSize(path)
                val mbSize = "${AudioUtils.formatSizeMb(fileSize)}MB"
                // Sizes that round to zero megabytes are shown in kilobytes
                val fullSize = if (mbSize.startsWith("0.00")) {
                    "${AudioUtils.formatSizeKb(fileSize)}KB"
                } else {
                    mbSize
                }
                // The info line joins duration, size and extension with space-padded bars;
                // ItemMenuClickListener later passes it through AudioUtils.formatInfo.
                val info = "${formattedDuration}  |  ${fullSize}  |  $extension"

                audioItem = AudioFileInfo(id, fileName, uri, info, path, extension, fullSize, formattedDate)
            }
        } else {
            val list = appRepo.getAudioFiles()
            // An out-of-range index leaves audioItem null on this path.
            if (index in list.indices) {
                audioItem = list[index]
            }
        }

        // When nothing was resolved, such as a null cursor or a bad index on older versions, the
        // !! throws NullPointerException.
        return audioItem!!
    }

    init {
        MutableLiveData(true)
    }
}
