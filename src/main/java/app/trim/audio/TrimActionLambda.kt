/*
 * Applies the edit confirmed in a bottom sheet, chosen by action: 0 fades in, 1 fades out, 2
 * changes speed and any other value changes volume. Each branch rejects a value equal to the last
 * applied one, and the fades also reject lengths beyond the track; a rejection passes a message
 * resource to f.string and leaves the dialog open. An accepted edit creates a fresh output file,
 * stores its path in the matching output field, raises exactly one of the four op flags and hands
 * an argument array that reads from audioPaths to AudioUtils.runFfmpegCommand. The saving progress
 * is then set to 50 with a matching label.
 */
package app.trim.audio

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.util.Log
import androidx.core.content.ContextCompat
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import utils.AudioUtils

/**
 * The action code is fixed at construction, so one instance serves one sheet's done button.
 */
class TrimActionLambda(
    private val f: TrimAudioFragment,
    private val dialog: BottomSheetDialog,
    private val action: Int
) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {
                // FADE IN
                f.mainActivity?.logAnalyticsEvent("trim_audio_fade_in_done_click")

                // The player reports milliseconds, so 95,400 ms becomes 95.4 seconds.
                val audioDuration = f.mediaPlayer.duration / 1000f
                // fadeInTime is compared in seconds: a 5 s fade on a 95.4 s track passes, 100 s is
                // rejected, and a value equal to the duration is allowed.
                val tvValue = f.fadeInTime.toFloat()
                if (tvValue <= audioDuration) {
                    // An unchanged fade length skips the ffmpeg run and leaves the dialog open.
                    if (f.lastFadeInTime != f.fadeInTime) {
                        dialog.dismiss()
                        f.mainActivity?.logAnalyticsEvent("changing_fade_in_trimmed_audio_loading")

                        // With a fractional fadeInPercent, the *100 and /100 cancel. For example,
                        // 0.25 on a 95,400 ms track gives 25 * 95400 / 100 / 1000 = 23.85, a start
                        // in seconds as afade's st= expects, despite the Ms name.
                        f.fadeInStartMs = (f.fadeInPercent * 100) * f.mediaPlayer.duration / 100 / 1000
                        f.context?.let { context ->
                            // Resolves the source path when no edit has been applied yet
                            if (f.operation == null) {
                                AudioUtils.getRealPathFromUri(context, f.audioUri!!)
                            }

                            val audioFormat = f.audioFormat
                            // A null audioFormat or context leaves outputPath null, and the !!
                            // below then throws NullPointerException.
                            val outputPath = if (audioFormat != null && f.context != null) {
                                f.context?.let { AudioUtils.createOutputFile(it, audioFormat, null) }
                            } else {
                                null
                            }

                            f.fadeInOutputPath = outputPath!!.path

                            // useFadeInStart is checked first and starts the fade at
                            // fadeInStartMs; otherwise fadeInFromZero starts it at 0. With neither
                            // flag set, an empty array is still passed to runFfmpegCommand. The
                            // input path carries literal quote characters inside its array
                            // element, and -y lets an existing output be overwritten.
                            val audioSpeed = if (f.useFadeInStart) {
                                arrayOf(
                                    "-y", "-i", "\"" + f.audioPaths[f.selectedIndex] + "\"",
                                    "-af", "afade=t=in:st=${f.fadeInStartMs}:d=${f.fadeInTime}",
                                    f.fadeInOutputPath
                                )
                            } else if (f.fadeInFromZero) {
                                arrayOf(
                                    "-y", "-i", "\"" + f.audioPaths[f.selectedIndex] + "\"",
                                    "-af", "afade=t=in:st=${0}:d=${f.fadeInTime}",
                                    f.fadeInOutputPath
                                )
                            } else arrayOf<String>()

                            Log.d("TAG", "audioSpeed: ${audioSpeed.joinToString(" ")}")
                            // Only isFadeInOp is raised, marking this run as a fade in.
                            f.isSpeedOp = false
                            f.isVolumeOp = false
                            f.isFadeInOp = true
                            f.isFadeOutOp = false
                            AudioUtils.runFfmpegCommand(audioSpeed, f)
                        }
                        // These two calls run even when context is null and no command was
                        // started.
                        f.setSavingProgress(50)
                        AudioUtils.setSavingText(f.savingDialogBinding, f.getString(R.string.fading_in_audio))
                    } else {
                        f.context?.let { f.string(R.string.selected_fade_in_time_is_same_as_current_fade_in_time, it) }
                    }
                } else {
                    f.context?.let { f.string(R.string.selected_fade_in_time_is_larger_than_audio_duration, it) }
                }
            }
            1 -> {
                // FADE OUT
                f.mainActivity?.logAnalyticsEvent("trim_audio_fade_out_done_click")

                val audioDuration = f.mediaPlayer.duration / 1000f
                val tvValue = f.fadeOutTime.toFloat()
                if (tvValue <= audioDuration) {
                    if (f.lastFadeOutTime != f.fadeOutTime) {
                        dialog.dismiss()
                        f.mainActivity?.logAnalyticsEvent("changing_fade_out_trimmed_audio_loading")

                        // The same percentage-to-seconds formula as fade in, here giving the point
                        // where the fade should end: 0.8 on 95,400 ms gives 76.32.
                        val startMsText = ((f.fadeOutPercent * 100) * f.mediaPlayer.duration / 100 / 1000)
                        f.fadeOutStartMs = startMsText
                        f.context?.let { context ->
                            // Resolves the source path when no edit has been applied yet
                            if (f.operation == null) {
                                AudioUtils.getRealPathFromUri(context, f.audioUri!!)
                            }

                            val audioFormat = f.audioFormat
                            val outputPath = if (audioFormat != null && f.context != null) {
                                f.context?.let { AudioUtils.createOutputFile(it, audioFormat, null) }
                            } else {
                                null
                            }

                            f.fadeOutOutputPath = outputPath!!.path

                            // The player's integer duration divided by 1000 truncates, so 95,400
                            // ms becomes 95, and a 5 s fade gives 90, letting the fade finish at
                            // the truncated end of the track. toFloat().toInt() drops any
                            // fraction, so a 5.7 s fade subtracts only 5.
                            val startTimeOffset = f.mediaPlayer.duration / 1000 - f.fadeOutTime.toFloat().toInt()
                            // fadeOutStartMs is overwritten with the end point minus the fade
                            // length, for example 76.32 - 5 = 71.32, so the fade finishes at the
                            // chosen point.
                            f.fadeOutStartMs = startMsText - f.fadeOutTime.toFloat()
                            val startTime = (startTimeOffset)

                            // The same useFadeInStart and fadeInFromZero flags choose the start
                            // here. The first uses fadeOutStartMs, the second uses the track-end
                            // startTime, and with neither set the array is empty.
                            val audioSpeed = if (f.useFadeInStart) {
                                arrayOf(
                                    "-y", "-i", "\"" + f.audioPaths[f.selectedIndex] + "\"",
                                    "-af", "afade=t=out:st=${f.fadeOutStartMs}:d=${f.fadeOutTime}",
                                    f.fadeOutOutputPath
                                )
                            } else if (f.fadeInFromZero) {
                                arrayOf(
                                    "-y", "-i", "\"" + f.audioPaths[f.selectedIndex] + "\"",
                                    "-af", "afade=t=out:st=${startTime}:d=${f.fadeOutTime}",
                                    f.fadeOutOutputPath
                                )
                            } else arrayOf<String>()

                            Log.d("TAG", "audioSpeed: ${audioSpeed.joinToString(" ")}")

                            // Only isFadeOutOp is raised for this run.
                            f.isSpeedOp = false
                            f.isVolumeOp = false
                            f.isFadeInOp = false
                            f.isFadeOutOp = true
                            AudioUtils.runFfmpegCommand(audioSpeed, f)
                        }
                        f.setSavingProgress(50)
                        AudioUtils.setSavingText(f.savingDialogBinding, f.getString(R.string.fading_out_audio))
                    } else {
                        f.context?.let { f.string(R.string.selected_fade_out_time_is_same_as_current_fade_out_time, it) }
                    }
                } else {
                    f.context?.let { f.string(R.string.selected_fade_out_time_is_larger_than_audio_duration, it) }
                }
            }
            2 -> {
                // DONE WITH CHANGE SPEED
                f.mainActivity?.logAnalyticsEvent("speed_done_in_trimmed_audio")
                // A speedValue of "-1", or one equal to lastSpeed, is rejected and the dialog
                // stays open.
                if (f.speedValue != "-1" && f.lastSpeed != f.speedValue) {
                    f.mainActivity?.logAnalyticsEvent("changing_speed_in_trimmed_audio_loading")
                    // The input is audioPaths[selectedIndex] when no operation is set or it is
                    // fadein, fadeout or volume. After a speed edit it is the last entry of
                    // audioPaths, and for any other operation value it is an empty string.
                    f.context?.let { context ->
                        val pathToSave = f.operation?.let { currentOperation ->
                            when (currentOperation) {
                                "fadein" -> f.audioPaths[f.selectedIndex]
                                "fadeout" -> f.audioPaths[f.selectedIndex]
                                "volume" -> f.audioPaths[f.selectedIndex]
                                "speed" -> f.audioPaths.last()
                                else -> ""
                            }
                        } ?: f.audioPaths[f.selectedIndex]

                        val audioFormat = f.audioFormat
                        val outputPath = if (audioFormat != null && f.context != null) {
                            f.context?.let { AudioUtils.createOutputFile(it, audioFormat, null) }
                        } else {
                            null
                        }
                        f.speedOutputPath = outputPath!!.path

                        // atempo runs through -filter_complex with its output labelled [aout], and
                        // -map selects that label as the stream written. Both the input path and
                        // the filter text carry literal quote characters. With speedValue "1.5",
                        // the filter reads atempo=1.5[aout].
                        val audioSpeed = arrayOf(
                            "-y", "-i", "\"" + pathToSave + "\"",
                            "-filter_complex", "\"atempo=${f.speedValue}[aout]\"",
                            "-map", "[aout]", f.speedOutputPath
                        )

                        Log.d("TAG", "audioSpeed: ${audioSpeed.joinToString(" ")}")
                        // Only isSpeedOp is raised for this run.
                        f.isSpeedOp = true
                        f.isVolumeOp = false
                        f.isFadeInOp = false
                        f.isFadeOutOp = false
                        Log.d("TAG", "changeSpeed: ${f.operation}")
                        Log.d("TAG", "changeSpeed: ${audioSpeed.joinToString(" ")}")

                        AudioUtils.runFfmpegCommand(audioSpeed, f)
                    }

                    // This branch dismisses the dialog after the command is started, whereas the
                    // fade and volume branches dismiss it before building the command.
                    dialog.dismiss()
                    f.setSavingProgress(50)
                    AudioUtils.setSavingText(f.savingDialogBinding, f.getString(R.string.changing_speed))
                } else {
                    f.context?.let { f.string(R.string.selected_speed_is_same_as_current_speed, it) }
                }
            }
            else -> {
                // DONE WITH VOLUME CHANGES
                f.mainActivity?.logAnalyticsEvent("volume_changes_done_in_trimmed_audio")
                // Volume has no range check; only an unchanged value is rejected.
                if (f.lastVolume != f.volume) {
                    dialog.dismiss()
                    f.mainActivity?.logAnalyticsEvent("changing_volume_in_trimmed_audio_loading")

                    f.context?.let { context ->
                        // Resolves the source path when no edit has been applied yet
                        if (f.operation == null) {
                            AudioUtils.getRealPathFromUri(context, f.audioUri!!)
                        }

                        val audioFormat = f.audioFormat
                        val outputPath = if (audioFormat != null && f.context != null) {
                            f.context?.let { AudioUtils.createOutputFile(it, audioFormat, null) }
                        } else {
                            null
                        }

                        f.volumeOutputPath = outputPath!!.path

                        // The volume filter scales sample amplitude by f.volume, so volume=1.5
                        // gives 150% and volume=0.5 halves it.
                        val audioSpeed = arrayOf(
                            "-y", "-i", "\"" + f.audioPaths[f.selectedIndex] + "\"",
                            "-af", "volume=${f.volume}",
                            f.volumeOutputPath
                        )
                        Log.d("TAG", "changeVolume: ${audioSpeed.joinToString(" ")}")

                        // Only isVolumeOp is raised for this run.
                        f.isVolumeOp = true
                        f.isSpeedOp = false
                        f.isFadeInOp = false
                        f.isFadeOutOp = false
                        AudioUtils.runFfmpegCommand(audioSpeed, f)
                    }
                    // Unlike the other branches, the progress is set only when a context is
                    // available and the label string resolves.
                    f.context?.let { context ->
                        ContextCompat.getString(context, R.string.changing_volume)?.let {
                            f.setSavingProgress(50)
                        }
                    }
                    // With no context, the label argument is null.
                    AudioUtils.setSavingText(
                        f.savingDialogBinding,
                        f.context?.let { ContextCompat.getString(it, R.string.changing_volume) }
                    )
                } else {
                    f.context?.let { f.string(R.string.selected_volume_is_same_as_current_volume, it) }
                }
            }
        }
    }
}
