/*
 * Handles clicks from PelroLinFragment's quit and rename dialogs, with the behaviour picked by
 * `variant`. Variant 0 declines quitting, 1 confirms quitting and returns home, 2 confirms a
 * rename and starts an FFmpeg trim or convert, and any other value cancels the rename. Analytics
 * events go through mainActivity only when it is present. The rename path reads the fragment's
 * format, player, range and edit history, writes outputPath and shouldSave, and then passes the
 * argument array together with the fragment to AudioUtils.runFfmpegCommand.
 */
package app.pelrolin

import android.util.Log
import android.view.View

import androidx.navigation.fragment.findNavController

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import utils.AudioUtils

class PelroLinClickListener(val fragment: PelroLinFragment, val variant: Int) : View.OnClickListener {
    /**
     * Any variant other than 0, 1 or 2 falls into the else branch, which logs a rename cancel and
     * closes the rename dialog.
     */
    override fun onClick(view: View) { when (variant) {
        0 -> { fragment.mainActivity?.logAnalyticsEvent("quit_no_video2audio")
            fragment.getContext()
            AudioUtils.dismissDialog(fragment.quitDialog, fragment.quitRoot) }
        1 -> { fragment.mainActivity?.logAnalyticsEvent("quit_yes_video2audio")
            fragment.mainActivity?.logAnalyticsEvent("back_home_from_video2audio")
            fragment.getContext()
            // Exceptions from pausing or navigating are caught here, so the quit dialog below is
            // still dismissed.
            try {
                fragment.pausePlayback()
                val navController = fragment.findNavController()
                val currentDestiny = navController.currentDestination
                // Popping only while this fragment is the current destination stops a repeated tap
                // from popping some other screen; inclusive false leaves homeFragment on top.
                if (currentDestiny != null && currentDestiny.id == R.id.pelroLinFragment) {
                    navController.popBackStack(R.id.homeFragment, false)
                }
            } catch (e: Exception) {  }
            AudioUtils.dismissDialog(fragment.quitDialog, fragment.quitRoot) }
        2 -> { fragment.mainActivity?.logAnalyticsEvent("rename_video2audio_confirm")
            fragment.getContext()
            val customVolume = fragment.renameBinding.nameInput.text.toString()
            // If formatKey is null, the let yields null, no branch below matches, and the click
            // only logs; the branches compare exact strings returned by validateFileName.
            fragment.formatKey?.let { AudioUtils.validateFileName(customVolume, it) }.also { validation ->
                if (validation == "Enter valid name") { fragment.renameBinding.nameInput.error =
                    fragment.getString(R.string.please_write_a_valid_name)
                } else if (validation == "File exists") { fragment.renameBinding.nameInput.error =
                    fragment.getString(R.string.file_with_this_name_already_exists)
                    // clearErrorAfterDelay runs in a new main-dispatcher coroutine, so the click
                    // handler returns right after setting the error.
                    CoroutineScope(Dispatchers.Main).launch { clearErrorAfterDelay(fragment) }
                } else if (validation == "File doesnot exist") { Log.d("AUDIO EDITOR TAG", "showRenameDialog: gjghjgjgjg")
                    val prepareForFileName = AudioUtils.normalizeFileName(customVolume)
                    fragment.showProgressDialog(0)
                    fragment.mainActivity?.logAnalyticsEvent("processing_video2audio")
                    // Start and end come from fractions of the player's duration, truncated by
                    // toInt before formatting; for example, duration 60000 with rangeStart 0.25
                    // and rangeEnd 0.75 gives 15000 and 45000. mediaPlayer must be non-null here.
                    val seekToLong = AudioUtils.formatDuration((fragment.mediaPlayer!!.duration * fragment.rangeStart).toInt())
                    val imageResource = AudioUtils.formatDuration((fragment.mediaPlayer!!.duration * fragment.rangeEnd).toInt())
                    fragment.getContext()?.also { globalContext ->
                        // Only a missing effect type needs the Uri resolved; the known ones need nothing here
                        when (fragment.appliedEffect) {
                            null -> AudioUtils.getRealPathFromUri(globalContext, fragment.videoUri!!)
                            "fadein", "fadeout", "volume", "speed" -> {}
                        }
                        val fileFormat = fragment.formatKey
                        val context = fragment.getContext()
                        // A file is created only when both the format key and a context exist;
                        // otherwise outputPath keeps its earlier value.
                        val file = if (fileFormat != null && context != null) AudioUtils.createOutputFile(context, fileFormat, prepareForFileName) else null
                        if (file != null) {
                            fragment.outputPath = file.path
                        }
                        val videoQuality = fragment.format.lowercase()
                        when (videoQuality) {
                            "m4a", "mp3", "wav", "flac" -> {}
                        }
                        // Falls back to 128k when the fragment has no activity.
                        val imageSource = fragment.activity?.let { AudioUtils.getSelectedBitrate(it) } ?: "128k"
                        val audioUrl = fileFormat == "m4a"
                        // Every argument set overwrites the output (-y), reads the current history
                        // entry and cuts the -ss/-to range. m4a also encodes AAC at the chosen
                        // bitrate and drops video with -vn, mp3 adds only the bitrate, and other
                        // formats pass just the range. Paths are wrapped in literal quotes.
                        val audioCodec = if (audioUrl) { arrayOf<String?>(
                            "-y", "-i", "\"" + fragment.pathHistory[fragment.historyIndex] + "\"",
                            "-ss", seekToLong,
                            "-to", imageResource,
                            "-b:a", imageSource,
                            "-c:a", "aac",
                            "-strict", "experimental",
                            "-vn", "\"" + fragment.outputPath + "\""
                        ) } else { if (fileFormat == "mp3") { arrayOf<String?>(
                            "-y", "-i", "\"" + fragment.pathHistory[fragment.historyIndex] + "\"",
                            "-ss", seekToLong,
                            "-to", imageResource,
                            "-b:a", imageSource,
                            "\"" + fragment.outputPath + "\""
                        ) } else { arrayOf<String?>(
                            "-y", "-i", "\"" + fragment.pathHistory[fragment.historyIndex] + "\"",
                            "-ss", seekToLong,
                            "-to", imageResource,
                            "\"" + fragment.outputPath + "\""
                        ) } }
                        fragment.shouldSave = true
                        Log.d("TAG", "trimAndChangeFormatAudio: ${audioCodec.joinToString(" ")}")
                        AudioUtils.runFfmpegCommand(audioCodec, fragment)
                    }
                    // These steps run even when no context was found and no command started, so
                    // the dialog closes and progress shows 50 either way.
                    AudioUtils.dismissDialog(fragment.renameDialog, fragment.renameRoot)
                    fragment.getString(R.string.processing_50)
                    fragment.updateProgress(50)
                    AudioUtils.setSavingText(fragment.saving, fragment.getString(R.string.processing)) }
            } }
        else -> { fragment.mainActivity?.logAnalyticsEvent("rename_video2audio_cancel")
            fragment.getContext()
            AudioUtils.dismissDialog(fragment.renameDialog, fragment.renameRoot) }
    } }
}
