/*
 * Backs the rename dialog's buttons after a merge. Confirm checks the typed name against
 * outputName with AudioUtils.validateFileName and branches on the message string it returns. An
 * invalid name or an existing file puts an error on the input. A free name moves the last selected
 * path into a public directory under that name, updates and closes the saving dialog, and
 * navigates to the saved screen with the file's path and metadata. Cancel only logs and closes the
 * rename dialog.
 */
package app.merge

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import utils.AudioUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/** Handles the rename dialog: mode 0 saves the merged file under the entered name, any other mode cancels. */
class RenameDialogClickListener(private val fragment: MergeAudiosFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("rename_merged_audio_confirm")
                val enteredName = fragment.renameBinding.nameInput.text.toString()
                // If outputName is null, validateResult is null and none of the branches below
                // match, so the tap has no visible effect.
                val validateResult = fragment.outputName?.let {
                    AudioUtils.validateFileName(enteredName, it)
                }
                // The branches match the exact strings validateFileName returns; any other string
                // falls through with no effect.
                when (validateResult) {
                    "Enter valid name" -> {
                        fragment.renameBinding.nameInput.error =
                            fragment.getString(R.string.please_write_a_valid_name)
                    }

                    "File doesnot exist" -> {
                        // Only the name without its extension is passed on to
                        // moveToPublicDirectory.
                        val newName = AudioUtils.stripExtension(enteredName)
                        fragment.mainActivity?.logAnalyticsEvent("processing_merged_audio")
                        Log.d("TAG", "moveFileToPublicDirectory: $newName")
                        val bundle = Bundle()
                        try {
                            // The merged output is taken to be the last entry in selectedPaths; an
                            // empty list throws here and lands in the outer catch, which only
                            // logs.
                            var targetFile = File(fragment.selectedPaths[fragment.selectedPaths.lastIndex])
                            val context = fragment.context
                            // Without a context the move is skipped and the save is reported as
                            // failed.
                            val movedFile = if (context != null) AudioUtils.moveToPublicDirectory(
                                context, targetFile.path, newName
                            ) else null
                            val result: Boolean
                            // Success needs both a returned file and that file existing on disk;
                            // targetFile then points at the moved file, so the later size,
                            // metadata and path calls use the new location.
                            if (movedFile != null && movedFile.exists()) {
                                result = true
                                targetFile = movedFile
                            } else {
                                result = false
                            }

                            if (result) {
                                Log.d("TAG", "moveFileToPublicDirectory: true")
                                AudioUtils.finishProcessing()
                                fragment.savingDialogBinding.progressBar.progress = 100
                                fragment.savingDialogBinding.savingText.text = fragment.getString(R.string.file_saved)
                                fragment.updateUi()
                                AudioUtils.dismissDialog(
                                    fragment.savingDialog,
                                    fragment.savingDialogLayout
                                )
                                // Metadata is read from the moved file and sent to the saved
                                // screen under METADATA, with its path under AUDIO_FILEPATH.
                                val metadataJson = AudioUtils.getFileMetadata(targetFile)
                                Log.d(
                                    "TAG",
                                    "moveFileToPublicDirectory: " + targetFile.length() + " " + AudioUtils.formatFileSize(
                                        targetFile
                                    ) + " " + AudioUtils.getFileMetadata(
                                        targetFile.path
                                    )
                                )
                                Log.d("TAG", "moveFileToPublicDirectory: " + targetFile.path)
                                bundle.putString("AUDIO_FILEPATH", targetFile.path)
                                bundle.putString("METADATA", metadataJson)
                                fragment.viewModel().busy = false
                                Log.d("AUDIO EDITOR TAG", "setDataAndViews: backpress 100000000000000000000")
                                try {
                                    AudioUtils.finishProcessing()
                                    AudioUtils.dismissDialog(
                                        fragment.savingDialog,
                                        fragment.savingDialogLayout
                                    )
                                    val navController = fragment.findNavController()
                                    if (navController.currentDestination?.id == R.id.mergeAudiosFragment) {
                                        // Popping inclusively removes the merge screen itself
                                        // before navigating, so going back from the saved screen
                                        // does not return here; the destination check keeps this
                                        // from running twice.
                                        navController.popBackStack(R.id.mergeAudiosFragment, true)
                                        navController.navigate(
                                            R.id.savedScreenFragment,
                                            bundle,
                                            AudioUtils.navOptions
                                        )
                                    }
                                } catch (e: Exception) {
                                }
                            } else {
                                Log.d("TAG", "moveFileToPublicDirectory: false")
                                AudioUtils.finishProcessing()
                                // On failure the screen stays where it is; only the saving dialog
                                // is updated and closed.
                                fragment.savingDialogBinding.progressBar.progress = 0
                                fragment.savingDialogBinding.savingText.text =
                                    fragment.getString(R.string.file_saving_failed)
                                AudioUtils.dismissDialog(
                                    fragment.savingDialog,
                                    fragment.savingDialogLayout
                                )
                            }
                        } catch (e: Exception) {
                            AudioUtils.logDebug(e)
                        }
                        // The rename dialog is closed whether the move succeeded, failed or threw.
                        AudioUtils.dismissDialog(
                            fragment.renameDialog,
                            fragment.renameDialogLayout
                        )
                    }

                    "File exists" -> {
                        fragment.renameBinding.nameInput.error =
                            fragment.getString(R.string.file_with_this_name_already_exists)
                        // The existing-file notice runs in a new coroutine on the main dispatcher,
                        // so it is queued rather than run inside this click.
                        CoroutineScope(Dispatchers.Main).launch {
                            AudioUtils.notifyFileExists(fragment)
                        }
                    }
                }
            }

            else -> {
                fragment.mainActivity?.logAnalyticsEvent("rename_merged_audio_cancel")
                AudioUtils.dismissDialog(fragment.renameDialog, fragment.renameDialogLayout)
            }
        }
    }
}
