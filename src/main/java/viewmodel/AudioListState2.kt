package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The activity-wide list state shared by the screens: the audio picker's sort chosen in the sort
 * dialog (listState: true for title, false for recently added; statusState: true for ascending), the
 * search text (selectionState), the tab to reopen and the selected item; and listChanged, by which
 * screens that change the saved files tell the others.
 */
class AudioListState2 : ViewModel() {
    val listState = MutableLiveData<Boolean?>()
    val statusState = MutableLiveData<Boolean?>()
    val selectionState = MutableLiveData<String?>()
    val selectedItem = MutableLiveData<Any?>()
    var currentTab = 0
    var isActive = false
    var state = 0
    val listChanged = MutableLiveData(false)
    // --- i2: the video folders page's (it clears folderToOpen and observes the three) ---
    val folderToOpen = MutableLiveData<String?>()
    val selectedImages = MutableLiveData<Any?>()
    val deletionState = MutableLiveData<Any?>()
}
