/*
 * Builds the audio list and video list view models, handing each the repository given to the
 * factory; any other class is refused with an IllegalArgumentException.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.audiolist.AudioListViewModel
import app.videolist.VideoListViewModel
import repository.AppRepository

/** Builds the view models that read through the app's repository. */
class ViewModelFactory(private val repository: AppRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        // The branches are tried in order, and isAssignableFrom is true for a supertype too; a
        // request for ViewModel itself therefore gets an AudioListViewModel.
        modelClass.isAssignableFrom(AudioListViewModel::class.java) -> AudioListViewModel(repository) as T
        modelClass.isAssignableFrom(VideoListViewModel::class.java) -> VideoListViewModel(repository) as T
        else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
