/*
 * Finds which of the fragment's required permissions are not granted and collects them in
 * fragment.selectedItems. It then switches to the main dispatcher to ask for the missing ones, or,
 * when none are missing, to call proceedWithPermissions and post RunnableTask(fragment, 8) to
 * mainHandler 100 ms later.
 */
package app.audiolist

import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.audio.compress.RunnableTask
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkPermissionsCoroutine(fragment: AudioListFragment){
    // Clearing first means the list holds only the permissions found missing in this pass, not
    // leftovers from an earlier selection.
    fragment.selectedItems.clear()
    fragment.requiredPermissions.forEach { permission ->
        if (ContextCompat.checkSelfPermission(
                fragment.activity ?: return@forEach,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            fragment.selectedItems.add(
                permission
            )
        }
    }
    if (fragment.selectedItems.isEmpty()) {
        Log.d("TAG", "checkPermissions: emptyList")
    }
    if (fragment.selectedItems.isNotEmpty()) {
        Log.d("hello", "startCheck  ingPermissions: true")
        withContext(Dispatchers.Main) {
            fragment.requestMissingPermissions()
        }
    } else {
        Log.d("hello", "startCheckingPermissions: false")
        withContext(Dispatchers.Main) {
            fragment.proceedWithPermissions()
        }
        // This line runs only after the main-dispatcher block has returned, so the task is queued
        // after proceedWithPermissions finishes.
        fragment.mainHandler.postDelayed(RunnableTask(fragment, 8), 100)

    }
}
