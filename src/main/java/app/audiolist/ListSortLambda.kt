package app.audiolist

import android.util.Log
import com.example.bravevel.ui.fragments.library.audioslist.AudioListFragment
import com.example.bravevel.ui.fragments.library.videoslist.VideoListFragment
import app.audioselection2.DateComparator
import app.model.AudioFileInfo
import video.folders.NameComparator
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Returns a new sorted copy and leaves inputList in its original order. "asc" and "desc" sort by
 * name; "recent" and any other string, even an empty one, sort by date.
 */
suspend fun sortAudioList(inputList: ArrayList<AudioFileInfo>, trimmed: String, fragment: AudioListFragment): ArrayList<AudioFileInfo> {
    // Same pattern that renameAudioFile uses to write dateModified: 12-hour clock with an AM/PM
    // marker.
    val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
    Log.d("hello", "getList: stateeeeeeeee " + trimmed)
    val sortedList = when (trimmed) {
        "asc" -> ArrayList(inputList.sortedWith(NameComparator(26)))
        "desc" -> ArrayList(inputList.sortedWith(NameComparator(27)))
        "recent" -> ArrayList(inputList.sortedWith(DateComparator(dateFormat, 9)).toList())
        else -> ArrayList(inputList.sortedWith(DateComparator(dateFormat, 10)).toList())
    }
    // The fragment's list is replaced before returning, so it holds the latest sorted result.
    fragment.audioList = sortedList
    // values not used
    fragment.sharedViewModel
    fragment.audioList.isEmpty()
    return sortedList
}

suspend fun sortVideoList(inputList: ArrayList<AudioFileInfo>, trimmed: String, fragment: VideoListFragment): ArrayList<AudioFileInfo> {
    val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())
    val sortedList = when (trimmed) {
        "asc" -> ArrayList(inputList.sortedWith(NameComparator(28)))
        "desc" -> ArrayList(inputList.sortedWith(NameComparator(29)))
        "recent" -> ArrayList(inputList.sortedWith(DateComparator(dateFormat, 11)).toList())
        else -> ArrayList(inputList.sortedWith(DateComparator(dateFormat, 12)).toList())
    }
    // values not used
    fragment.sharedViewModel
    fragment.videoList.isEmpty()
    // The video fragment keeps the sorted copy the same way.
    fragment.videoList = sortedList
    return sortedList
}
