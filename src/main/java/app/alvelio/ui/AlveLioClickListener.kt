/*
 * One listener class handles the buttons of the volume-boost screen's dialogs, and caseIndex picks
 * the action: 0 confirms a rename and starts the boost, 1 cancels the rename, 2 declines quitting,
 * and any other value confirms quitting. Every branch first logs an analytics event through the
 * fragment's mainActivity when one is present. The confirm path checks the typed name against the
 * fragment's audioFormat and builds the output file and an ffmpeg argument array from fragment
 * state. It then hands off the command, closes the rename dialog and opens a progress dialog whose
 * dismissal AlveLioDismissListener handles. All state is read from and written back to the
 * fragment, so its bindings, audioPath and currentVolume must be set before a tap.
 */
package app.alvelio.ui

import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.volume_boost.AlveLioFragment

class AlveLioClickListener(
    private val fragment: AlveLioFragment,
    private val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> {
                val mainActivity = fragment.mainActivity
                if (mainActivity != null) {
                    mainActivity.logAnalyticsEvent("rename_confirm_volume_boost_file")
                }
                fragment.context

                val newInputText = fragment.includeBinding.nameInput.text.toString()
                val audioFormat = fragment.audioFormat
                // validationStatus is null when the fragment has no audioFormat, and then no
                // branch of the when below matches, so the tap only logs the analytics event.
                val validationStatus = audioFormat?.let { format ->
                    AudioUtils.validateFileName(newInputText, format)
                }

                // Only these three exact strings are acted on; any other result leaves the input
                // field and the dialog unchanged.
                when (validationStatus) {
                    "Enter valid name" -> {
                        fragment.includeBinding.nameInput.error = fragment.getString(R.string.please_write_a_valid_name)
                    }

                    "File exists" -> {
                        fragment.includeBinding.nameInput.error = fragment.getString(R.string.file_with_this_name_already_exists)
                    }

                    "File doesnot exist" -> {
                        // The normalized name becomes the base name of the output file, which is
                        // built only when both the format and a context are present.
                        val date = AudioUtils.normalizeFileName(newInputText)
                        val audioFormat = fragment.audioFormat
                        val context = fragment.context
                        fragment.outputFile = if (audioFormat != null && context != null) {
                            AudioUtils.createOutputFile(context, audioFormat, date)
                        } else {
                            null
                        }

                        // statusText holds the output path that the ffmpeg command writes to.
                        fragment.statusText = fragment.outputFile!!.path

                        // Falls back to 128k when the fragment has no activity or no bitrate comes
                        // back.
                        val bitrate = fragment.activity?.let { AudioUtils.getSelectedBitrate(it) } ?: "128k"

                        val currentVolume = fragment.currentVolume

                        // currentVolume is divided by 100 to give the volume filter's gain, so 150
                        // becomes volume=1.5 and 100 leaves the level unchanged. -y lets ffmpeg
                        // overwrite an existing output. m4a also encodes with aac at the chosen
                        // bitrate and drops any video stream with -vn, mp3 sets only the bitrate,
                        // and any other format gets just the volume filter.
                        val finalCommand = if (fragment.audioFormat == "m4a") {
                            arrayOf(
                                "-y",
                                "-i",
                                "\"" + fragment.audioPath + "\"",
                                "-af",
                                "volume=" + (currentVolume / 100.0f),
                                "-b:a",
                                bitrate,
                                "-c:a",
                                "aac",
                                "-strict",
                                "experimental",
                                "-vn",
                                "\"" + fragment.statusText + "\""
                            )
                        } else if (fragment.audioFormat == "mp3") {
                            arrayOf(
                                "-y",
                                "-i",
                                "\"" + fragment.audioPath + "\"",
                                "-af",
                                "volume=" + (currentVolume / 100.0f),
                                "-b:a",
                                bitrate,
                                "\"" + fragment.statusText + "\""
                            )
                        } else {
                            arrayOf(
                                "-y",
                                "-i",
                                "\"" + fragment.audioPath + "\"",
                                "-af",
                                "volume=" + (currentVolume / 100.0f),
                                "\"" + fragment.statusText + "\""
                            )
                        }

                        Log.d("testing tag", "changeVolume: ${finalCommand.joinToString(" ")}")

                        AudioUtils.runFfmpegCommand(finalCommand, fragment)
                        // The rename dialog pair, midVolumeTab with sliderTab, is closed once the
                        // command has been handed off.
                        AudioUtils.dismissDialog(fragment.midVolumeTab, fragment.sliderTab)

                        val mainActivity2 = fragment.mainActivity
                        if (mainActivity2 != null) {
                            mainActivity2.logAnalyticsEvent("boosting_volume_loading")
                        }

                        Log.d("BraveVel", "Progress: 50%")
                        // builder is null when the fragment has no context; lowVolumeTab then
                        // becomes null, and the ?. calls below skip setting up and showing the
                        // progress dialog.
                        val builder = fragment.context?.let { ctx ->
                            AlertDialog.Builder(ctx, R.style.CustomAlertDialogStyle)
                        }
                        val rootView = fragment.seekBarBinding.root
                        builder?.setView(rootView)
                        fragment.lowVolumeTab = builder?.create()
                        // The dialog and its view are stored so that AlveLioDismissListener
                        // case 2 can pass them to switchTab.
                        fragment.muteTab = rootView
                        // seekBarBinding belongs to the fragment and is the same view on every
                        // run, so progress and text are reset to zero before the dialog is shown.
                        fragment.seekBarBinding.progressBar.progress = 0
                        fragment.seekBarBinding.savingText.text = fragment.getString(R.string.boosting_volume_0)

                        // The listener is set before show so that any dismissal of the progress
                        // dialog runs the else branch of AlveLioDismissListener, which closes
                        // lowVolumeTab with muteTab.
                        fragment.lowVolumeTab?.setOnDismissListener(AlveLioDismissListener(fragment, 2))
                        fragment.lowVolumeTab?.show()
                        AudioUtils.setSavingText(fragment.seekBarBinding, fragment.getString(R.string.boosting_volume))
                    }
                }
            }

            // Cancelling the rename only closes the rename dialog pair, and no file or command is
            // created.
            1 -> {
                val mainActivity3 = fragment.mainActivity
                if (mainActivity3 != null) {
                    mainActivity3.logAnalyticsEvent("rename_cancel_volume_boost_file")
                }
                fragment.context
                AudioUtils.dismissDialog(fragment.midVolumeTab, fragment.sliderTab)
            }

            // Declining to quit closes the quit dialog pair, boostTab with maxTab, and stays on
            // this screen.
            2 -> {
                val mainActivity4 = fragment.mainActivity
                if (mainActivity4 != null) {
                    mainActivity4.logAnalyticsEvent("quit_no_volume_boosting")
                }
                fragment.context
                AudioUtils.dismissDialog(fragment.boostTab, fragment.maxTab)
            }

            else -> {
                // Confirming the quit logs two events, leaves the screen and then closes the quit
                // dialog.
                val mainActivity6 = fragment.mainActivity
                if (mainActivity6 != null) {
                    mainActivity6.logAnalyticsEvent("quit_yes_volume_boosting")
                }
                val mainActivity7 = fragment.mainActivity
                if (mainActivity7 != null) {
                    mainActivity7.logAnalyticsEvent("back_home_from_volume")
                }
                fragment.context
                try {
                    // Pops only while alveLioFragment is still the current destination, so a
                    // repeated tap cannot pop another screen. findNavController throws when no
                    // NavController is attached, and the catch swallows that.
                    val findNavController = fragment.findNavController()
                    val currentDestination = findNavController.currentDestination
                    if (currentDestination != null && currentDestination.id == R.id.alveLioFragment) {
                        findNavController.popBackStack()
                    }
                } catch (e: Exception) {
                }
                // The quit dialog is closed whether the pop happened, was skipped or threw.
                AudioUtils.dismissDialog(fragment.boostTab, fragment.maxTab)
            }
        }
    }
}
