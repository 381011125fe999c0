package app.audio.recorder

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.ViewModel
import app.model.AudioFileInfo
import repository.AppRepository
import utils.AudioUtils
import com.example.bravevel.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ViewModel for recordings list and detail display.
 *
 * Data Flow:
 *   AppRepository.getRecordings() → RecordingsViewModel → AudioFileInfo
 */
class RecordingsViewModel(private val appRepo: AppRepository) : ViewModel() {

    /**
     * All recordings loaded from the repository.
     */
    private val _recordings = MutableStateFlow<ArrayList<AudioFileInfo>>(ArrayList())
    /**
     * Flow for UI collection.
     */
    val recordings: MutableStateFlow<ArrayList<AudioFileInfo>> = _recordings

    /** The recorder's state for the tabs: true titles the second tab "Saved", false "Listen"; null until set. */
    val buttonStartState = MutableStateFlow<Boolean?>(null)

    /** Set when the recording editor has renamed a recording. */
    val renameState = MutableStateFlow(false)

    /** The recordings as the list shows them, newest first. */
    fun loadRecordings(): ArrayList<AudioFileInfo> {
        refreshRecordings()
        return _recordings.value
    }

    /** Reads the recordings again from the media store into recordings. */
    fun loadRecordingsFromDatabase() = refreshRecordings()

    /** The recording at a list position, read again from the media store. */
    fun getRecording(position: Int): AudioFileInfo = loadRecording(position)

    /**
     * (Re)Load recordings from the repository and publish their count to MainActivity.
     */
    fun refreshRecordings() {
        _recordings.value = appRepo.getRecordings()
        // The count is read after assignment, so it matches the list just published.
        MainActivity.adLoadCount = _recordings.value.size
    }

    /**
     * Load a single recording by position.
     *
     * Above API 28 this queries MediaStore for audio whose path contains
     * "AudioRecorder"; otherwise it takes the entry from the repository's list.
     *
     * @param position zero-based index in the list, newest first as getRecordings orders it
     */
    fun loadRecording(position: Int): AudioFileInfo {
        var result: AudioFileInfo? = null

        if (Build.VERSION.SDK_INT > 28) {
            val projection = arrayOf(
                "_id", "title", "_data", "duration", "_size", "date_modified", "date_added", "album_id"
            )
            // This is bound as a selection argument, and the % wildcards match AudioRecorder
            // anywhere in the _data path.
            val pathFilter = "%AudioRecorder%"
            val selection = "_data" + " LIKE ?"
            val args = arrayOf(pathFilter)

            Log.d("Debug", "Selection: $selection")
            Log.d("Debug", "SelectionArgs: ${args.joinToString()}")

            val cursor = appRepo.context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
            )

            // A null cursor skips this block and leaves result null.
            cursor?.use {
                val idIndex = it.getColumnIndexOrThrow("_id")
                val nameIndex = it.getColumnIndexOrThrow("title")
                val dataIndex = it.getColumnIndexOrThrow("_data")
                val durationIndex = it.getColumnIndexOrThrow("duration")
                val sizeIndex = it.getColumnIndexOrThrow("_size")
                val dateIndex = it.getColumnIndexOrThrow("date_modified")
                val albumIdIndex = it.getColumnIndexOrThrow("album_id")

                // The returned flag is ignored, so an out-of-range position makes the reads below
                // throw.
                it.moveToPosition(position)

                val id = it.getLong(idIndex)
                val name = it.getString(nameIndex)
                // The Uri is parsed from the _data file path, not built from the content URI.
                val uri = Uri.parse(it.getString(dataIndex))
                val path = it.getString(dataIndex)
                val bitDepth = AudioUtils.getBitDepth(path).toString()
                val size = it.getLong(sizeIndex)
                val date = it.getLong(dateIndex)
                val albumArt = AudioUtils.getAlbumArt(appRepo.context, it.getLong(albumIdIndex))
                val bitDepthLabel = AudioUtils.getBitDepthLabel(
                    AudioUtils.getBitDepth(path).toString().toInt()
                )
                val formattedSize = AudioUtils.formatSizeMb(size)

                // With no dot in the path, fileFormat becomes the whole path string.
                val fileUri = uri.toString()
                // File extension taken from the text after the last dot
                val fileFormat = fileUri.substringAfterLast(".")
                // date_modified is in seconds, hence the multiplication by 1000, and hh with a
                // gives a 12-hour clock.
                val formattedDate = SimpleDateFormat(
                    "dd/MM/yyyy hh:mm:ss a",
                    Locale.getDefault()
                ).format(Date(date * 1000L))

                val displayName = File(path).name.substringBeforeLast(".")

                // Falls back to KB when the MB value rounds to 0.00
                val rawSize = AudioUtils.getFileSize(path)
                // This size comes from AudioUtils.getFileSize(path), not from the _size column
                // read above.
                val sizeStr = if ((AudioUtils.formatSizeMb(rawSize) + "MB") == "0.00MB") "${AudioUtils.formatSizeKb(rawSize)}KB" else "${AudioUtils.formatSizeMb(rawSize)}MB"

                val audioData = "$bitDepthLabel  |  $sizeStr  |  $fileFormat"
                result = AudioFileInfo(id, displayName, uri, audioData, path, fileFormat, sizeStr, formattedDate)
            }
        } else {
            // Pre-API 29: fallback to the repository's list
            val recordings = appRepo.getRecordings()
            if (position in recordings.indices) {
                result = recordings[position]
            }
        }
        // Throws NullPointerException when no entry was built: a null cursor, or a position
        // outside the list below API 29.
        return result!!
    }
}
