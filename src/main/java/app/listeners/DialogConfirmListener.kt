package app.listeners

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.saved_screen.SavedScreenFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment

import collect.ImmutableListFactory
import coroutines.CoroutineLauncher
import app.velvara.binding.RenameDialogBinding
import delegates.LazyHolder
import dialoglisteners.FragmentDismissListener
import dialogs.AppAlertDialog
import dialogs.AppAlertDialogBuilder
import dispatching.DispatcherRegistry
import files.FileExtensions
import mainthread.MainDispatcherHolder
import playback.BasePlaybackController
import playback.MediaTrackGroup
import playback.PlaybackController
import playback.TrackOverride
import playerengine.PlaybackEngine
import savedscreen.SavedRenameJob
import strings.StringExtensions
import tasks.FragmentTask
import telrolix.TextRenameJob
import trackselection.SelectionParameters
import trackselection.SelectionParametersBuilder
import utils.FileUtils

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * The four Any values change meaning with actionId. For 0 they are the player, track group and
 * track. For the rename branches they are the dialog ref, the view ref and the lazy binding.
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

            0->{
                val adapter = target as TrackListAdapter
                val player = dialogView as PlaybackController
                val trackGroup = alertDialog as MediaTrackGroup
                val track = binding as TrackInfo
                val basePlayer = player as BasePlaybackController
                // Nothing changes unless command 29 is available, and the settings window then
                // stays open.
                if (basePlayer.isCommandAvailable(29)) {
                    val engine = basePlayer as PlaybackEngine
                    val parameters = engine.getSelectionParameters()
                    val builder = SelectionParametersBuilder(parameters)
                    // The override pins exactly one track of the group, a single-item list holding
                    // trackIndex.
                    builder.setOverride(
                        TrackOverride(trackGroup, ImmutableListFactory.singletonOf(track.trackIndex))
                    )
                    // The track's type is enabled as well, so the override applies even if that
                    // type had been turned off.
                    builder.setTrackTypeEnabled(track.group.mediaTrackGroup.type)
                    engine.setSelectionParameters(SelectionParameters(builder))
                    adapter.onTrackSelected(track.trackName)
                    (adapter.controls as PlayerControls).settingsWindow.dismiss()
                }
            }

            1->{
                val fragment = target as SavedScreenFragment
                // Ref holders are read at click time, so a dialog and view assigned after this
                // listener was built are still seen.
                val renameAlertDialog = dialogView as Ref.ObjectRef<*>
                val renameDialogView = alertDialog as Ref.ObjectRef<*>
                val renameDialogBinding = binding as LazyHolder<*>
                fragment.context
                // String.valueOf turns null text into "null" instead of throwing.
                val newName = java.lang.String.valueOf(
                    (renameDialogBinding.value as RenameDialogBinding).nameInput
                        .text
                )
                val currentPath = fragment.audioPath
                // The extension is the text after the last "." in audioPath. Without a path,
                // validation is skipped and the click does nothing.
                val stringBuilder =
                    (if (currentPath != null) StringExtensions.afterLast(currentPath, ".") else null)
                Log.d("AUDIO EDITOR TAG", "showRenameDialog: $newName")
                Log.d("AUDIO EDITOR TAG", "showRenameDialog: $stringBuilder")
                val fileValidationMessage = if (stringBuilder != null) {
                    FileUtils.checkFileName(newName, stringBuilder)
                } else {
                    null
                }
                if (fileValidationMessage != null) {
                    // Each branch matches the hash first and then the exact text, so a changed
                    // message in checkFileName needs both updated. Any other message leaves the
                    // dialog open without an error.
                    when (fileValidationMessage.hashCode()) {
                        -1617907315 -> if (fileValidationMessage == "File doesnot exist") {
                            val nameWithoutExt = FileUtils.cleanFileName(newName)
                            // With two audios the flags choose which entry of receivedAudioPaths
                            // is renamed, 0 or 1, and which label is updated. If neither flag is
                            // set, nothing is renamed but the dialog still closes.
                            if (fragment.hasTwoAudios) {
                                if (fragment.isRenamingFirst) {
                                    val array = fragment.receivedAudioPaths
                                    val sourcePath: String? = array[0]
                                    val srcFile = sourcePath?.let { File(it) }
                                    val destinationFile = if (srcFile != null) {
                                        fragment.context?.let {
                                            // The new file keeps the source file's extension; only
                                            // the cleaned name comes from the input.
                                            FileUtils.createOutputFile(it, FileExtensions.extensionOf(srcFile), nameWithoutExt)
                                        }
                                    } else {
                                        null
                                    }
                                    // The label and stored path change only when a destination was
                                    // created. A null context leaves both untouched.
                                    if (destinationFile != null) {
                                        srcFile!!.renameTo(destinationFile)
                                        fragment.binding.audioNameText.text = nameWithoutExt
                                        fragment.receivedAudioPaths[0] = destinationFile.path
                                    }
                                    // Both flags are cleared even when no destination could be
                                    // made, so the next rename starts fresh.
                                    fragment.isRenamingFirst = false
                                    fragment.isRenamingSecond = false
                                } else if (fragment.isRenamingSecond) {
                                    val array2 = fragment.receivedAudioPaths
                                    val sourcePath2: String? = array2[1]
                                    val srcFile2 = sourcePath2?.let { File(it) }
                                    val destinationFile2 =
                                        if (srcFile2 != null) {
                                            fragment.context?.let {
                                                FileUtils.createOutputFile(it, FileExtensions.extensionOf(srcFile2), nameWithoutExt)
                                            }
                                        } else {
                                            null
                                        }
                                    if (destinationFile2 != null) {
                                        srcFile2!!.renameTo(destinationFile2)
                                        fragment.binding.secondAudioNameText.text = nameWithoutExt
                                        fragment.receivedAudioPaths[1] = destinationFile2.path
                                    }
                                    fragment.isRenamingFirst = false
                                    fragment.isRenamingSecond = false
                                }
                            } else {
                                // audioPath is replaced with the new path, so later renames and
                                // extension checks use the renamed file.
                                val currentFilePath = fragment.audioPath
                                val file = if (currentFilePath != null) File(currentFilePath) else null
                                val destinationFile3 = if (file != null) {
                                    fragment.context?.let {
                                        FileUtils.createOutputFile(it, FileExtensions.extensionOf(file), nameWithoutExt)
                                    }
                                } else {
                                    null
                                }
                                if (destinationFile3 != null) {
                                    file!!.renameTo(destinationFile3)
                                    fragment.binding.audioNameText.text = nameWithoutExt
                                    fragment.audioPath = destinationFile3.path
                                }
                            }
                            // This runs for every outcome of the branch, including when nothing
                            // was renamed.
                            FileUtils.closeDialog(
                                renameAlertDialog.element as AppAlertDialog?,
                                renameDialogView.element as ConstraintLayout?
                            )
                        }

                        -1052038304 -> if (fileValidationMessage == "File exists") {
                            (renameDialogBinding.value as RenameDialogBinding).nameInput
                                .error = fragment.getString(R.string.file_with_this_name_already_exists)
                            DispatcherRegistry.defaultDispatcher
                            // The error is set on the input at once; SavedRenameJob then runs on
                            // the main dispatcher with the same binding.
                            CoroutineLauncher.launch(
                                CoroutineLauncher.scopeOf(MainDispatcherHolder.dispatcher),
                                null, 0,
                                SavedRenameJob(renameDialogBinding, null),
                                3
                            )
                        }

                        -565455209 -> if (fileValidationMessage == "Enter valid name") {
                            (renameDialogBinding.value as RenameDialogBinding).nameInput
                                .error = fragment.getString(R.string.please_write_a_valid_name)
                        }
                    }
                }
            }

            else -> {
                // This variant validates against fragment.fileExtension rather than a path; a null
                // extension means the click does nothing.
                val fragment = target as TextToAudioFragment
                val renameAlertDialog = dialogView as Ref.ObjectRef<*>
                val renameDialogView = alertDialog as Ref.ObjectRef<*>
                val renameDialogBinding = binding as LazyHolder<*>
                fragment.firebaseAnalytics?.logEvent("confirm_rename_text_to_audio_file")
                fragment.context

                val newName = java.lang.String.valueOf(
                    (renameDialogBinding.value as RenameDialogBinding).nameInput
                        .text
                )
                val extension = fragment.fileExtension
                val validMessage = if (extension != null) {
                    FileUtils.checkFileName(newName, extension)
                } else {
                    null
                }
                if (validMessage != null) {
                    // Message matching works as in the saved-screen branch.
                    when (validMessage.hashCode()) {
                        -1617907315 -> {
                            if (validMessage == "File doesnot exist") {
                                val nameWithoutExt = FileUtils.cleanFileName(newName)
                                // The old saving dialog is dismissed here and rebuilt below from
                                // the same savingDialogBinding root. The progress and status
                                // written in between therefore show in the new dialog.
                                fragment.dismissSavingDialog()
                                fragment.firebaseAnalytics?.logEvent("converting_text_to_audio_loading")

                                val fileDirToBeConverted = fragment.convertedFile
                                val outputExtension = fragment.fileExtension
                                val publicFileDirToBeSaved = if (outputExtension != null) {
                                    fragment.context?.let {
                                        FileUtils.createOutputFile(it, outputExtension, nameWithoutExt)
                                    }
                                } else {
                                    null
                                }
                                // The converted file is moved only if it exists and a destination
                                // was built; the result shown below depends only on the
                                // destination.
                                if (fileDirToBeConverted != null &&
                                    fileDirToBeConverted.exists() &&
                                    publicFileDirToBeSaved != null
                                ) {
                                    fileDirToBeConverted.renameTo(publicFileDirToBeSaved)
                                }
                                if (publicFileDirToBeSaved != null) {
                                    Log.d("TAG", "moveFileToPublicDirectory: true")
                                    FileUtils.stopProgress()
                                    // Success shows 100 and failure 0. Both post
                                    // FragmentTask(fragment, 6) to run after 1000 ms.
                                    fragment.savingDialogBinding.progressBar.progress = 100
                                    fragment.savingDialogBinding.savingText.text =
                                        fragment.getString(R.string.converted_successfully)
                                    Handler().postDelayed(FragmentTask(fragment, 6), 1000L)
                                    val metadata: String = FileUtils.readMetadata(publicFileDirToBeSaved)
                                    val size: Long = publicFileDirToBeSaved.length()
                                    val fileExtension: String = FileExtensions.extensionOf(publicFileDirToBeSaved)
                                    val path: String = publicFileDirToBeSaved.path
                                    Log.d(
                                        "TAG",
                                        "moveFileToPublicDirectory: $size $fileExtension ${FileUtils.describePath(path)}"
                                    )
                                    // The saved screen gets the new path under AUDIO_FILEPATH and
                                    // the metadata under METADATA.
                                    val resultBundle = Bundle()
                                    resultBundle.putString(
                                        "AUDIO_FILEPATH",
                                        publicFileDirToBeSaved.path
                                    )
                                    resultBundle.putString("METADATA", metadata)
                                    try {
                                        val navController =
                                            kotlin.jvm.internal.l_2.c0(fragment)
                                        val currentDestination =
                                            navController.currentDestination()
                                        // Checking the current destination first keeps a late or
                                        // repeated confirm from popping a different screen. Any
                                        // exception from navigation is caught, so the dialog steps
                                        // below still run.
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
                                    FileUtils.stopProgress()
                                    fragment.savingDialogBinding.progressBar.progress = 0
                                    fragment.savingDialogBinding.savingText.text =
                                        fragment.getString(R.string.conversion_failed)
                                    Handler().postDelayed(FragmentTask(fragment, 6), 1000L)
                                }
                                // The rename dialog closes on both success and failure.
                                FileUtils.closeDialog(
                                    renameAlertDialog.element as AppAlertDialog?,
                                    renameDialogView.element as ConstraintLayout?
                                )
                                Log.d("BraveVel", "Progress: 50%")
                                val dialogContext = fragment.context
                                // With no context, as when detached, no builder is made,
                                // savingDialog becomes null and nothing is shown.
                                val b = if (dialogContext != null) {
                                    AppAlertDialogBuilder(dialogContext, R.style.CustomAlertDialogStyle)
                                } else {
                                    null
                                }
                                val root = fragment.savingDialogBinding.root
                                if (b != null) {
                                    b.setView(root)?.applyDefaults()
                                }
                                val alertDialog2 = b?.create()
                                fragment.savingDialog = alertDialog2
                                fragment.savingDialogView = root
                                // The dismiss listener is attached before show, so it covers every
                                // later dismissal.
                                alertDialog2?.setOnDismissListener(FragmentDismissListener(fragment, 7))
                                fragment.savingDialog?.show()
                                FileUtils.seperate(fragment.savingDialogBinding, "Converting to Audio")
                            }
                        }

                        -1052038304 -> {
                            if (validMessage == "File exists") {
                                (renameDialogBinding.value as RenameDialogBinding).nameInput
                                    .error = fragment.getString(R.string.file_with_this_name_already_exists)
                                DispatcherRegistry.defaultDispatcher
                                // As in the saved-screen branch, the error is set first and
                                // TextRenameJob then runs on the main dispatcher.
                                CoroutineLauncher.launch(
                                    CoroutineLauncher.scopeOf(MainDispatcherHolder.dispatcher),
                                    null, 0,
                                    TextRenameJob(renameDialogBinding, null),
                                    3
                                )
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
