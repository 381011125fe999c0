/*
 * Runs fragment.MainThread() on the main dispatcher, refreshes the media store when a context is
 * attached, and reloads audios through the view model. After a 500 ms pause it rebinds the list
 * views on the main dispatcher.
 */
package app.audiolist

import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import utils.AudioUtils

suspend fun refreshListCoroutine(fragment: AudioListFragment) {
    withContext(Dispatchers.Main) {
        fragment.MainThread()
    }

    fragment.context?.let {
        AudioUtils.refreshMediaStore(it)
    }
    fragment.viewModel.loadAudios()
    delay(500)
    withContext(Dispatchers.Main){
        updateViewsCoroutine(fragment)
    }

}
