/*
 * Handles every button of the speed screen's rename and quit dialogs in one listener, picking the
 * action by the kind it was built with. A confirmed name is checked first. Only a name that passes
 * leads to an ffmpeg run, which writes the selected audio at fragment.selectedSpeed into a new
 * file whose path is kept in fragment.outputPath. The rename dialog then closes and the saving
 * progress is set to 50. The other kinds log an event and close their dialog, and the last one
 * also releases the player and leaves the screen.
 */
package app.speed

import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AudioUtils

/**
 * The speed screen's dialog buttons: 0 confirms the name and writes the file at the chosen speed,
 * 1 cancels the rename, 2 stays (quit: no), 3 leaves the screen (quit: yes).
 */
class AudioSpeedClick(private val fragment: AudioSpeedFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("speed_file_rename_confirmed")
                val input = fragment.renameDialogBinding().nameInput
                val name = input.text.toString()
                // validateFileName answers with a message string. Only these two exact texts stop
                // the save; any other answer lets the file be written.
                when (AudioUtils.validateFileName(name, fragment.audioFormat)) {
                    "Enter valid name" -> input.error = fragment.context?.let { ContextCompat.getString(it, R.string.please_write_a_valid_name) }
                    "File exists" -> {
                        input.error = fragment.context?.let { ContextCompat.getString(it, R.string.file_with_this_name_already_exists) }
                        // clearErrorAfterDelay runs in a new main-thread coroutine, so onClick
                        // returns at once without waiting for it.
                        CoroutineScope(Dispatchers.Main).launch { clearErrorAfterDelay(fragment) }
                    }
                    else -> {
                        // With no context or no selected source there is nothing to write, so the
                        // click ends here and the rename dialog stays open.
                        val context = fragment.context ?: return
                        val source = fragment.selectedAudio?.data ?: return
                        if (fragment.mediaPlayer.isPlaying) fragment.mediaPlayer.pause()
                        val output = AudioUtils.createOutputFile(context, fragment.audioFormat, AudioUtils.normalizeFileName(name))
                        fragment.outputPath = output.path
                        // atempo takes 0.5 to 2.0 in one stage, which covers every choice here.
                        val command = arrayListOf("-y", "-i", "\"$source\"", "-filter:a", "atempo=${fragment.selectedSpeed}", "-vn")
                        // A bitrate is passed only for mp3 and m4a; for other formats the command
                        // names none.
                        if (fragment.audioFormat == "mp3" || fragment.audioFormat == "m4a") {
                            command += listOf("-b:a", AudioUtils.getSelectedBitrate(context))
                        }
                        command += "\"${output.path}\""
                        AudioUtils.runFfmpegCommand(command.toTypedArray(), fragment)
                        AudioUtils.dismissDialog(fragment.renameDialog, fragment.renameDialogView)
                        fragment.setSavingProgress(50)
                        AudioUtils.setSavingText(fragment.savingDialogBinding, ContextCompat.getString(context, R.string.changing_speed))
                    }
                }
            }
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("speed_file_rename_cancel")
                AudioUtils.dismissDialog(fragment.renameDialog, fragment.renameDialogView)
            }
            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_speed_no")
                AudioUtils.dismissDialog(fragment.quitDialog, fragment.quitDialogView)
            }
            else -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_speed_yes")
                AudioUtils.dismissDialog(fragment.quitDialog, fragment.quitDialogView)
                try {
                    fragment.releasePlayer()
                    val nav = fragment.findNavController()
                    // The pop happens only while the speed screen is still the current
                    // destination, so a repeated tap after leaving does not pop the screen below
                    // it. Any exception from releasing the player or navigating is ignored.
                    if (nav.currentDestination?.id == R.id.audioSpeedFragment) nav.popBackStack()
                } catch (_: Exception) {
                }
            }
        }
    }
}
