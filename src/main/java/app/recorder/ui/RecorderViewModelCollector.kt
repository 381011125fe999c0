/*
 * Suspends collecting the view model's recordings into a RecordingStateCollector built with mode
 * 4.
 */
package app.recorder.ui

import app.di.definitions.RecordingStateCollector
import com.example.bravevel.ui.fragments.home.recorder.MainRecorderFragment

suspend fun collectRecorderViewModel(fragment: MainRecorderFragment) {
    fragment.viewModel.recordings.collect(RecordingStateCollector(fragment, 4))
}
