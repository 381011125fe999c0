package app.settings

import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.settings.SettingsFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Pops the back stack to the library screen after a short delay.
internal class SettingsLibraryNavigation(
    private val fragment: SettingsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100L)
        // inclusive = false keeps libraryFragment itself. If it is not on the back stack,
        // nothing is popped.
        fragment.findNavController().popBackStack(R.id.libraryFragment, false)
    }
}
