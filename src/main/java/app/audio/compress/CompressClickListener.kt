/*
 * Handles the buttons of the compress screen's rename and quit dialogs, with the action code
 * picking the button. Confirming a name validates it against the output format, builds the output
 * file, starts an ffmpeg re-encode at the fragment's bitrate and sample rate, and then swaps the
 * rename dialog for a saving dialog whose dismissal is handled by DismissListener code 2. The
 * cancel buttons log an analytics event and close their dialog, and confirming the quit also
 * leaves the screen.
 */
package app.audio.compress

import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.createOutputFile
import utils.getRealPathFromUri
import utils.dismissDialog
import utils.runFfmpegCommand
import utils.setSavingText
import utils.normalizeFileName
import utils.validateFileName
class CompressClickListener(
    private val fragment: AudioCompressFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("confirm_rename_compressed_file")
                val newName = fragment.renameBinding.nameInput.text.toString()

                // validateFileName returns a status string that the branches below match exactly;
                // when outputFormat is null the subject is null, no branch matches and the click
                // does nothing.
                when (fragment.outputFormat?.let {
                    validateFileName(
                        newName,
                        it
                    )
                }) {
                    "Enter valid name" -> {
                        fragment.renameBinding.nameInput.error =
                            fragment.getString(R.string.please_write_a_valid_name)
                    }

                    "File exists" -> {
                        fragment.renameBinding.nameInput.error =
                            fragment.getString(R.string.file_with_this_name_already_exists)
                        // A new main-thread scope, not tied to the fragment's lifecycle, clears
                        // the error two seconds later.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(2000L)
                            fragment.renameBinding.nameInput.error = null
                        }
                    }

                    "File doesnot exist" -> {
                        val finalName = normalizeFileName(newName)
                        fragment.mainActivity?.logAnalyticsEvent("converting_audio_file_loading")

                        // The !! here and on outputFile below throw if the input URI was never set
                        // or the output file was not created.
                        val inputUri = fragment.inputUri!!
                        val context = fragment.context
                        if (context != null) {
                            val realPath = context.getRealPathFromUri(inputUri)
                            fragment.outputFile = fragment.context?.createOutputFile(
                                fragment.outputFormat!!,
                                finalName
                            )

                            Log.d("TAG", "velvaRa: ${fragment.outputFile}")
                            Log.d("TAG", "velvaRa: ${fragment.outputFile?.path}")
                            val path = fragment.outputFile!!.path
                            // getRealPath reports failure as the string "Error!". In that case
                            // ffmpeg is not started and the saving dialog below is not shown.
                            if (realPath != "Error!") {
                                // -y lets ffmpeg overwrite an existing output, -b:a takes the
                                // bitrate with a k suffix (128 becomes 128k), -ar sets the sample
                                // rate and -map a keeps only the audio streams; the quotes around
                                // both paths are part of the argument strings.
                                val cmdAudioPipeline2 = arrayOf(
                                    "-y",
                                    "-i", "\"$realPath\"",
                                    "-b:a", "${fragment.bitrate}k",
                                    "-ar", fragment.sampleRate,
                                    "-map", "a", "\"$path\""
                                )

                                Log.d("TAG", "velvaRa: ${cmdAudioPipeline2.joinToString(" ")}")

                                // runFfmpegCommand is called before the rename dialog is dismissed
                                // and the saving dialog is built below.
                                runFfmpegCommand(cmdAudioPipeline2, fragment)
                            } else {
                                dismissDialog(fragment.renameDialog, fragment.renameDialogView)
                                return
                            }
                        }

                        // When the context is null, the ffmpeg block is skipped but the flow still
                        // reaches this point; the builder below is then null, so no saving dialog
                        // is created or shown.
                        dismissDialog(fragment.renameDialog, fragment.renameDialogView)

                        Log.d("BraveVel", "Progress: 50%")
                        val builder = fragment.context?.let {
                            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                        }

                        // The root view is stored in savingDialogRoot because DismissListener code
                        // 2 passes it to dismissDialog together with savingDialog.
                        fragment.savingDialogRoot = fragment.savingDialogBinding.root
                        builder?.setView(fragment.savingDialogRoot)
                        fragment.savingDialog = builder?.create()?.apply {
                            setOnDismissListener(DismissListener(fragment, 2))
                        }

                        fragment.savingDialog?.show()
                        val text = fragment.getString(R.string.compressing)

                        with(fragment) {
                            fragment.savingDialogBinding.setSavingText(text)
                        }
                    }
                }
            }
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("cancel_rename_compressed_file")
                dismissDialog(fragment.renameDialog, fragment.renameDialogView)
            }
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_no_compress_audio")
                dismissDialog(fragment.quitDialog, fragment.quitDialogView)
            }
            else -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_yes_compress_audio")
                fragment.mainActivity?.logAnalyticsEvent("back_home_from_compress")
                try {
                    val navController = fragment.findNavController()
                    val currentDestinationId = navController.currentDestination?.id
                    // The back stack is popped only while velvaRaFragment is the current
                    // destination, so a repeated click after navigating away pops nothing more;
                    // any exception from the navigation lookup is ignored, and the quit dialog is
                    // still dismissed.
                    if (currentDestinationId == R.id.velvaRaFragment) {
                        navController.popBackStack()
                    }
                } catch (e: Exception) {
                }
                dismissDialog(fragment.quitDialog, fragment.quitDialogView)
            }
        }
    }

}
