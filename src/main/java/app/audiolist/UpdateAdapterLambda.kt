package app.audiolist

import com.example.bravevel.ui.fragments.library.audioslist.AudioListFragment
import app.model.AudioFileInfo

suspend fun updateAdapter(fragment: AudioListFragment, sortedList: ArrayList<AudioFileInfo>) {
    // Both fields then refer to the same list instance, and the whole list is redrawn.
    fragment.adapter.items = sortedList
    fragment.adapter.displayList = sortedList
    fragment.adapter.notifyDataSetChanged()
}
