package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Activity-wide list state: screens that change the saved files tell the others here. */
class AudioListState2 : ViewModel() {
    val listChanged = MutableLiveData(false)
}
