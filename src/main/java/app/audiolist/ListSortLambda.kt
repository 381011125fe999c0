/*
 * Sorts audio files by a mode string, stores a copy of the result in the fragment's audioList, and
 * returns the sorted list. "asc" and "desc" compare lower-cased names. Every other value,
 * including "recent", sorts by parsed date, newest first.
 */
package app.audiolist

import android.util.Log
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import app.model.AudioFileInfo
import java.text.SimpleDateFormat
import java.util.Locale

suspend fun sortAudioList(inputList: ArrayList<AudioFileInfo>, trimmed: String, fragment: AudioListFragment): ArrayList<AudioFileInfo> {
    // A 12-hour clock with an AM/PM marker; this is the same pattern renameAudioFile uses when it
    // writes item dates.
    val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
    Log.d("hello", "getList: stateeeeeeeee " + trimmed)
    val sortedList = when (trimmed) {
        "asc" -> ArrayList(inputList.sortedBy { it.name.lowercase() })
        "desc" -> ArrayList(inputList.sortedByDescending { it.name.lowercase() })
        // Newest first; a date that doesn't parse counts as the oldest.
        "recent" -> ArrayList(inputList.sortedByDescending { runCatching { dateFormat.parse(it.date)?.time }.getOrNull() ?: 0L })
        else -> ArrayList(inputList.sortedByDescending { runCatching { dateFormat.parse(it.date)?.time }.getOrNull() ?: 0L })
    }
    // A new ArrayList, so the fragment's list and the returned list are separate lists that hold
    // the same items.
    fragment.audioList = ArrayList<Any>(sortedList)
    fragment.audioList.isEmpty()
    return sortedList
}
