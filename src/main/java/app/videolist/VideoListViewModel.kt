/*
 * Holds the video list and the sort key as state flows and looks up a single video by position.
 * refreshVideos replaces the whole list with the repository's result. getVideoItem builds a new
 * AudioFileInfo from a MediaStore query on newer Android versions and reads the repository list
 * otherwise. In both cases it expects an in-range position and throws rather than returning null.
 */
package app.videolist

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.ViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repository.AppRepository
import app.model.AudioFileInfo
import utils.AudioUtils
class VideoListViewModel(
    private val repository: AppRepository
) : ViewModel() {

    /**
     * Exposed read-only as videos; collectors see a change only when a new list is assigned, not
     * when the current list is edited.
     */
    private val _videos = MutableStateFlow<ArrayList<AudioFileInfo>>(arrayListOf())
    val videos: StateFlow<ArrayList<AudioFileInfo>> = _videos

    /**
     * Starts as "recent", a key that observeVideos' when block does not list, so it sorts there by
     * ascending date.
     */
    private val _sortOrder = MutableStateFlow("recent")
    val sortOrder: StateFlow<String> = _sortOrder

    fun refreshVideos() {
        _videos.value = repository.getVideos()
    }

    /**
     * Above API 28 this re-queries MediaStore for videos whose DATA path contains "BraveVel".
     * Otherwise it indexes the repository list.
     */
    fun getVideoItem(position: Int): AudioFileInfo {
        // True from Android 10 (API 29) up.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val projection = arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATE_ADDED
            )

            // The % wildcards make LIKE match this text anywhere in the stored file path.
            val path = "%" + "BraveVel" + "%"
            val selection = "${MediaStore.Video.Media.DATA} LIKE ?"
            val selectionArgs = arrayOf(path)
            val videoCollection: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            Log.d("Debug", "Selection: $selection")
            Log.d("Debug", "SelectionArgs: ${selectionArgs.joinToString()}")

           // Rows are ordered newest-modified first, so position counts in that order; a null
           // cursor or a position past the end reaches the !! below and throws.
           return repository.context.contentResolver.query(
               videoCollection,
               projection,
                selection,
               selectionArgs,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val titleCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)
                val uriCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val durCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                val dateMod = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)

                if (!cursor.moveToPosition(position)) return@use null
                val id = cursor.getLong(idCol)
                val title = cursor.getString(titleCol)
                // The DATA column holds a file path, so this Uri wraps a path string, not a
                // content URI.
                val uri = Uri.parse(cursor.getString(uriCol))
                val path = cursor.getString(uriCol)
                val dur = cursor.getInt(durCol)
                val size = cursor.getLong(sizeCol)
                val date = cursor.getLong(dateMod)
                val duration = AudioUtils.formatDuration(dur)
                val sizeMb = AudioUtils.formatSizeMb(size)
                val videoUrl = uri.toString()
                val extension = File(path).extension
                // DATE_MODIFIED is in seconds; multiplying by 1000 gives milliseconds, for example
                // 1000 becomes 1000000.
                val dateFormatted =
                    SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).format(
                        Date(date * 1000)
                    )
                // The title comes from the file name with only the last extension dropped:
                // "a.b.mp4" gives "a.b".
                val title1 = File(path).name.substringBeforeLast(".")
                val formatted = AudioUtils.getFileSize(path)  // in bytes
                var fileSize = AudioUtils.formatSizeMb(formatted) + "MB"

                // The size is read from the file itself, not from the SIZE column; when the MB
                // text starts with "0.00", the KB form is used instead.
                if (fileSize.startsWith("0.00")) {
                    fileSize = AudioUtils.formatSizeKb(formatted) + "KB"
                }
                // The info field joins duration, size and extension, for example "02:10  |  3.2MB
                // |  mp4" if the helpers return those parts.
                AudioFileInfo(
                    id, title1, uri, duration + "  |  " + fileSize + "  |  " + extension, path,extension,fileSize ,dateFormatted
                )
            }!!

        }else{
            val videos = repository.getVideos()
            // An out-of-range position yields null, and the !! then throws NullPointerException.
            return (if (position in videos.indices) videos[position] else null)!!
        }

    }

}
