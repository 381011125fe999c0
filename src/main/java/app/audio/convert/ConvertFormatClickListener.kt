/*
 * Handles button clicks in the format-conversion screen's dialogs, one listener per button, with
 * an integer action code choosing the branch. Confirming the rename validates the name, builds
 * FFmpeg arguments for the chosen output format, starts the run, and then swaps the rename dialog
 * for a non-cancelable saving dialog with a dismiss listener. The other codes cancel the rename,
 * close the quit dialog, or leave the screen. All state is read from and written back to the
 * shared ConvertFormat fragment, whose dialogs, bindings, audioUri and outputFormat must be set
 * before a click arrives.
 */
package app.audio.convert

import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import utils.AudioUtils

/**
 * Action 0 confirms the rename, 1 cancels it, 2 declines to quit, and any other value quits.
 */
class ConvertFormatClickListener(
    private val convertFormat: ConvertFormat,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                convertFormat.mainActivity?.logAnalyticsEvent("confirm_rename_converted_file")
                // Only the three strings matched below get a response, so any other validation
                // result leaves the dialog unchanged.
                val name = convertFormat.renameDialogBinding.nameInput.text.toString()
                val errorMessage =
                    AudioUtils.validateFileName(name, convertFormat.outputFormat)
                when (errorMessage) {
                    "Enter valid name" -> {
                        convertFormat.renameDialogBinding.nameInput.error =
                            convertFormat.getString(R.string.please_write_a_valid_name)
                    }

                    "File doesnot exist" -> {
                        val name1 = AudioUtils.normalizeFileName(name)
                        convertFormat.mainActivity?.logAnalyticsEvent("converting_file_loading_screen")
                        // Throws if no input audio is set, so audioUri must be assigned before the
                        // rename can be confirmed.
                        val con = convertFormat.audioUri!!
                        val context = convertFormat.context
                        // Without a context nothing is converted, yet the rename dialog is still
                        // dismissed below.
                        if (context != null) {
                            val inputPath = AudioUtils.getRealPathFromUri(context, con)
                            val file = convertFormat.context?.let {
                                AudioUtils.createOutputFile(it, convertFormat.outputFormat, name1)
                            }
                            convertFormat.outputFile = file
                            convertFormat.outputPath = file!!.path
                            Log.d(
                                "AUDIO EDITOR TAG",
                                "convertFormat: ${convertFormat.outputFormat}"
                            )
                            // Falls back to 128k when the activity is gone or no bitrate is
                            // returned; only the m4a and mp3 commands use it.
                            val bitRate =
                                convertFormat.activity?.let { AudioUtils.getSelectedBitrate(it) } ?: "128k"

                            // The path resolver reports failure with this exact string; no command
                            // runs then, but the saving dialog still appears.
                            if (inputPath != "Error!") {
                                // FFmpeg arguments for the chosen output format
                                val command = when (convertFormat.outputFormat) {
                                    "m4a" -> arrayOf(
                                        "-y", "-i", "\"" + inputPath + '"', "-b:a", bitRate, "-c:a", "aac",
                                        "-strict", "experimental", "-vn", "\"" + convertFormat.outputPath + '"'
                                    )

                                    "ogg" -> arrayOf(
                                        "-y", "-i", "\"" + inputPath + '"', "-c:a", "libvorbis", "-strict",
                                        "experimental", "-vn", "\"" + convertFormat.outputPath + '"'
                                    )

                                    "mp3" -> arrayOf(
                                        "-y", "-i", "\"" + inputPath + '"', "-b:a", bitRate, "\"" + convertFormat.outputPath + '"'
                                    )

                                    else -> arrayOf("-y", "-i", "\"" + inputPath + '"', "\"" + convertFormat.outputPath + '"')
                                }
                                // Paths are wrapped in literal quote characters, and -y overwrites
                                // existing output. For example, mp3 at 192k gives -y -i "in" -b:a
                                // 192k "out". The ogg command ignores the bitrate, and other
                                // formats pass only input and output.
                                Log.d("TAG", "convertFormat: " + command.joinToString(" "))
                                AudioUtils.runFfmpegCommand(command, convertFormat)
                            }
                        }
                        // The rename dialog is closed first, so the saving dialog replaces it.
                        AudioUtils.dismissDialog(
                            convertFormat.renameDialog,
                            convertFormat.renameDialogView
                        )
                        Log.d("BraveVel", "Progress: 50%")
                        // With no context the builder is null and every later call is null-safe,
                        // so savingDialog becomes null and nothing is shown.
                        val builder = convertFormat.context?.let {
                            AlertDialog.Builder(
                                it,
                                R.style.CustomAlertDialogStyle
                            )
                        }

                        // The root is kept in savingDialogView so the dismiss listener can hand it
                        // to dismissDialog with the dialog.
                        val root = convertFormat.savingDialogBinding.root
                        builder?.setView(root)?.setCancelable(false)
                        val convertingDialog = builder?.create()
                        convertFormat.savingDialog = convertingDialog
                        convertFormat.savingDialogView = root
                        // Action 2 reaches the listener's else branch, which cleans up the saving
                        // dialog.
                        convertingDialog?.setOnDismissListener(
                            ConvertFormatDismissListener(
                                convertFormat,
                                2
                            )
                        )
                        convertFormat.savingDialog?.show()
                        AudioUtils.setSavingText(
                            binding = convertFormat.savingDialogBinding,
                            message = convertFormat.getString(R.string.converting)
                        )
                    }

                    "File exists" -> {
                        convertFormat.renameDialogBinding.nameInput.error =
                            convertFormat.getString(
                                R.string.file_with_this_name_already_exists
                            )
                        // The error set above lasts only until this main-dispatcher block clears
                        // it.
                        CoroutineScope(Dispatchers.Main).launch {
                            convertFormat.renameDialogBinding.nameInput.error = null
                            convertFormat.renameDialogBinding.nameInput.clearFocus()
                        }
                    }
                }
            }

            1 -> {
                convertFormat.mainActivity?.logAnalyticsEvent("cancel_rename_converted_file")
                AudioUtils.dismissDialog(
                    convertFormat.renameDialog,
                    convertFormat.renameDialogView
                )
            }

            // Declining to quit only closes the quit dialog and leaves the screen in place.
            2 -> {
                convertFormat.mainActivity?.logAnalyticsEvent("quit_no_convert_saving")
                AudioUtils.dismissDialog(
                    convertFormat.quitDialog,
                    convertFormat.quitDialogView
                )
            }

            else -> {
                convertFormat.mainActivity?.logAnalyticsEvent("quit_yes_convert_saving")
                convertFormat.mainActivity?.logAnalyticsEvent("back_home_from_convert_format")
                try {
                    // The exception from findNavController is swallowed, so the quit dialog below
                    // is dismissed either way.
                    val navController = convertFormat.findNavController()
                    val currentDestination = navController.currentDestination
                    // Pops only while convertFormat is current, so a repeat click after navigating
                    // away pops nothing else.
                    if (currentDestination?.id == R.id.convertFormat) {
                        navController.popBackStack()
                    }
                } catch (e: Exception) {
                }
                AudioUtils.dismissDialog(
                    convertFormat.quitDialog,
                    convertFormat.quitDialogView
                )
            }
        }
    }
}
