package app.ui.equalizer

import com.example.bravevel.ui.fragments.home.equalizer.EqualizerFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears the preset name error two seconds after it was shown.
internal class EqualizerErrorReset(
    private val fragment: EqualizerFragment,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Waits 2000 ms. If the scope is cancelled first, delay throws and the error stays visible.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)
        fragment.presetNameBinding.presetNameInput.setError(null)
    }
}
