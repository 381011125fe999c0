/*
 * Handles the confirm and cancel buttons of the merge screen's fade-in, fade-out and trim bottom
 * sheets, with kind choosing the branch. The fade branches and trim done each check the chosen
 * values against the player duration and create an output file with AudioUtils.createOutputFile.
 * They then set one mode flag on the fragment to true and the others to false, pass an ffmpeg
 * argument array to AudioUtils.runFfmpegCommand and show the saving dialog. The mode flags set
 * here are the ones MergeEffectCoroutine branches on. Every command reads fileList[position], the
 * current history entry. Trim cancel throws away the running job and reloads the player.
 */
package app.merge

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.util.Log
import android.view.View
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment

/** kind: 0 = fade in done, 1 = fade out done, 2 = trim cancel, anything else = trim done. */
class MergeDialogAction(
    private val fragment: MergeAudiosFragment,
    private val dialog: BottomSheetDialog?,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    private fun perform() {
        val f = fragment
        val g = dialog
        when (kind) {
            0 -> {
                f.mainActivity?.logAnalyticsEvent("merge_audio_fade_in_done_click")

                // The selected length is parsed as a float and compared with the duration in
                // seconds. Example: "5.7" against 5400 ms is rejected. A non-numeric string
                // throws here, outside any try.
                if (f.fadeInSelected.toFloat() <= f.mediaPlayer.duration / 1000f) {
                    // Choosing the fade length already stored in fadeInValue only shows a toast,
                    // so ffmpeg is not run again for the same result.
                    if (f.fadeInValue != f.fadeInSelected) {
                        // The fade branches expect a non-null dialog here.
                        g!!.dismiss()
                        f.mainActivity?.logAnalyticsEvent("changing_fade_in_merged_audio_loading")
                        try {

                            val duration = f.mediaPlayer.duration

                            if (f.context != null) {
                                // The result of the when is discarded. Only a null operation calls
                                // getRealPathFromUri, and that call needs outputUri to be
                                // non-null.
                                when (f.operation) {
                                    null -> AudioUtils.getRealPathFromUri(
                                        f.context!!,
                                        f.outputUri!!
                                    )

                                    "trim" -> {}
                                    "fadeout" -> {}
                                    else -> {}
                                }
                                // A null file from createOutputFile throws on the !!, which lands
                                // in the catch below.
                                f.fadeInPath = AudioUtils.createOutputFile(f.context!!, f.fileName, null)!!.path


                                // Whole-second form of the outer check; e.g. "5.9" becomes 5 and a
                                // duration of 6200 ms becomes 6, so the command is built.
                                if (f.fadeInSelected.toFloat()
                                        .toInt() > duration / 1000
                                ) {
                                    f.context?.let {
                                        AudioUtils.showToast(
                                            it,
                                            f.getString(R.string.can_t_apply_fadein)
                                        )
                                    }

                                } else {
                                    // Applies afade in from 0 s for fadeInSelected seconds to the
                                    // current history entry and writes the result to fadeInPath;
                                    // -y lets ffmpeg overwrite that file.
                                    val command =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            f.fileList[f.position],
                                            "-af",
                                            "afade=t=in:st=0:d=${f.fadeInSelected}",
                                            f.fadeInPath
                                        )
                                    Log.d("TAG", "audioSpeed: ${command.joinToString(" ")}")
                                    // Fade-in becomes the only active mode, which decides how the
                                    // finished output is recorded.
                                    f.isTrimMode = false
                                    f.isFadeOutMode = false
                                    f.isFadeInMode = true
                                    f.isMergeMode = false
                                    AudioUtils.runFfmpegCommand(command, f)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("TAG", "fadeIn failed", e)
                            f.context?.let {
                                AudioUtils.showToast(
                                    it,
                                    "Couldn't apply fade in, something went wrong"
                                )
                            }
                            // Returning here skips showSaving, so no progress dialog opens after a
                            // failure.
                            return

                        }
                        // Reached whenever the try finished without an exception.
                        MergeAudiosFragment.showSaving(f)
                        AudioUtils.setSavingText(
                            f.savingDialogBinding,
                            f.getString(R.string.processing)
                        )

                    } else {
                        f.context?.let {
                            AudioUtils.showToast(
                                it,
                                f.getString(R.string.selected_fade_in_time_is_same_as_current_fade_in_time)
                            )
                        }
                    }
                } else {
                    f.context?.let {
                        AudioUtils.showToast(
                            it,
                            f.getString(R.string.selected_fade_in_time_is_larger_than_audio_duration)
                        )
                    }
                }
            }

            1 -> {
                f.mainActivity?.logAnalyticsEvent("merge_audio_fade_out_done_click")

                if (f.fadeOutSelected.toFloat() <= f.mediaPlayer.duration / 1000f) {
                    // The same-value guard as fade in, this time against fadeOutValue.
                    if (f.fadeOutValue != f.fadeOutSelected) {
                        g!!.dismiss()
                        try {

                            // endPercent is scaled to a percent and back, so fadeOutStart becomes
                            // endPercent times the duration in seconds; e.g. 0.5 and 10000 ms give
                            // 5.0.
                            val newEndPercent = f.endPercent * 100f
                            f.fadeOutStart =
                                ((newEndPercent * f.mediaPlayer.duration) / 100).toFloat() / 1000

                            if (f.context != null) {
                                when (f.operation) {
                                    null -> AudioUtils.getRealPathFromUri(
                                        f.context!!,
                                        f.outputUri!!
                                    )

                                    "trim" -> {}
                                    "fadein" -> {}
                                    else -> {}
                                }
                                f.fadeOutPath = AudioUtils.createOutputFile(f.context!!, f.fileName, null)!!.path

                                // Integer division gives whole seconds; e.g. 10500 ms gives 10,
                                // and with a fade of "3.5" the line below sets fadeOutStart to 10
                                // - 3 = 7.0.
                                val duration = f.mediaPlayer.duration / 1000

                                val startTime = (f.fadeOutStart - f.fadeOutSelected.toFloat())
                                f.fadeOutStart -= f.fadeOutSelected.toFloat()
                                // Whole seconds: the fade length is truncated before subtracting.
                                f.fadeOutStart = (duration - f.fadeOutSelected.toFloat().toInt()).toFloat()

                                if (f.fadeOutStart.toInt() > duration) {
                                    f.context?.let {
                                        AudioUtils.showToast(
                                            it,
                                            f.getString(R.string.can_t_apply_fadeout)
                                        )
                                    }

                                } else {
                                    // Applies afade out from fadeOutStart for fadeOutSelected
                                    // seconds, so with the numbers above the fade covers 7 s to
                                    // 10.5 s.
                                    val command =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            f.fileList[f.position],
                                            "-af",
                                            "afade=t=out:st=${f.fadeOutStart}:d=${f.fadeOutSelected}",
                                            f.fadeOutPath
                                        )
                                    Log.d("TAG", "audioSpeed: ${command.joinToString(" ")}")
                                    // Fade-out becomes the only active mode.
                                    f.isTrimMode = false
                                    f.isMergeMode = false
                                    f.isFadeInMode = false
                                    f.isFadeOutMode = true
                                    AudioUtils.runFfmpegCommand(command, f)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("TAG", "fadeOut failed", e)
                            f.context?.let {
                                AudioUtils.showToast(
                                    it,
                                    "Couldn't apply fade out, something went wrong"
                                )
                            }
                            return

                        }
                        MergeAudiosFragment.showSaving(f)
                        AudioUtils.setSavingText(
                            f.savingDialogBinding,
                            f.getString(R.string.processing)
                        )

                    } else {
                        f.context?.let {
                            AudioUtils.showToast(
                                it,
                                f.getString(R.string.selected_fade_out_time_is_same_as_current_fade_out_time)
                            )
                        }
                    }
                } else {
                    f.context?.let {
                        AudioUtils.showToast(
                            it,
                            f.getString(R.string.selected_fade_out_time_is_larger_than_audio_duration)
                        )
                    }
                }
            }

            2 -> {
                // Cancel does nothing while the loader is visible.
                if (f.loadingBinding.loader.visibility != View.VISIBLE) {
                    f.mainActivity?.logAnalyticsEvent("trim_merged_audio_cancel")
                    // Stops trimJob, then releases the player and removes seekRunnable so the
                    // handler no longer polls a released player.
                    f.trimJob?.cancel()
                    g?.dismiss()

                    f.isProcessing = false
                    f.mediaPlayer?.let {
                        f.mediaPlayer.release()
                        f.handler.removeCallbacks(f.seekRunnable)
                    }
                    f.resetPlayer()
                    // Reloads outputUri into a fresh player, passing the temp file path when one
                    // exists.
                    f.loadAudio(f.outputUri, f.tempFile?.path)
                }

            }

            else -> {
                // Done is also ignored while the loader is visible.
                if (f.loadingBinding.loader.visibility != View.VISIBLE) {
                    f.mainActivity?.logAnalyticsEvent("trim_merged_audio_done")
                    f.trimJob?.cancel()
                    g?.dismiss()
                    f.isTrimMode = true
                    f.isProcessing = false
                    try {
                        // A pause failure is ignored so that processing still goes ahead.
                        if (f.mediaPlayer?.isPlaying == true) {
                            f.mediaPlayer.pause()
                        }
                    } catch (e: Exception) {

                    }
                    f.mainActivity?.logAnalyticsEvent("processing_trim_merged_audio")
                    MergeAudiosFragment.showSaving(f)
                    AudioUtils.setSavingText(
                        f.savingDialogBinding,
                        f.getString(R.string.processing)
                    )
                    f.mediaPlayer?.let {
                        val startTimeString: String? = try {
                            if (f.mediaPlayer.duration <= 0) {
                                Log.e("TAG", "Invalid MediaPlayer state or duration")
                                // return@let leaves the whole mediaPlayer block, so no trim
                                // command is built.
                                return@let
                            }
                            // startPercent is a fraction of the duration in ms; e.g. 0.25 of 8000
                            // ms gives 2000 ms, which formatDuration turns into a time string.
                            val startTime = (f.startPercent * f.mediaPlayer.duration).toInt()
                            AudioUtils.formatDuration(startTime)
                        } catch (e: Exception) {

                            null
                        }

                        // The end time is only computed when the start time was; otherwise an
                        // empty string is passed.
                        val endTimeString: String? = if (startTimeString != null) {
                            try {
                                val endTime = (f.endPercent * f.mediaPlayer.duration).toInt()
                                AudioUtils.formatDuration(endTime)
                            } catch (e: Exception) {
                                ""
                            }
                        } else ""

                        if (f.context != null) {
                            when (f.operation) {
                                null -> f.outputUri?.let {
                                    AudioUtils.getRealPathFromUri(
                                        f.context!!,
                                        it
                                    )
                                }

                                "fadein" -> {}
                                "fadeout" -> {}
                                else -> {}
                            }

                            f.trimPath = AudioUtils.createOutputFile(f.context!!, f.fileName, null)!!.path

                            try {
                                // The command puts -ss and -to after the input; the input path is
                                // wrapped in literal quote characters.
                                val command = arrayOf(
                                    "-y",
                                    "-i",
                                    "\"${f.fileList[f.position]}\"",
                                    "-ss",
                                    startTimeString ?: "",
                                    "-to",
                                    "$endTimeString",
                                    "${f.trimPath}"
                                )
                                Log.d("TAG", "trimAudio: ${command.joinToString(" ")}")
                                // Trim becomes the only active mode.
                                f.isMergeMode = false
                                f.isTrimMode = true
                                f.isFadeInMode = false
                                f.isFadeOutMode = false
                                AudioUtils.runFfmpegCommand(command, f)
                            } catch (e: Exception) {
                                f.context?.let {
                                    AudioUtils.showToast(
                                        it,
                                        "Couldn't trim, something went wrong"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
