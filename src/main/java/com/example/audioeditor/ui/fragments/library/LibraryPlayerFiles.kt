package com.example.audioeditor.ui.fragments.library

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File

/**
 * [file]'s uri in [uri]'s collection, looked up by its path (a rename in a player gives the file a
 * new media id); [uri] when the media store has no row for it.
 */
fun Fragment.currentMediaUri(file: File, uri: Uri): Uri {
    val collection = ContentUris.removeId(uri)
    return requireContext().contentResolver.query(collection, arrayOf(MediaStore.MediaColumns._ID), MediaStore.MediaColumns.DATA + " = ?", arrayOf(file.path), null)
        ?.use { if (it.moveToFirst()) ContentUris.withAppendedId(collection, it.getLong(0)) else null } ?: uri
}

/**
 * The library players' delete: Android 11 and up through the system's delete request for [uri]
 * (its answer is set through [setAnswer] by the launcher's callback), older versions here. Once
 * deleted, the player goes back to the library.
 */
fun Fragment.deleteLibraryItem(
    file: File, uri: Uri, launcher: ActivityResultLauncher<IntentSenderRequest>,
    answer: () -> Boolean?, setAnswer: (Boolean?) -> Unit
) {
    setAnswer(null)
    if (Build.VERSION.SDK_INT >= 30) {
        try {
            val request = MediaStore.createDeleteRequest(requireContext().contentResolver, listOf(currentMediaUri(file, uri)))
            launcher.launch(IntentSenderRequest.Builder(request.intentSender).build())
        } catch (e: Exception) {
            AudioUtils.logDebug(e)
            setAnswer(file.delete())
        }
    } else {
        setAnswer(file.delete())
    }
    lifecycleScope.launch {
        while (answer() == null) delay(200)
        if (answer() == true) {
            context?.let { AudioUtils.scanFile(it, file) }
            try {
                findNavController().popBackStack()
            } catch (e: Exception) {
                AudioUtils.logDebug(e)
            }
        }
    }
}
