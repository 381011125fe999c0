package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Signals between screens, shared through the activity. */
class EventViewModel : ViewModel() {
    /** Set when the saved screen leaves after Done. */
    val showTimeReEdit = MutableLiveData<Boolean>()

    /** Set when the saved screen closes towards the recorder or the library. */
    val savedScreenClosed = MutableLiveData<Boolean>()
}
