/*
 * After a 100 ms pause, pops the back stack up to and including the settings destination.
 */
package app.library

import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import kotlinx.coroutines.delay

suspend fun openSettings(fragment: LibraryFragment) {
    delay(100L)
    fragment.findNavController().popBackStack(R.id.settingsFragment, true)
}
