package app.speed

import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import kotlinx.coroutines.delay

// Waits two seconds, then clears the error on the rename dialog's
// name field.
suspend fun clearErrorAfterDelay(fragment: AudioSpeedFragment) {
    // delay is cancellable. If the scope is cancelled first, the error stays shown.
    delay(2000)
    fragment.renameDialogBinding().nameInput.error = null
}
