package app.audio.recorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.AppRepository

/** Makes the recorder screens' RecordingsViewModel over the app's repository. */
class AppViewModelFactory(private val appRepo: AppRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RecordingsViewModel(appRepo) as T
}
