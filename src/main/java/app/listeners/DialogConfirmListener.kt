/*
 * Handles the confirm button of a rename dialog for two screens: actionId 1 is the saved screen
 * and any other value is the text-to-audio screen. Both read the typed name from the lazy binding
 * and check it with AudioUtils.validateFileName against an extension. The returned message picks
 * the outcome: "File doesnot exist" means the name is free and a file is moved, while "File
 * exists" and "Enter valid name" put an error on the input and leave the dialog open. The dialog
 * and its view come from Ref.ObjectRef holders read at click time, so whatever was stored in them
 * after this listener was built is what gets dismissed. On the text-to-audio path, a successful
 * move also reports progress, navigates to the saved screen with a result bundle and reopens the
 * saving dialog.
 */
package app.listeners

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment

import app.telrolix.ClearErrorCoroutine
import app.velvara.binding.RenameDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File

import kotlin.jvm.internal.Ref

/**
 * The four Any values are the screen, the dialog ref, the view ref and the lazy rename binding;
 * 1 is the saved screen, any other actionId the text-to-audio screen.
 */
class DialogConfirmListener(
    val target: Any,
    val dialogView: Any,
    val alertDialog: Any,
    val binding: Any,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionId) {

            1->{
                val fragment = target as SavedScreenFragment
                // The constructor argument named dialogView holds the dialog ref and the one named
                // alertDialog holds the view ref. Both casts follow the documented argument order,
                // not the parameter names.
                val renameAlertDialog = dialogView as Ref.ObjectRef<*>
                val renameDialogView = alertDialog as Ref.ObjectRef<*>
                val renameDialogBinding = binding as Lazy<*>
                fragment.context
                // String.valueOf turns the Editable into a plain String. A null text becomes the
                // string "null" instead of throwing.
                val newName = java.lang.String.valueOf(
                    (renameDialogBinding.value as RenameDialogBinding).nameInput
                        .text
                )
                val currentPath = fragment.audioPath
                // The extension is whatever follows the last dot in audioPath, so
                // "/music/song.mp3" gives "mp3". A path with no dot yields the whole path. A null
                // audioPath yields null, which skips validation and makes the click do nothing.
                val stringBuilder =
                    (if (currentPath != null) currentPath.substringAfterLast(".") else null)
                Log.d("AUDIO EDITOR TAG", "showRenameDialog: $newName")
                Log.d("AUDIO EDITOR TAG", "showRenameDialog: $stringBuilder")
                val fileValidationMessage = if (stringBuilder != null) {
                    AudioUtils.validateFileName(newName, stringBuilder)
                } else {
                    null
                }
                if (fileValidationMessage != null) {
                    // The hash picks a case and the equality check inside confirms it. Any message
                    // other than the three known strings, and any string that only shares a hash
                    // with one of them, leaves the dialog open with no feedback.
                    when (fileValidationMessage.hashCode()) {
                        -1617907315 -> if (fileValidationMessage == "File doesnot exist") {
                            // The normalized name serves as both the base name of the destination
                            // file and the new title shown on screen.
                            val nameWithoutExt = AudioUtils.normalizeFileName(newName)
                            // With two audios, isVideo selects slot 0 and the first title, and
                            // isAudioOnly selects slot 1 and the second title. If neither flag is
                            // set, nothing is renamed, but the dialog is still dismissed below.
                            if (fragment.hasTwoAudios) {
                                if (fragment.isVideo) {
                                    val array = fragment.receivedAudioPaths
                                    val sourcePath: String? = array[0]
                                    val srcFile = sourcePath?.let { File(it) }
                                    val destinationFile = if (srcFile != null) {
                                        fragment.context?.let {
                                            // The destination is built with the source file's own
                                            // extension. This can differ from the extension taken
                                            // from audioPath and used for validation.
                                            AudioUtils.createOutputFile(it, srcFile.extension, nameWithoutExt)
                                        }
                                    } else {
                                        null
                                    }
                                    // The label and stored path change only when the file was moved
                                    // to a created destination. A null context leaves both untouched.
                                    if (destinationFile != null && srcFile!!.renameTo(destinationFile)) {
                                        fragment.binding.tvMusicTitle.text = nameWithoutExt
                                        fragment.receivedAudioPaths[0] = destinationFile.path
                                    }
                                    // Both flags are cleared whether or not the rename succeeded,
                                    // so the next rename on this screen needs one of them set
                                    // again first.
                                    fragment.isVideo = false
                                    fragment.isAudioOnly = false
                                } else if (fragment.isAudioOnly) {
                                    val array2 = fragment.receivedAudioPaths
                                    val sourcePath2: String? = array2[1]
                                    val srcFile2 = sourcePath2?.let { File(it) }
                                    val destinationFile2 =
                                        if (srcFile2 != null) {
                                            fragment.context?.let {
                                                AudioUtils.createOutputFile(it, srcFile2.extension, nameWithoutExt)
                                            }
                                        } else {
                                            null
                                        }
                                    if (destinationFile2 != null && srcFile2!!.renameTo(destinationFile2)) {
                                        fragment.binding.tvMusicTitle2.text = nameWithoutExt
                                        fragment.receivedAudioPaths[1] = destinationFile2.path
                                    }
                                    fragment.isVideo = false
                                    fragment.isAudioOnly = false
                                }
                            } else {
                                // With a single audio, audioPath is both the file that is moved
                                // and the field updated. Its extension is the same one that was
                                // validated.
                                val currentFilePath = fragment.audioPath
                                val file = if (currentFilePath != null) File(currentFilePath) else null
                                val destinationFile3 = if (file != null) {
                                    fragment.context?.let {
                                        AudioUtils.createOutputFile(it, file.extension, nameWithoutExt)
                                    }
                                } else {
                                    null
                                }
                                if (destinationFile3 != null && file!!.renameTo(destinationFile3)) {
                                    fragment.binding.tvMusicTitle.text = nameWithoutExt
                                    fragment.audioPath = destinationFile3.path
                                }
                            }
                            // The dialog is dismissed after any free-name attempt, including a
                            // failed renameTo or a null context. In those cases it closes without
                            // an error message.
                            AudioUtils.dismissDialog(
                                renameAlertDialog.element as AlertDialog?,
                                renameDialogView.element as ConstraintLayout?
                            )
                        }

                        -1052038304 -> if (fileValidationMessage == "File exists") {
                            (renameDialogBinding.value as RenameDialogBinding).nameInput
                                .error = fragment.getString(R.string.file_with_this_name_already_exists)
                            // The error is set on the input at once and cleared on the main
                            // dispatcher after a delay.
                            @Suppress("UNCHECKED_CAST")
                            CoroutineScope(Dispatchers.Main).launch { ClearErrorCoroutine(renameDialogBinding as Lazy<RenameDialogBinding>).clearError() }
                        }

                        -565455209 -> if (fileValidationMessage == "Enter valid name") {
                            (renameDialogBinding.value as RenameDialogBinding).nameInput
                                .error = fragment.getString(R.string.please_write_a_valid_name)
                        }
                    }
                }
            }

            else -> {
                // Every actionId other than 1 reaches this branch, so target must be a
                // TextToAudioFragment.
                val fragment = target as TextToAudioFragment
                val renameAlertDialog = dialogView as Ref.ObjectRef<*>
                val renameDialogView = alertDialog as Ref.ObjectRef<*>
                val renameDialogBinding = binding as Lazy<*>
                // The analytics event is skipped when firebaseAnalytics is null. The rename still
                // proceeds.
                fragment.firebaseAnalytics?.logEvent("confirm_rename_text_to_audio_file", null)
                fragment.context

                val newName = java.lang.String.valueOf(
                    (renameDialogBinding.value as RenameDialogBinding).nameInput
                        .text
                )
                // A null fileExtension skips validation, and the click then does nothing.
                val extension = fragment.fileExtension
                val validMessage = if (extension != null) {
                    AudioUtils.validateFileName(newName, extension)
                } else {
                    null
                }
                if (validMessage != null) {
                    when (validMessage.hashCode()) {
                        -1617907315 -> {
                            if (validMessage == "File doesnot exist") {
                                val nameWithoutExt = AudioUtils.normalizeFileName(newName)
                                // Any saving dialog already showing is dismissed and its text set
                                // to the converting message before the file is moved. A new dialog
                                // built around the same binding is shown at the end of this
                                // branch.
                                fragment.dismissSavingDialog()
                                fragment.firebaseAnalytics?.logEvent("converting_text_to_audio_loading", null)
                                AudioUtils.setSavingText(fragment.savingDialogBinding, "Converting to Audio")

                                val fileDirToBeConverted = fragment.convertedFile
                                val outputExtension = fragment.fileExtension
                                // The destination uses the same fileExtension that passed
                                // validation, joined with the normalized name. It stays null if
                                // either the extension or the context is missing.
                                val publicFileDirToBeSaved = if (outputExtension != null) {
                                    fragment.context?.let {
                                        AudioUtils.createOutputFile(it, outputExtension, nameWithoutExt)
                                    }
                                } else {
                                    null
                                }
                                // The converted file is moved only if it exists and a destination
                                // was built; the result shown below depends on whether the
                                // move succeeded.
                                var moved = false
                                if (fileDirToBeConverted != null &&
                                    fileDirToBeConverted.exists() &&
                                    publicFileDirToBeSaved != null
                                ) {
                                    // renameTo returns false instead of throwing when the move
                                    // fails, and moved then stays false.
                                    moved = fileDirToBeConverted.renameTo(publicFileDirToBeSaved)
                                }
                                if (moved && publicFileDirToBeSaved != null) {
                                    Log.d("TAG", "moveFileToPublicDirectory: true")
                                    // finishProcessing runs on both the success and the failure
                                    // path, before the progress bar and text are set.
                                    AudioUtils.finishProcessing()
                                    // Success shows 100 and failure 0. Both post
                                    // the screen reset (resetUi) to run after 1000 ms.
                                    fragment.savingDialogBinding.progressBar.progress = 100
                                    fragment.savingDialogBinding.savingText.text =
                                        fragment.getString(R.string.converted_successfully)
                                    // Handler() with no arguments binds to the calling thread's
                                    // looper. This is the main thread because onClick runs there,
                                    // so resetUi runs on it about one second later.
                                    Handler().postDelayed({ TextToAudioFragment.resetUi(fragment) }, 1000L)
                                    // The metadata and path are read from the moved file at its
                                    // new location. They go into the bundle under the keys
                                    // "METADATA" and "AUDIO_FILEPATH".
                                    val metadata: String = AudioUtils.getFileMetadata(publicFileDirToBeSaved)
                                    val size: Long = publicFileDirToBeSaved.length()
                                    val fileExtension: String = publicFileDirToBeSaved.extension
                                    val path: String = publicFileDirToBeSaved.path
                                    Log.d(
                                        "TAG",
                                        "moveFileToPublicDirectory: $size $fileExtension ${AudioUtils.getFileMetadata(path)}"
                                    )
                                    val resultBundle = Bundle()
                                    resultBundle.putString(
                                        "AUDIO_FILEPATH",
                                        publicFileDirToBeSaved.path
                                    )
                                    resultBundle.putString("METADATA", metadata)
                                    try {
                                        // Navigation happens only while the current destination is
                                        // telroLixFragment. Popping it inclusively before
                                        // navigating means Back from the saved screen does not
                                        // return here. Any exception, such as a missing
                                        // NavController, is swallowed: the file stays moved and
                                        // the screen stays put.
                                        val navController = fragment.findNavController()
                                        val currentDestination = navController.currentDestination
                                        if (currentDestination != null && currentDestination.id == R.id.telroLixFragment) {
                                            // Remove the current fragment from the back stack and replace it with savedScreenFragment
                                            navController.popBackStack(
                                                R.id.telroLixFragment,
                                                true
                                            ) // Remove current fragment
                                            navController.navigate(
                                                R.id.savedScreenFragment,
                                                resultBundle,
                                                null
                                            ) // Navigate to savedScreenFragment
                                        }
                                    } catch (e: Exception) {

                                    }
                                } else {
                                    AudioUtils.finishProcessing()
                                    fragment.savingDialogBinding.progressBar.progress = 0
                                    fragment.savingDialogBinding.savingText.text =
                                        fragment.getString(R.string.conversion_failed)
                                    Handler().postDelayed({ TextToAudioFragment.resetUi(fragment) }, 1000L)
                                }
                                // The rename dialog is closed after the move on both the success
                                // and the failure path.
                                AudioUtils.dismissDialog(
                                    renameAlertDialog.element as AlertDialog?,
                                    renameDialogView.element as ConstraintLayout?
                                )
                                Log.d("BraveVel", "Progress: 50%")
                                // A new saving dialog is built around savingDialogBinding.root. A
                                // null context leaves the builder null, so savingDialog becomes
                                // null and nothing is shown.
                                val dialogContext = fragment.context
                                val b = if (dialogContext != null) {
                                    AlertDialog.Builder(dialogContext, R.style.CustomAlertDialogStyle)
                                } else {
                                    null
                                }
                                val root = fragment.savingDialogBinding.root
                                if (b != null) {
                                    b.setView(root)
                                }
                                val alertDialog2 = b?.create()
                                fragment.savingDialog = alertDialog2
                                fragment.savingDialogView = root
                                // The dismiss listener reads savingDialog and savingDialogView
                                // when it fires, not when it is attached, so it acts on whatever
                                // the fragment holds at that moment.
                                alertDialog2?.setOnDismissListener { AudioUtils.dismissDialog(fragment.savingDialog, fragment.savingDialogView) }
                                // The dialog appears right away with the result text already set.
                                // The resetUi posted above runs about one second later.
                                fragment.savingDialog?.show()
                            }
                        }

                        -1052038304 -> {
                            if (validMessage == "File exists") {
                                (renameDialogBinding.value as RenameDialogBinding).nameInput
                                    .error = fragment.getString(R.string.file_with_this_name_already_exists)
                                // As in the saved-screen branch, the error is set first and
                                // cleared on the main dispatcher after a delay.
                                @Suppress("UNCHECKED_CAST")
                                CoroutineScope(Dispatchers.Main).launch { ClearErrorCoroutine(renameDialogBinding as Lazy<RenameDialogBinding>).clearError() }
                            }
                        }

                        -565455209 -> {
                            if (validMessage == "Enter valid name") {
                                (renameDialogBinding.value as RenameDialogBinding).nameInput
                                    .error = fragment.getString(R.string.please_write_a_valid_name)
                            }
                        }
                    }
                }


            }
        }
    }
}
