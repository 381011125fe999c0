/*
 * Puts one copy of the sorted list into both items and filteredItems, so both refer to the same
 * list object, then redraws every row.
 */
package app.audiolist

import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import app.model.AudioFileInfo

suspend fun updateAdapter(fragment: AudioListFragment, sortedList: ArrayList<AudioFileInfo>) {
    val list = ArrayList<Any>(sortedList)
    fragment.adapter.items = list
    fragment.adapter.filteredItems = list
    fragment.adapter.notifyDataSetChanged()
}
