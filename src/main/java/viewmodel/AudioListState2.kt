package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The activity-wide list state shared by the screens: the audio picker's sort chosen in the sort
 * dialog (listState: true for title, false for recently added; statusState: true for ascending), the
 * search text (selectionState), the tab to reopen and the selected item; and listChanged, by which
 * screens that change the saved files tell the others. The image picker's folders page keeps the
 * loaded folders and images here, and the folder tapped (selectedFolder) until it is opened.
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
    // The video folders page clears folderToOpen and observes these three.
    val folderToOpen = MutableLiveData<String?>()
    val selectedImages = MutableLiveData<Any?>()
    val deletionState = MutableLiveData<Any?>()
    val folders = MutableLiveData<List<Any?>>()
    val images = MutableLiveData<List<Any?>>()
    val selectedFolder = MutableLiveData<Any?>()
}
