/*
 * Suspends two seconds, then clears the name input error on the lazily resolved binding.
 */
package app.telrolix

import app.velvara.binding.RenameDialogBinding
import kotlinx.coroutines.delay

class ClearErrorCoroutine(private val binding: Lazy<RenameDialogBinding>){

    suspend fun clearError() {
        delay(2000)
        binding.value.nameInput.error = null
    }
}
