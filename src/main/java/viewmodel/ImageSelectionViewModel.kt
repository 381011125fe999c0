package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.model.ImageModel

/**
 * The image picker's state shared by its pages (activity-wide): the picked image, the search text
 * typed in the top bar, and the sort chosen in the sort dialog (sortByTitle: true for title, false
 * for recently added; sortType: true for ascending). navigationEvent is set to leave the picker.
 */
class ImageSelectionViewModel : ViewModel() {
    val selectedImage = MutableLiveData<ImageModel?>()
    val navigationEvent = MutableLiveData<Any?>()
    val searchQuery = MutableLiveData<String?>()
    val sortByTitle = MutableLiveData<Boolean?>()
    val sortType = MutableLiveData<Boolean?>()
}
