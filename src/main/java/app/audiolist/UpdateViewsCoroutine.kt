/*
 * Gives fragment.audioList to the adapter as both its full and its filtered items and hides the
 * loader. It then shows either the empty state or the list. The parent LibraryFragment, when the
 * parent is one, is told whether the list is empty, and shouldRefresh is set true only for the
 * empty state. This is not a suspend function and touches views, so it must run on the main
 * thread, as refreshListCoroutine arranges.
 */
package app.audiolist

import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.launch
import utils.AudioUtils

fun updateViewsCoroutine(fragment: AudioListFragment) {
    val list = fragment.audioList
    val adapterr = fragment.adapter
    adapterr.items = list
    adapterr.filteredItems = list
    adapterr!!.notifyDataSetChanged()
    fragment.rootBinding.loader.visibility = View.GONE
    Log.d("hello", "setViewsAndData: ${adapterr.itemCount}")
    // itemCount is read after the adapter was given audioList. The empty screen appears only when
    // both the count and the list report zero items, otherwise the list branch runs.
    if (adapterr.itemCount == 0 && fragment.audioList.isEmpty()) {
        Log.d("hello", "setViewsAndData: sgreagag")
        fragment.rootBinding.loader.visibility = View.GONE
        // Evaluated only for the getter's side effects
        fragment.audioViewModel
        try {
            (fragment.parentFragment as? LibraryFragment)?.setListEmpty(true)
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
        // True only in the empty state. The other branch sets it back to false.
        fragment.shouldRefresh = true
        Log.d("hello", "initObservers: retretret 33333")
        // Shows the no-audio image and text and hides the RecyclerView. The else branch reverses
        // all three.
        fragment.rootBinding.ivNoAudio.visibility = View.VISIBLE
        fragment.rootBinding.tvNoAudio.visibility = View.VISIBLE
        fragment.rootBinding.rvMyAudio.visibility = View.GONE

    } else {
        Log.d("hello", "setViewsAndData: ghgggggggggggggggggg")
        try {
            fragment.rootBinding.loader.visibility = View.GONE
            fragment.rootBinding.rvMyAudio.visibility = View.VISIBLE
            // Evaluated only for the getter's side effects
            fragment.audioViewModel
            try {
                (fragment.parentFragment as? LibraryFragment)?.setListEmpty(false)
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }
            fragment.shouldRefresh = false
            fragment.rootBinding.ivNoAudio.visibility = View.GONE
            fragment.rootBinding.tvNoAudio.visibility = View.GONE
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
        }
    }
}
