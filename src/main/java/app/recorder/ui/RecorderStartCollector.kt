/*
 * Asks the fragment's view model, when present, to reload its recordings.
 */
package app.recorder.ui

import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment

suspend fun refreshRecorderRecordings(fragment: MainRecorderFragment) {
    fragment.viewModel?.refreshRecordings()
}
