package app.audio.recorder

import app.velvara.binding.RenameDialogBinding
import kotlinx.coroutines.delay

/**
 * Clears input error after a 2-second delay.
 */
class ClearErrorDelayedAction(
    private val binding: Lazy<RenameDialogBinding>
) {
    suspend operator fun invoke() {
        delay(2000)
        // The lazy binding is resolved only after the delay, not at construction.
        binding.value.nameInput.error = null
    }
}
