/*
 * Handles the buttons of the equalizer's quit and rename dialogs, using mode to tell them apart.
 * On a confirmed rename it checks the name and, when no such file exists yet, creates the output
 * file on the fragment. It then builds an ffmpeg command from the fragment's band levels and bass
 * strength and runs it through AudioUtils. Finally it swaps the rename dialog for a saving dialog.
 * Each branch logs an analytics event before it acts.
 */
package app.ui.equalizer

import android.util.Log
import android.view.View
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.equalizer.EqualizerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.AudioUtils

class EqualizerClickListener(
    val fragment: EqualizerFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Modes: 0 is quit "no", 1 is quit "yes", 2 confirms a rename, and any other value cancels
        // the rename.
        when (mode) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_equalizer_no")
                AudioUtils.dismissDialog(fragment.quitDialog, fragment.quitDialogView)
            }

            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_equalizer_yes")
                fragment.mainActivity?.logAnalyticsEvent("back_home_from_equalizer")
                try {
                    val ngc = fragment.findNavController()
                    val backStackEntry = ngc.currentDestination
                    // Pops only while the current destination is still the equalizer screen, so a
                    // repeated tap cannot pop whatever screen lies below it.
                    if (backStackEntry != null && backStackEntry.id == R.id.equalizerFragment) {
                        ngc.popBackStack()
                    }
                } catch (e: Exception) {
                }
                // The quit dialog is dismissed even when navigation threw, because the catch above
                // swallows the error.
                AudioUtils.dismissDialog(fragment.quitDialog, fragment.quitDialogView)
            }

            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("confirm_rename_equalizer_file")
                val output =
                    fragment.renameDialogBinding.nameInput.text.toString()

                // When audioFormat is null, message stays null and the click does nothing beyond
                // the analytics event.
                val message = fragment.audioFormat?.let {
                    AudioUtils.validateFileName(
                        output, it
                    )
                }

                if (message != null) {
                    // Matches the exact strings that validateFileName returns, and any other
                    // message is ignored.
                    when (message) {
                        "Enter valid name" -> {
                            fragment.renameDialogBinding.nameInput.error =
                                fragment.getString(R.string.please_write_a_valid_name)
                        }

                        "File exists" -> {
                            fragment.renameDialogBinding.nameInput.error = fragment.getString(R.string.file_with_this_name_already_exists)
                            fragment.run {
                                // Clears the "already exists" error after 3 seconds, and does this
                                // on the main thread because it touches a view.
                                CoroutineScope(Dispatchers.Main).launch {
                                    delay(3000)
                                    withContext(Dispatchers.Main) {
                                        fragment.renameDialogBinding.nameInput.error = null
                                    }
                                }
                            }
                        }

                        "File doesnot exist" -> {
                            // The normalized name, not the raw input, becomes the name of the
                            // output file.
                            val fileName = AudioUtils.normalizeFileName(output)
                            fragment.mainActivity?.logAnalyticsEvent("processing_equalizer_loading")

                            fragment.run {
                                val outputFileFinal =
                                    audioFormat.let { it1 ->
                                        context?.let {
                                            AudioUtils.createOutputFile(
                                                it,
                                                it1,
                                                fileName
                                            )
                                        }
                                    }
                                // The fragment's outputFile is what the command below reads as its
                                // output path.
                                outputFile = outputFileFinal
                            }

                            // Sets five firequalizer points as frequency in Hz with their gain.
                            // The bass gain scales bassBoostStrength (0..19, the range the BassBoost
                            // preview in EqualizerFragment.applyBassBoost scales to 0..1000) to 0..20 dB
                            // of boost: 0 gives 0, 19 gives 20, and 12 gives 12.63, truncated to 12.
                            val bands = fragment.run {
                                "\"firequalizer=gain_entry='entry(60, $bandLevel0); entry(230, $bandLevel1); entry(910, $bandLevel2); entry(3600, $bandLevel3); entry(14000, $bandLevel4)',bass=g=${(bassBoostStrength * 20.0 / 19.0).toInt()}\""
                            }
                            val cmd: Array<String>
                            val compressionAmount =
                                fragment.activity?.let { AudioUtils.getSelectedBitrate(it) } ?: "128k"

                            // m4a encodes with aac at the chosen bitrate, with -strict
                            // experimental and -vn to drop any video stream. mp3 sets only the
                            // bitrate. Every other format passes neither codec nor bitrate, and -y
                            // lets ffmpeg overwrite an existing output.
                            cmd = if (fragment.audioFormat == "m4a") {
                                arrayOf(
                                    "-y",
                                    "-i",
                                    "\"${fragment.audioPath}\"",
                                    "-af",
                                    bands,
                                    "-b:a",
                                    compressionAmount,
                                    "-c:a",
                                    "aac",
                                    "-strict",
                                    "experimental",
                                    "-vn",
                                    "\"${fragment.outputFile!!.path}\""
                                )
                            } else if (fragment.audioFormat == "mp3") {
                                arrayOf(
                                    "-y",
                                    "-i",
                                    "\"${fragment.audioPath}\"",
                                    "-af",
                                    bands,
                                    "-b:a",
                                    compressionAmount,
                                    "\"${fragment.outputFile!!.path}\""
                                )
                            } else {
                                arrayOf(
                                    "-y",
                                    "-i",
                                    "\"${fragment.audioPath}\"",
                                    "-af",
                                    bands,
                                    "\"${fragment.outputFile!!.path}\""
                                )
                            }
                            Log.d(
                                "testing tag",
                                "hello: equalizer ffmpeg :  ${cmd.joinToString(" ")}"
                            )
                            // Starts the encode with the fragment passed in. The rename dialog
                            // closes right after the call returns.
                            AudioUtils.runFfmpegCommand(cmd, fragment)
                            AudioUtils.dismissDialog(
                                fragment.renameDialog,
                                fragment.renameDialogView
                            )
                            // This 50 is only written to the log, and the saving dialog's bar
                            // starts from 0 below.
                            val progress = 50

                            Log.d("BraveVel", "Progress: $progress%")

                            val builder = fragment.context?.let {
                                androidx.appcompat.app.AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                            }
                            // The saving dialog reuses the fragment's binding root as its view,
                            // and that view is stored so that a later dismissDialog can find it.
                            val root = fragment.savingDialogBinding.root
                            builder?.setView(root)
                            fragment.savingDialog = builder?.create()
                            fragment.savingDialogView = root
                            fragment.savingDialogBinding.progressBar.progress = 0
                            fragment.savingDialogBinding.savingText.text = fragment.getString(R.string.equalizing_audio_0)
                            // Mode 2 makes EqualizerDismissListener close the saving dialog and
                            // its view whenever it is dismissed.
                            fragment.savingDialog?.setOnDismissListener(EqualizerDismissListener(fragment, 2))
                            fragment.savingDialog?.show()

                            // Replaces the "0" placeholder text set above with the equalizing
                            // text, through AudioUtils.setSavingText.
                            fragment.run {
                                savingDialogBinding.let {
                                    AudioUtils.setSavingText(
                                        it,
                                        getString(R.string.equalizing_audio)
                                    )
                                }
                            }


                        }
                    }
                }
            }

            else -> {
                // Cancel only closes the rename dialog and creates no file.
                fragment.mainActivity?.logAnalyticsEvent("cancel_rename_equalizer_file")
                AudioUtils.dismissDialog(
                    fragment.renameDialog,
                    fragment.renameDialogView
                )
            }
        }
    }
}
