/*
 * Runs one of four dialog actions for the JalleRia fragment, chosen by the opcode fixed at
 * construction. The view binding is lazy, so it is only built when an action first reads it. The
 * confirm path checks the typed name, renames the reduced file, updates the fragment's stored
 * names, then replaces the JalleRia screen with the saved screen.
 */
package app.jalleria

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.velvara.binding.RenameDialogBinding
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.noise_reducer.JalleRiaFragment
import h.j_2
import java.io.File
import kotlin.jvm.functions.Function0

class JalleRiaActions(
    private val fragment: JalleRiaFragment,
    private val callback: j_2,
    private val view: Lazy<ViewBinding>,
    private val opcode: Int
) : Function0<Unit> {

    /**
     * Opcode 0 only closes the dialog, 1 logs and navigates up, 2 logs a cancel, and any other
     * value confirms the rename.
     */
    override operator fun invoke() {
        when (opcode) {
            0 -> {
                AudioUtils.dismissDialog(callback, view.value.root)
            }

            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("back_home_from_noise")
                try {
                    val navController = fragment.findNavController()
                    val currentDestination = navController.currentDestination
                    // Navigates only while jalleRia is the current destination, so a repeated
                    // tap cannot pop another screen.
                    if (currentDestination?.id == R.id.jalleRia) {
                        navController.navigateUp()
                    }
                } catch (_: Exception) { }
                // The dialog still closes when navigation throws, since the exception above is
                // swallowed.
                AudioUtils.dismissDialog(callback, view.value.root)
            }

            // The binding is cast to RenameDialogBinding, so this opcode needs a rename dialog
            // binding or the cast throws.
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("rename_cancel_noise_removed_file")
                AudioUtils.dismissDialog(
                    callback,
                    (view.value as RenameDialogBinding).root
                )
            }

            else -> {
                fragment.mainActivity?.logAnalyticsEvent("rename_confirmed_noise_removed_file")
                // Playback is toggled before the name is checked, so it happens even when the name
                // is then rejected.
                JalleRiaFragment.togglePlayback(fragment)

                val newName = (view.value as RenameDialogBinding).nameInput.text.toString()
                // stat stays null when outputFormat is null; null or any unlisted result matches
                // no branch below, so the dialog stays open.
                val stat = fragment.outputFormat?.let {
                    AudioUtils.validateFileName(newName, it)
                }

                // The two error cases only mark the input and leave the dialog open for another
                // try.
                when (stat) {
                    "Enter valid name" -> {
                        (view.value as RenameDialogBinding).nameInput.error =
                            fragment.getString(R.string.please_write_a_valid_name)
                    }

                    "File exists" -> {
                        (view.value as RenameDialogBinding).nameInput.error =
                            fragment.getString(R.string.file_with_this_name_already_exists)
                    }

                    "File doesnot exist" -> {
                        val generatedName = AudioUtils.normalizeFileName(newName)
                        // For example, a normalized name of clip with outputFormat mp3 gives
                        // clip.mp3, in the same directory as the current file.
                        val resultName = generatedName + '.' + fragment.outputFormat
                        val originalFile = File(fragment.reducedFileName)
                        val newFile = File(originalFile.parentFile, resultName)
                        if (originalFile.exists()) {
                            val success = originalFile.renameTo(newFile)
                            if (success) {
                                val currentTime = System.currentTimeMillis()
                                newFile.setLastModified(currentTime)
                                originalFile.setLastModified(currentTime)
                                fragment.context?.let {
                                    AudioUtils.scanFile(
                                        it,
                                        newFile
                                    )
                                }
                                // These fields change only on success, so the bundle below keeps
                                // the old path when renaming fails.
                                fragment.reducedFileName = newFile.path
                                fragment.processedFileName = generatedName
                            } else {
                                fragment.context?.let {
                                    AudioUtils.showToast(
                                        it,
                                        fragment.getString(R.string.renaming_failed)
                                    )
                                }
                            }
                        } else {
                            fragment.context?.let {
                                AudioUtils.showToast(
                                    it,
                                    fragment.getString(R.string.original_file_does_not_exist)
                                )
                            }
                        }

                        // The saved screen opens whatever the rename outcome, using the fragment's
                        // current path and metadata.
                        val bundle = Bundle()
                        bundle.putString("AUDIO_FILEPATH", fragment.reducedFileName)
                        bundle.putString("METADATA", AudioUtils.getFileMetadata(File(fragment.reducedFileName)))

                        try {
                            val navController = fragment.findNavController()
                            val currentDestination = navController.currentDestination
                            if (currentDestination?.id == R.id.jalleRia) {
                                // Removes jalleRia inclusively before opening the saved
                                // screen, so back does not return to it.
                                navController.popBackStack(R.id.jalleRia, true)
                                navController.navigate(
                                    R.id.savedScreenFragment,
                                    bundle,
                                    AudioUtils.navOptions
                                )
                            }
                        } catch (_: Exception) { }
                        // Runs after navigation was tried, whether it succeeded, was skipped or
                        // threw.
                        AudioUtils.dismissDialog(callback, (view.value as RenameDialogBinding).root)
                    }
                }
            }
        }
    }

}
