/*
 * Runs one of three actions on an AudioToVideo screen, chosen by the loader value: 0 cancels the
 * trim sheet, 1 confirms a trim, and any other value applies the selected volume. The trim and
 * volume paths share one order of steps: set an output path on video, set the loader and isTrim
 * flags, then pass an FFmpeg argument array to AudioUtils.runFfmpegCommand. That call receives
 * video, so the flags and trimmedPath or volumePath must be set before it runs.
 */
package app.audio.callback

import android.util.Log
import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import kotlin.jvm.internal.Lambda
import utils.AudioUtils

class AudioActionLambda(
    val video: AudioToVideo,
    val decCincTouchListener: ab.j_2?,
    val loader: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Dispatches on the constructor's loader value: 0 is cancel, 1 is confirm, and every other
        // value is the volume action.
        when (loader) {
            // Cancel trimming
            0 -> {
                if (video.isTrimReady) {
                    // While the trim sheet's loader is visible, the cancel press returns at once
                    // and changes nothing.
                    if (video.trimBinding.loader.visibility == View.VISIBLE) {
                        return
                    }
                    video.mainActivity?.logAnalyticsEvent("cancel_trim_music_in_audio_to_video")
                    if (decCincTouchListener != null) {
                        decCincTouchListener!!.dismiss()
                    }
                    video.isTrimDialogOpen = false
                    if (video.mediaPlayer != null) {
                        // trimRunnable is removed together with the release, so the handler does
                        // not run it again against the released player.
                        video.mediaPlayer.release()
                        video.trimHandler.removeCallbacks(video.trimRunnable)
                    }
                    video.setPlaying(false)
                    // Reloads from audioUri and audioPath, which this branch does not change.
                    video.loadAudio(video.audioUri, path = video.audioPath)
                }
            }
            // Confirm trimming
            1 -> if (video.isTrimReady) {
                // Confirm is ignored while the trim sheet's loader is visible, just as cancel is.
                if (video.trimBinding.loader.visibility == View.VISIBLE) {
                    return
                }
                video.mainActivity?.logAnalyticsEvent("confirm_trim_music_in_audio_to_video")
                if (decCincTouchListener != null) {
                    decCincTouchListener!!.dismiss()
                }
                video.isTrim = true
                video.isTrimDialogOpen = false
                video.mediaPlayer.pause()
                video.getString(R.string.trimming)
                video.showProgressDialog()
                AudioUtils.setSavingText(video.progressDialogBinding, video.getString(R.string.trimming))
                if (video.mediaPlayer != null) {
                    // trimStart and trimEnd are multiplied by the duration below, so a duration of
                    // zero or less stops here.
                    if (video.mediaPlayer.duration <= 0) {
                        Log.e("TAG", "Invalid MediaPlayer state or duration")
                        return
                    }

                    // trimStart and trimEnd act as fractions of the duration in milliseconds: 0.25
                    // and 0.75 of a 200000 ms track give 50000 and 150000 ms before formatting.
                    val startTime =
                        AudioUtils.formatDuration((video.trimStart * video.mediaPlayer.duration).toInt())
                    val endTime = AudioUtils.formatDuration((video.trimEnd * video.mediaPlayer.duration).toInt())

                    video.context?.let {
                        // The input comes from audioPaths at selectedIndex, not from audioPath.
                        val inputPath = video.audioPaths[video.selectedIndex]
                        // The output keeps the selected audio's extension and is named from the
                        // temp_audio string plus a timestamp.
                        val file = video.selectedAudio?.extension?.let { extension ->
                            video.context?.let { context ->
                                AudioUtils.createOutputFile(
                                    context,
                                    extension,
                                    video.getString(R.string.temp_audio) + "_" + AudioUtils.currentTimestamp(),
                                    true
                                )
                            }
                        }
                        video.trimmedPath = file!!.path
                        // -y lets FFmpeg overwrite the output, and -ss and -to bound the kept
                        // range; the input path is wrapped in quotes.
                        val command = arrayOf(
                            "-y", "-i", "\"$inputPath\"", "-ss", startTime, "-to", endTime, video.trimmedPath
                        )
                        Log.d("TAG", "trimAudio: ${command.joinToString(separator = " ")}")
                        // loader false with isTrim true marks this run as a trim; the volume
                        // branch sets the opposite pair before it makes the same call.
                        video.loader = false
                        video.isTrim = true
                        AudioUtils.runFfmpegCommand(command, video)
                    }
                }
            }

            // Apply the selected volume
            else -> {
                video.mainActivity?.logAnalyticsEvent("volume_done_in_audio_to_video")

                // If the selected volume equals the current one, no command runs and only a toast
                // is shown.
                if (video.currentVolume != video.selectedVolume) {
                    decCincTouchListener!!.dismiss()
                    video.context?.let {
                        if (video.lastAction == null) {
                            AudioUtils.getRealPathFromUri(it, video.audioUri!!)

                        } else {
                            when (video.lastAction) {
                                "volume" -> {
                                }
                                "trim" -> {
                                }
                            }
                        }

                        println(video.ffmpegCommand)
                        val inputPath = video.audioPaths[video.selectedIndex]
                        val file = video.context?.let { context ->
                            AudioUtils.createOutputFile(context, "mp3", null)
                        }
                        println(file.toString())
                        video.volumePath = file!!.path
                        println(video.volumePath)
                        // The selected volume goes straight into the volume filter, so a value of
                        // 1.5 produces volume=1.5.
                        val command = arrayOf(
                            "-y", "-i", "\"$inputPath\"", "-af", "volume=${video.selectedVolume}", video.volumePath
                        )

                        Log.d(
                            "TAG",
                            "changeVolume: ${command.joinToString(separator = " ")}"
                        )

                        // These flags are set before runFfmpegCommand, which receives video, so
                        // they are in place when that call runs.
                        video.loader = true
                        video.isTrim = false

                        println(command.joinToString(separator = " "))

                        AudioUtils.runFfmpegCommand(command, video)
                    }


                    // The progress dialog and its text are set after the command has been handed
                    // to runFfmpegCommand.
                    video.getString(R.string.adjusting_volume)
                    video.showProgressDialog()


                    AudioUtils.setSavingText(
                        video.progressDialogBinding,
                        video.getString(R.string.adjusting_volume)
                    )
                } else {
                    video.context?.let {
                        AudioUtils.showToast(
                            it,
                            video.getString(R.string.selected_volume_is_same_as_current_volume)
                        )
                    }
                }
            }
        }
    }
}
