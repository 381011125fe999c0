package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The video picker's shared state: the listed videos, the search results and the picked video
 * (liveData, observed by the picker as selectedVideoUri).
 */
class MediaViewModel : ViewModel() {
    val liveData = MutableLiveData<Any?>()
    val selectedVideoUri: LiveData<Any?> get() = liveData
    val videoList = MutableLiveData<MutableList<Any>>()
    val searchVideoList = MutableLiveData<MutableList<Any>>()
    /** The sort dialog's choice (VideoSelectionLambda): title (true) or recently added, ascending or not; the search text. */
    val pendingSelectionState = MutableLiveData<Boolean?>()
    val ascSelectedState = MutableLiveData<Boolean?>()
    val searchQuery = MutableLiveData<String?>()
}
