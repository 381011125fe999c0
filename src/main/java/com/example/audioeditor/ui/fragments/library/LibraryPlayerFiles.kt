package com.example.audioeditor.ui.fragments.library

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.velvara.binding.RenameDialogBinding
import com.app.resort.audio.cutter.music.editor.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File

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
            val request = MediaStore.createDeleteRequest(requireContext().contentResolver, listOf(uri))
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

/** The library players' rename dialog for [name], from the options sheet; [confirm] checks the typed name. */
fun Fragment.showLibraryRenameDialog(binding: RenameDialogBinding, name: String, sheet: BottomSheetDialog, confirm: () -> Unit): AlertDialog? {
    val builder = context?.let { AlertDialog.Builder(it, R.style.CustomAlertDialogStyle) }
    (binding.root.parent as? ViewGroup)?.removeView(binding.root)
    builder?.setView(binding.root)
    binding.nameInput.setText(name)
    binding.nameInput.setSelection(binding.nameInput.length())
    binding.nameInput.setSelectAllOnFocus(true)
    AudioUtils.setSafeOnClickListener(binding.tvConfirmRD) { confirm() }
    val dialog = builder?.create()
    binding.tvCancelRD.setOnClickListener { dialog?.dismiss() }
    sheet.dismiss()
    dialog?.show()
    return dialog
}
