package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The audio picker's activity-wide state, shared by the picker screen and its two lists: the sort
 * chosen in the sort dialog (listState: true for title, false for recently added; statusState: true
 * for ascending), the search text (selectionState), the tab to reopen and the selected item.
 */
class AudioListState2 : ViewModel() {
    val listState = MutableLiveData<Boolean?>()
    val statusState = MutableLiveData<Boolean?>()
    val selectionState = MutableLiveData<String?>()
    val selectedItem = MutableLiveData<Any?>()
    var currentTab = 0
    var isActive = false
    var state = 0
}
