/*
 * Waits two seconds, then clears any error shown on the rename dialog's name field.
 */
package app.audio.convert

import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat
import kotlinx.coroutines.delay

suspend fun clearErrorAfterDelay(owner: ConvertFormat) {
    delay(2000)
    owner.renameDialogBinding.nameInput.error = null
}
