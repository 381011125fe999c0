/*
 * Applies one audio edit, chosen by kind, to the fragment's current history file when invoked:
 * fade-in for 0, fade-out for 1, and volume for any other kind. Each branch first checks the
 * request against the playing media's duration and the value already applied, and shows a toast
 * instead of processing when a check fails. An accepted request dismisses the dialog, stores a new
 * temporary mp3 path on the fragment, builds an ffmpeg argument array, and sets the fragment's
 * three effect flags so exactly one is true. It then runs the command with the fragment, sets
 * progress to 50 and updates the saving text.
 */
package app.pelrolin

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.util.Log
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import utils.AudioUtils
import java.io.File

/**
 * Implements () -> Unit, so an instance can be passed wherever a no-argument callback is accepted;
 * kind is read only when invoked.
 */
class EffectAction(
    private val fragment: PelroLinFragment,
    private val dialog: BottomSheetDialog,
    private val kind: Int,
) : () -> Unit {

    override operator fun invoke() {
        when (kind) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("fade_in_video2audio_done")
                // The player's duration is in milliseconds; dividing by 1000f gives seconds with a
                // fraction, and mediaPlayer must be non-null or `!!` throws.
                val audioLength =
                    fragment.mediaPlayer!!.duration / 1000f
                // Both sides are fractional seconds, so a 5.9 s fade is rejected against a 5500 ms
                // clip (5.9 > 5.5).
                if (fragment.fadeInValue.toFloat() <= audioLength) {
                    // Asking for the fade length already applied only shows a toast and starts no
                    // processing.
                    if (fragment.appliedFadeInValue != fragment.fadeInValue) {
                        dialog.dismiss()
                        // The start is built from rangeStart and the duration in milliseconds, and
                        // the final division by 1000 puts it in the same seconds unit the afade
                        // filter gets below.
                        fragment.fadeInStart =
                            fragment.rangeStart * 100 * fragment.mediaPlayer!!.duration / 100 / 1000
                        fragment.context?.apply {
                            if (fragment.appliedEffect == null) {
                                AudioUtils.getRealPathFromUri(this, fragment.videoUri!!)
                            }
                            // A previously applied effect needs no extra handling here.
                            when (fragment.appliedEffect) {
                                "fadein" -> {}

                                "fadeout" -> {}

                                "volume" -> {}

                                "speed" -> {}
                            }
                            // videoModel must be set; otherwise file is null and the `!!` on the
                            // next line throws before any command runs.
                            val file: File? = if (fragment.videoModel != null) {
                                fragment.context?.let {
                                    AudioUtils.createOutputFile(it, "mp3", "temp_audio_" + AudioUtils.currentTimestamp())
                                }
                            } else {
                                null
                            }
                            // outputPath is stored on the fragment before the command is built,
                            // because the command's last argument reads it back.
                            fragment.outputPath = file!!.path
                            // -y lets ffmpeg overwrite the output, and the input is the current
                            // history entry wrapped in literal double quotes; afade takes a start
                            // time and a duration.
                            val command = arrayOf(
                                "-y",
                                "-i",
                                "\"" + fragment.pathHistory.get(fragment.historyIndex) + '"'.toString(),
                                "-af",
                                "afade=t=in:st=" + fragment.fadeInStart + ":d=" + fragment.fadeInValue,
                                fragment.outputPath
                            )
                            Log.d("TAG", "audioSpeed: ${command.joinToString(" ")}")
                            // Set before the run starts, so the fragment, which runFfmpegCommand
                            // receives, holds the fade-in state while it runs.
                            fragment.isVolumeChange = false
                            fragment.isFadeIn = true
                            fragment.isFadeOut = false
                            AudioUtils.runFfmpegCommand(
                                command,
                                fragment
                            )

                        }
                        fragment.getString(R.string.processing_50)
                        // This progress update sits outside the context block, so it runs even
                        // when context was null and no command ran.
                        fragment.updateProgress(50)
                        AudioUtils.setSavingText(
                            fragment.saving,
                            fragment.getString(R.string.processing)
                        )
                    } else {
                        fragment.context?.let {
                            AudioUtils.showToast(
                                it,
                                fragment.getString(R.string.selected_fade_in_time_is_same_as_current_fade_in_time)
                            )
                        }
                    }
                } else {
                    fragment.context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.selected_fade_in_time_is_larger_than_audio_duration)
                        )
                    }
                }
            }

            1 -> {
                // Fade-out logs no analytics event, unlike the other two kinds.
                val audioLength =
                    fragment.mediaPlayer!!.duration / 1000f
                // This uses the same fractional-second comparison as the fade-in check.
                if (fragment.fadeOutValue.toFloat() <= audioLength) {
                    if (fragment.appliedFadeOutValue != fragment.fadeOutValue) {
                        dialog.dismiss()
                        // This first gives the position of rangeEnd; it is moved back by the fade
                        // length before the command is built.
                        fragment.fadeOutStart =
                            fragment.rangeEnd * 100 * fragment.mediaPlayer!!.duration / 100 / 1000
                        fragment.context?.apply {
                            if (fragment.appliedEffect == null) {
                                AudioUtils.getRealPathFromUri(this, fragment.videoUri!!)
                            }
                            // A previously applied effect needs no extra handling here.
                            when (fragment.appliedEffect) {
                                "fadein" -> {}

                                "fadeout" -> {}

                                "volume" -> {}

                                "speed" -> {}

                            }
                            val file: File? = if (fragment.videoModel != null) {
                                fragment.context?.let {
                                    AudioUtils.createOutputFile(it, "mp3", "temp_audio_" + AudioUtils.currentTimestamp())
                                }
                            } else {
                                null
                            }
                            fragment.outputPath = file!!.path
                            val maxValues = fragment.mediaPlayer!!.duration / 1000
                            val difference = fragment.fadeOutValue.toFloat()
                            // Moving the start back makes the fade finish at rangeEnd: with
                            // rangeEnd at 30 s and a 5 s fade, st=25 and d=5.
                            fragment.fadeOutStart = fragment.fadeOutStart - difference
                            val command = arrayOf(
                                "-y",
                                "-i",
                                "\"" + fragment.pathHistory.get(fragment.historyIndex) + '"'.toString(),
                                "-af",
                                "afade=t=out:st=" + fragment.fadeOutStart + ":d=" + fragment.fadeOutValue,
                                fragment.outputPath
                            )
                            Log.d("TAG", "audioSpeed: ${command.joinToString(" ")}")
                            fragment.isVolumeChange = false
                            fragment.isFadeIn = false
                            fragment.isFadeOut = true
                            AudioUtils.runFfmpegCommand(
                                command,
                                fragment
                            )
                        }
                        fragment.getString(R.string.processing_50)
                        fragment.updateProgress(50)
                        AudioUtils.setSavingText(
                            fragment.saving,
                            fragment.getString(R.string.processing)
                        )
                    } else {
                        fragment.context?.let {
                            AudioUtils.showToast(
                                it,
                                fragment.getString(R.string.selected_fade_out_time_is_same_as_current_fade_out_time)
                            )
                        }
                    }
                } else {
                    fragment.context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.selected_fade_out_time_is_larger_than_audio_duration)
                        )
                    }
                }
            }

            else -> {
                // Volume has no duration check; only a change from the applied level is required.
                fragment.mainActivity?.logAnalyticsEvent("volume_video2audio_done")
                if (fragment.appliedVolumeLevel != fragment.volumeLevel) {
                    dialog.dismiss()
                    fragment.context?.apply {
                        if (fragment.appliedEffect == null) {
                            AudioUtils.getRealPathFromUri(this, fragment.videoUri!!)
                        }
                        // A previously applied effect needs no extra handling here.
                        when (fragment.appliedEffect) {
                            "fadein" -> {}

                            "fadeout" -> {}

                            "volume" -> {}

                            "speed" -> {}
                        }
                        val file: File? = if (fragment.videoModel != null) {
                            fragment.context?.let {
                                AudioUtils.createOutputFile(it, "mp3", "temp_audio_" + AudioUtils.currentTimestamp())
                            }
                        } else {
                            null
                        }
                        fragment.outputPath = file!!.path
                        val command = arrayOf(
                            "-y",
                            "-i",
                            "\"" + fragment.pathHistory.get(fragment.historyIndex) + '"'.toString(),
                            "-af",
                            "volume=" + fragment.volumeLevel,
                            fragment.outputPath
                        )
                        Log.d("TAG", "changeVolume: ${command.joinToString(" ")}")
                        // Only the volume flag is true, marking this run as a volume change rather
                        // than a fade.
                        fragment.isVolumeChange = true
                        fragment.isFadeIn = false
                        fragment.isFadeOut = false
                        AudioUtils.runFfmpegCommand(
                            command,
                            fragment
                        )
                    }
                    fragment.getString(R.string.processing_50)
                    fragment.updateProgress(50)
                    AudioUtils.setSavingText(
                        fragment.saving,
                        fragment.getString(R.string.processing)
                    )
                } else {
                    fragment.context?.let {
                        AudioUtils.showToast(
                            it,
                            fragment.getString(R.string.selected_volume_is_same_as_current_volume)
                        )
                    }
                }
            }
        }
    }
}
