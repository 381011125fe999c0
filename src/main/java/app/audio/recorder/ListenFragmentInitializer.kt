/*
 * Runs the listen screen's startup in order: prepareInBackground on the main thread, a
 * lifecycle-scoped recordings collector, a media store refresh if a context exists, a database
 * load, then a view update on the main thread.
 */
package app.audio.recorder

import androidx.lifecycle.lifecycleScope
import com.example.bravevel.ui.fragments.home.recorder.listen.ListenFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.AudioUtils

class ListenFragmentInitializer(private val fragment: ListenFragment) {

    suspend fun initialize() {
        withContext(Dispatchers.Main) {
            fragment.prepareInBackground()
        }

        fragment.lifecycleScope.launch {
            fragment.collectRecordings()
        }

        fragment.context?.let { AudioUtils.refreshMediaStore(it) }

        fragment.viewModel.loadRecordingsFromDatabase()

        withContext(Dispatchers.Main) {
            ListenViewUpdater(fragment).update()
        }
    }
}
