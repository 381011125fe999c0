package state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the library screen asks of its video list (activity-scoped): a reload, a search with
 * searchQuery, a sort by name; listChanged after a rename or delete.
 */
class SharedLibraryViewModel : ViewModel() {
    val refreshRequested = MutableLiveData<Boolean?>()
    val searchRequested = MutableLiveData<Boolean?>()
    val sortRequested = MutableLiveData<Boolean?>()
    val listChanged = MutableLiveData<Boolean?>()
    var searchQuery: String? = null
    var emptyStateEnabled = true
}
