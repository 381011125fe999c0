package savedscreen

import app.velvara.binding.RenameDialogBinding
import kotlinx.coroutines.delay

// Clears the rename input's error after two seconds.
suspend fun clearErrorAfterDelay(renameDialogBinding: Lazy<RenameDialogBinding>): Unit {
  // If cancelled during the delay, the error stays shown.
  delay(2000L)
  renameDialogBinding.value.nameInput.setError(null)
}
