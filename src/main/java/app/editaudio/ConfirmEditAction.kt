/*
 * Builds the click handler for the edit options dialog, keyed by option index: 0 changes speed, 1
 * reloads the current audio, and any other index trims. Speed and trim each pick an input path
 * from editMode, write to a new timestamped temp file beside the original, store that path in
 * speedPath or trimPath, set the mode flags and pass the arguments to AudioUtils.runFfmpegCommand.
 * A trim after a speed edit reads speedPath, and either edit after a trim reads trimPath, so edits
 * build on the latest output.
 */
package app.editaudio

import android.net.Uri
import android.util.Log
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import dialogs.EditOptionsDialog
import utils.AudioUtils
import java.io.File

/**
 * Returns a lambda instead of acting at once, so nothing runs until the dialog invokes it, and
 * each call reads the fragment's state at that moment.
 */
fun ConfirmEditAction(fragment: EditAudioFragment, dialog: EditOptionsDialog, indexOption: Int): () -> Unit {
     return {
         when(indexOption){
             0-> {
                 fragment.apply {
                     // A newSpeed of "-1", or one equal to oldSpeed, counts as no change: no
                     // ffmpeg run happens, and a toast says the speed is already selected.
                     if (newSpeed != "-1" && oldSpeed != newSpeed) {
                         context?.let {
                             var inputPath = ""
                             // With no prior edit, or after a speed edit, the original file is
                             // read, so atempo applies newSpeed to unaltered audio rather than
                             // compounding an earlier speed.
                             when(editMode) {
                                 null -> {
                                     inputPath = AudioUtils.getRealPathFromUri(it, Uri.fromFile(audioItem?.path?.let {path-> File(path) })) ?: ""
                                 }
                                 "speed" -> {
                                     inputPath = AudioUtils.getRealPathFromUri(it, Uri.fromFile(audioItem?.path?.let {path-> File(path) })) ?: ""
                                 }
                                 "trim" -> {
                                     // After a trim, the speed change is applied to the trimmed
                                     // output, so the cut is kept.
                                     inputPath = trimPath
                                 }
                             }

                             // The temp output goes in the original file's directory; with no
                             // audioItem path that directory is null and no temp file is created.
                             val originalFileDir = audioItem?.path?.let { path -> File(path).parent }

                             // Create a temporary output file in the original file's directory
                             val tempFile = originalFileDir?.let { dir ->
                                 context?.let { context ->
                                     AudioUtils.createTempFile(
                                         context,
                                         dir,
                                         "temp_audio_${AudioUtils.currentTimestamp()}"
                                     )
                                 }
                             }
                             speedPath = tempFile!!.path

                             // Configure the tempo filter
                             val command =
                                 arrayOf("-y", "-i", "\"$inputPath\"", "-filter_complex", "\"atempo=$newSpeed[aout]\"", "-map", "[aout]", speedPath)
                             isSpeedMode = true
                             isTrimMode = false
                             Log.d("TAG", "audioSpeed: ${command.joinToString(" ")}")

                             AudioUtils.runFfmpegCommand(command, fragment)
                         }

                         isSpeedMode = true
                         dialog.dismiss()
                         if (context != null) {
                             fragment.showStatus(getString(R.string.changing_audio_speed_50))
                         }
                     } else {
                         context?.let {
                             AudioUtils.showToast(it, getString(R.string.selected_speed_is_same_as_current_speed))
                         }
                     }
                 }
             }
             1->{
                  fragment.apply {
                      dialog.dismiss()

                      isPlaybackActive = false
                      if (mediaPlayer != null) {
                          // Releasing the player and removing progressRunnable stop playback and
                          // progress updates on the old player before loadAudio runs.
                          player.release()
                          handler.removeCallbacks(progressRunnable)
                      }
                      loadAudio(audioUri, audioItem?.path)
                  }
             }
             else->{
                 fragment.apply {
                     dialog.dismiss()
                     isTrimMode = true
                     isPlaybackActive = false
                     // Playback is paused and the trimming status is shown before the duration
                     // check, so both happen even if the trim is then abandoned.
                     player.pause()
                     if (context!=null){
                         fragment.showStatus(getString(R.string.trimming_50))
                     }
                     if (mediaPlayer != null) {
                         // A non-positive duration would map both trim fractions to zero or less,
                         // so the trim stops here by returning from the apply block.
                         if (player.duration <= 0) {
                             Log.e("TAG", "Invalid MediaPlayer state or duration")
                             return@apply
                         }

                         // trimStart and trimEnd are scaled by the duration in milliseconds. With
                         // 0.25, 0.75 and 8000 ms this gives 2000 and 6000, which formatDuration
                         // turns into the -ss and -to timestamps.
                         val startMillis = (trimStart * player.duration).toInt()
                         val endMillis = (trimEnd * player.duration).toInt()
                         val startTimeStamp = AudioUtils.formatDuration(startMillis)
                         val endTimeStamp = AudioUtils.formatDuration(endMillis)

                         context?.let {
                             var inputPath = ""
                             when(editMode) {
                                 null -> {
                                     inputPath = AudioUtils.getRealPathFromUri(it, Uri.fromFile(audioItem?.path?.let { path-> File(path) })) ?: ""
                                 }
                                 "speed" -> {
                                     // A trim after a speed edit cuts the sped-up output, and a
                                     // trim after a trim cuts the previous trimmed output.
                                     inputPath = speedPath
                                 }
                                 "trim" -> {
                                     inputPath = trimPath
                                 }
                             }

                             val originalFileDir = audioItem?.path?.let { path -> File(path).parent }

                             val trimFile = originalFileDir?.let { dir ->
                                 context?.let { context ->
                                     AudioUtils.createTempFile(
                                         context,
                                         dir,
                                         "temp_audio_${AudioUtils.currentTimestamp()}"
                                     )
                                 }
                             }
                             // trimPath now names this new output, which the next speed or trim
                             // edit reads as its input.
                             trimPath = trimFile!!.path

                             val command = arrayOf(
                                 "-y",
                                 "-i",
                                 "\"$inputPath\"",
                                 "-ss",
                                 startTimeStamp,
                                 "-to",
                                 endTimeStamp,
                                 trimPath
                             )
                             Log.d("TAG", "trimAudio: ${command.joinToString(" ")}")
                             // The flags are set just before the command runs, so they describe
                             // this trim while runFfmpegCommand handles it.
                             isSpeedMode = false
                             isTrimMode = true
                             AudioUtils.runFfmpegCommand(command, fragment)

                         }
                     }
                 }
             }
         }
     }
}
