/*
 * Handles taps on the trim screen's controls, with one listener per action code. Codes 0 to 3 move
 * the left or right trim handle by one whole second, 4 and 5 answer the quit dialog, 6 confirms
 * the rename dialog and starts the save, and any other code cancels the rename dialog. All state
 * lives on the fragment. The handles cropLeft and cropRight are fractions of the track length, and
 * each tap keeps them in step with the range slider, the time labels and the media player
 * position. Saving turns those fractions into time strings and builds ffmpeg argument arrays that
 * AudioUtils runs: trim-in keeps the selection with one command, while trim-out cuts the parts
 * before and after it and joins them with a third.
 */
package app.trim.audio

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every branch reads and changes the same fragment directly; action fixes which branch a tap
 * takes, so each control gets its own instance with its own code.
 */
class TrimAudioClickListener(val fragment: TrimAudioFragment, val action: Int) :
    View.OnClickListener {

    /**
     * The clicked view is ignored; only action decides what happens.
     */
    override fun onClick(v: View?) {

        // Codes 0 to 3 do nothing unless a player exists and trim-in or trim-out mode is on.
        when(action) {

            // Moves the left handle one second to the left.
            0 -> {

                fragment.mainActivity?.logAnalyticsEvent("trim_in_minus")
                val mp = fragment.mediaPlayer
                if(mp != null) {

                    if (fragment.isTrimInMode == true || fragment.isTrimOutMode == true) {

                        // These are whole seconds, truncated: a 60500 ms track gives 60 here,
                        // while the seek below uses the full 60500 ms.
                        val audioDuration = mp.duration/1000
                        val playdur = fragment.mediaPlayer!!.currentPosition/1000

                        // The ×100, /100, ×1000 and /1000 factors cancel, leaving cropLeft ×
                        // audioDuration, the left handle in seconds; 0.25 of 60 s gives 15.0.
                        val currentValue = fragment.cropLeft*100f*(audioDuration*1000)/100f/1000

                        // Steps back one second unless the playback position in whole seconds
                        // equals the truncated duration, in which case this tap leaves the value
                        // unchanged.
                        var nextValue : Float = if(playdur != audioDuration) {
                            currentValue - 1f
                        } else {
                            currentValue
                        }
                        // Back to a fraction of the truncated length: (15 − 1) / 60 ≈ 0.2333.
                        nextValue /= audioDuration

                        // A result at or below zero is ignored, so this button never puts the left
                        // handle at 0; cropLeft 0.01 of 60 s gives 0.6 − 1 = −0.4, and nothing
                        // changes.
                        if (nextValue > 0f) {

                            fragment.cropLeft = nextValue
                            // The right value is re-read from the slider, so setRange gets both
                            // current values and only the left one moves.
                            fragment.cropRight = fragment.binding.rangeSlider.rightValue

                            fragment.binding.rangeSlider.setRange(
                                fragment.cropLeft,
                                fragment.cropRight
                            )

                            // Millisecond position of the new left handle against the real
                            // duration: 0.2333 × 60500 ≈ 14116 ms. This value both labels the
                            // start time and moves the player.
                            val seek = (fragment.cropLeft *100*fragment.mediaPlayer!!.duration/100).toInt()

                            fragment.binding.startTimeText.text = AudioUtils.formatDuration((seek.toInt()))
                            fragment.mediaPlayer!!.seekTo(seek)
                            // Playback restarts only when something is playing; a paused player
                            // just ends up at the new start.
                            if(fragment.isPlaying || fragment.isPlayingSelection) {
                                fragment.restartPlayback()
                            }
                        }
                    }
                }

            }

            // Moves the left handle one second to the right, but only while more than one second
            // is selected.
            1 -> {

                fragment.mainActivity?.logAnalyticsEvent("trim_in_plus")
                var mp = fragment.mediaPlayer
                if(mp != null) {

                    if (fragment.isTrimInMode == true || fragment.isTrimOutMode == true) {
                        val totalDuration = mp.duration.toFloat()
                        // Selected length in milliseconds, (cropRight − cropLeft) × duration; with
                        // 60000 ms, 0.5 and 0.52 it is 1200.
                        val selectedDiff = fragment.cropRight*100f*totalDuration/100f - fragment.cropLeft*100f*totalDuration/100f
                        Log.d("AUDIO EDITOR TAG", "onViewCreated: difff " + selectedDiff)
                        // Selections of 1000 ms or less cannot shrink, and the toast below says
                        // why the tap did nothing.
                        if (selectedDiff > 1000f) {
                            val audioDuration = fragment.mediaPlayer!!.duration/1000
                            val playdur = fragment.mediaPlayer!!.currentPosition/1000

                            // Left handle in seconds plus one: 0.5 × 60 + 1 = 31, then 31 / 60 ≈
                            // 0.5167 as a fraction.
                            var currentValue = fragment.cropLeft*100*(audioDuration*1000)/100f/1000 + 1f

                            currentValue /= audioDuration
                            // The step is applied only while it stays left of the right handle.
                            // 0.5167 < 0.52 passes, but a step that would reach or cross it is
                            // dropped without a toast.
                            if(currentValue < fragment.cropRight) {
                                fragment.cropLeft = currentValue
                                fragment.cropRight = fragment.binding.rangeSlider.rightValue
                                fragment.binding.rangeSlider.setRange(
                                    fragment.cropLeft,
                                    fragment.cropRight
                                )
                                // Start position in ms against the real duration, used for both
                                // the label and the player.
                                val seek = (fragment.cropLeft * 100 * fragment.mediaPlayer!!.duration / 100f).toInt()

                                fragment.binding.startTimeText.text = AudioUtils.formatDuration(seek.toInt())
                                fragment.mediaPlayer!!.seekTo(seek)
                                if (fragment.isPlaying || fragment.isPlayingSelection) {
                                    fragment.restartPlayback()
                                }
                            }
                        } else {
                            // No toast is shown when the fragment has no context.
                            fragment.context?.let {
                                Toast.makeText(
                                    it,
                                    fragment.getString(R.string.can_t_move_the_slider_because_selected_duration_is_less_than_1_seconds),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        }
                    }
                }
            }

            // Pulls the right handle one second to the left, using the same one-second minimum
            // selection as action 1.
            2 -> {

                fragment.mainActivity?.logAnalyticsEvent("trim_out_minus")
                val mp = fragment.mediaPlayer
                if(mp != null) {

                    if (fragment.isTrimInMode == true || fragment.isTrimOutMode == true) {
                        val totalDuration = mp.duration.toFloat()
                        val selectedDiff = fragment.cropRight*100f*totalDuration/100f - fragment.cropLeft*100f*totalDuration/100f
                        Log.d("AUDIO EDITOR TAG", "onViewCreated: difff " + selectedDiff)
                        // The gap is measured in ms over the real duration, exactly as in action
                        // 1.
                        if (selectedDiff > 1000f) {
                            var audioDuration = fragment.mediaPlayer!!.duration/1000
                            val playdur = fragment.mediaPlayer!!.currentPosition/1000

                            if (fragment.cropLeft < fragment.cropRight) {

                                // Right handle in whole seconds, truncated, minus one: cropRight
                                // 0.5 of 61000 ms gives 30.5 → 30 → 29.
                                var newRightValue = (((fragment.cropRight*100f*mp.duration/100f/1000).toInt() -1f)).toFloat()

                                // As a fraction of the truncated length: 29 / 61 ≈ 0.4754.
                                newRightValue /= audioDuration
                                // This return leaves onClick entirely, so a step that would meet
                                // or pass the left handle changes nothing.
                                if (newRightValue <= fragment.cropLeft) return

                                fragment.cropRight = newRightValue
                                // The left value is re-read from the slider, so only the right one
                                // changes in setRange.
                                fragment.cropLeft = fragment.binding.rangeSlider.leftValue

                                fragment.binding.rangeSlider.setRange(
                                    fragment.cropLeft,
                                    fragment.cropRight
                                )

                                // cropRight × 100 − 3 is a percentage, so the seek lands 3% of the
                                // whole track before the new end: with 60000 ms and cropRight 0.5
                                // that is 30000 − 1800 = 28200 ms.
                                val totalD = mp.duration.toFloat()
                                // seek slightly before the new end point
                                val seek = ((fragment.cropRight*100f - 3f)*totalD/100f).toInt()

                                // The end label shows the exact new end, cropRight × duration in
                                // ms, not the earlier seek position.
                                val seekSliderNew = (fragment.cropRight *100*totalD/100f)
                                fragment.binding.endTimeText.text =  AudioUtils.formatDuration(seekSliderNew.toInt())

                                fragment.mediaPlayer!!.seekTo(seek)

                                if(fragment.isPlaying || fragment.isPlayingSelection) {
                                    fragment.restartPlayback()
                                }
                            }
                        } else {
                            fragment.context?.let {
                                Toast.makeText(
                                    it,
                                    fragment.getString(R.string.can_t_move_the_slider_because_selected_duration_is_less_than_1_seconds),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        }
                    }
                }

            }

            // Pushes the right handle one second to the right; unlike actions 1 and 2, there is no
            // minimum-length check here.
            3 -> {

                fragment.mainActivity?.logAnalyticsEvent("trim_out_plus")
                val mp = fragment.mediaPlayer
                if(mp != null) {

                    if (fragment.isTrimInMode == true || fragment.isTrimOutMode == true) {
                        val audioDuration = mp.duration/1000
                        val playdur = fragment.mediaPlayer!!.currentPosition/1000

                        // cropRight < 1 stops further taps once the handle sits at the end of the
                        // track.
                        if(playdur <= (audioDuration + 1) && fragment.cropRight < 1f) {
                            val totalD = fragment.mediaPlayer!!.duration.toFloat()
                            // Right handle in whole seconds, truncated: 0.5 of 60500 ms gives 30.
                            val currentDuration = ((fragment.cropRight*100f*totalD/100f)/1000).toInt()

                            Log.d("AUDIO EDITOR TAG", "onViewCreated: currentDuration " + currentDuration)
                            Log.d("AUDIO EDITOR TAG", "onViewCreated: audioDuration " + audioDuration)

                            var newRightValue: Float
                            // At the last whole second the value is kept instead of stepped, so
                            // the fraction never exceeds audioDuration / audioDuration = 1. For
                            // example, 0.99 of 60500 ms gives 59, which steps to 60 and becomes
                            // 1.0.
                            if (currentDuration == audioDuration) {
                                newRightValue = currentDuration.toFloat()
                            } else {
                                newRightValue = (currentDuration + 1f)
                            }

                            newRightValue /= audioDuration

                            Log.d("AUDIO EDITOR TAG", "onViewCreated: newCropRight " + newRightValue)

                            fragment.cropRight = newRightValue
                            // The left value is re-read from the slider, so only the right handle
                            // changes.
                            fragment.cropLeft = fragment.binding.rangeSlider.leftValue
                            fragment.binding.rangeSlider.setRange(
                                fragment.cropLeft,
                                fragment.cropRight
                            )
                            // seek slightly before the new end point
                            var seek = ((fragment.cropRight*100f - 3f)*totalD/100f).toInt()

                            // The label gets the exact new end in ms, while the player is sent 3%
                            // of the track earlier, as in action 2.
                            val seekSliderNew = (newRightValue *100*totalD/100f)

                            fragment.binding.endTimeText.text =  AudioUtils.formatDuration(seekSliderNew.toInt())
                            fragment.mediaPlayer!!.seekTo(seek)

                            if(fragment.isPlaying || fragment.isPlayingSelection) {
                                fragment.restartPlayback()
                            }
                        }

                    }
                }

            }

            // "No" on the quit dialog only closes it.
            4 -> {

                fragment.mainActivity?.logAnalyticsEvent("quit_trimming_audio_no")
                fragment.context
                AudioUtils.dismissDialog(fragment.quitDialog,fragment.quitDialogView)
            }

            // "Yes" on the quit dialog leaves the trim screen.
            5 -> {

                fragment.mainActivity?.logAnalyticsEvent("quit_trimming_audio_yes")
                fragment.mainActivity?.logAnalyticsEvent("back_home_from_trim")
                fragment.context

                // Any exception from releasing the player or navigating is swallowed, so the
                // dialog below is still dismissed.
                try {
                    fragment.releasePlayer()
                    val navC = fragment.findNavController()
                    val destination = navC.currentDestination
                    // Pops only while the trim screen is the current destination, so a late tap
                    // after navigation does not pop some other screen.
                    if(destination?.id==R.id.trimAudioFragment){
                        navC.popBackStack()
                    }
                } catch (_: Exception){ }

                AudioUtils.dismissDialog(fragment.quitDialog,fragment.quitDialogView)
            }

            // Rename confirmed: the name is checked, then either an input error is shown or the
            // save starts.
            6 -> {

                fragment.mainActivity?.logAnalyticsEvent("renamed_trimmed_audio_confirmed")
                fragment.context

                val name = fragment.renameDialogBinding.nameInput.text.toString()

                // This is null when no audio format is set; then no branch below matches and the
                // tap does nothing.
                val trimToastText = fragment.audioFormat?.let { format -> AudioUtils.validateFileName(name, format) }

                // The result is matched against exact string literals, so any other returned text
                // is ignored as well.
                when(trimToastText) {

                    "Enter valid name" -> {
                        fragment.context?.let { ctx ->
                            fragment.renameDialogBinding.nameInput.error = ContextCompat.getString(ctx,R.string.please_write_a_valid_name)
                        }
                        // The error is cleared from a main-thread coroutine.
                        CoroutineScope(Dispatchers.Main).launch { clearError(fragment) }
                    }

                    "File exists" -> {
                        fragment.renameDialogBinding.nameInput.error = fragment.context?.let { ctx ->
                            ContextCompat.getString(ctx,R.string.file_with_this_name_already_exists)
                        }
                        // Clears the duplicate-name error 1800 ms later on the main thread, in a
                        // scope that is not tied to the fragment's lifecycle.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(1800)
                            fragment.renameDialogBinding.nameInput.error = null
                        }
                    }

                    "File doesnot exist" -> {

                        // Only the final output file is created under this normalized name.
                        var newName = AudioUtils.normalizeFileName(name)

                        // Trim-in keeps just the selected range with a single ffmpeg run.
                        if (fragment.isTrimInMode) {
                            fragment.pausePlayer()
                            // Both handles go from fractions to ms and are then formatted as times
                            // for ffmpeg; 0.25 × 60000 gives 15000 ms.
                            val startTime = AudioUtils.formatDuration((fragment.cropLeft * fragment.mediaPlayer!!.duration).toInt())
                            val endTime = AudioUtils.formatDuration((fragment.cropRight * fragment.mediaPlayer!!.duration).toInt())

                            fragment.context?.let {
                                if(fragment.operation == null) {
                                    AudioUtils.getRealPathFromUri(it,fragment.audioUri!!)
                                } else {
                                    when(fragment.operation) {
                                        "speed" -> {
                                        }
                                        "volume" -> {
                                        }
                                        "fadein" -> {
                                        }
                                        "fadeout" ->  {
                                        }
                                    }
                                }
                                val outMp3 = fragment.audioFormat?.let { format ->
                                    fragment.context?.let { ctx -> AudioUtils.createOutputFile(ctx, format, newName) }
                                }
                                // outputPath is set first because the command arrays below embed
                                // it.
                                fragment.outputPath = outMp3!!.path
                                Log.d("AUDIO EDITOR TAG", "convertFormat: " + fragment.audioFormat)

                                // Falls back to "128k" when there is no activity or the bitrate
                                // lookup yields null.
                                val bitrate = fragment.activity?.let { activity -> AudioUtils.getSelectedBitrate(activity) } ?: "128k"
                                val aacBitrate = bitrate

                                val Mergecmad : Array<String>

                                // For m4a, the audio is re-encoded to AAC at the chosen bitrate
                                // and any video stream is dropped with -vn. For mp3, only the
                                // bitrate is set. Any other format gets a plain cut, and ffmpeg
                                // picks the codec from the output name.
                                if (fragment.audioFormat == "m4a") {
                                    // Placed after -i, -ss and -to act as output options, so
                                    // ffmpeg decodes from the start and keeps only the range
                                    // between the two times. The paths carry literal double quotes
                                    // inside the argument.
                                    Mergecmad =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            "\"${fragment.audioPaths[fragment.selectedIndex]}\"",
                                            "-ss",
                                            "$startTime",
                                            "-to",
                                            "$endTime",
                                            "-b:a",
                                            aacBitrate,
                                            "-c:a",
                                            "aac",
                                            "-strict",
                                            "experimental",
                                            "-vn",
                                            "\"${fragment.outputPath}\""
                                        )

                                } else if(fragment.audioFormat == "mp3") {
                                    Mergecmad =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            "\"${fragment.audioPaths[fragment.selectedIndex]}\"",
                                            "-ss",
                                            "$startTime",
                                            "-to",
                                            "$endTime",
                                            "-b:a",
                                            aacBitrate,
                                            "\"${fragment.outputPath}\""
                                        )
                                } else {
                                    Mergecmad =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            "\"${fragment.audioPaths[fragment.selectedIndex]}\"",
                                            "-ss",
                                            "$startTime",
                                            "-to",
                                            "$endTime",
                                            "\"${fragment.outputPath}\""
                                        )
                                }

                                // All four save flags are reset before the run starts.
                                fragment.isSaveCompleted = false
                                fragment.isSaveCancelled = false
                                fragment.isSaveFailed = false
                                fragment.isResultShown = false
                                // AudioUtils runs the single trim-in command with the fragment
                                // passed along.
                                AudioUtils.runFfmpegCommand(Mergecmad,fragment)
                            }
                        }

                        // Trim-out removes the selected range instead. It is checked separately
                        // from trim-in, so with both flags set both saves would start.
                        if (fragment.isTrimOutMode) {

                            fragment.pausePlayer()

                            val startTime1 = AudioUtils.formatDuration((fragment.cropLeft * fragment.mediaPlayer!!.duration).toInt())
                            val endTime1 = AudioUtils.formatDuration((fragment.cropRight * fragment.mediaPlayer!!.duration).toInt())

                            // Together with the whole track, 0 to its duration, these bound the
                            // two kept parts: part one runs from startTime2 to startTime1, and
                            // part two from endTime1 to endTime2. A selection of 0.25 to 0.5 of
                            // 60000 ms keeps 0–15000 ms and 30000–60000 ms, 45 s in all.
                            val startTime2 = AudioUtils.formatDuration(0)
                            val endTime2 = AudioUtils.formatDuration(fragment.mediaPlayer!!.duration)

                            fragment.context?.let {

                                if(fragment.operation == null) {
                                    AudioUtils.getRealPathFromUri(it,fragment.audioUri!!)
                                } else {
                                    when(fragment.operation) {
                                        "speed" -> {
                                        }
                                        "volume" -> {
                                        }
                                        "fadein" -> {
                                        }
                                        "fadeout" ->  {
                                        }
                                    }
                                }

                                // two temporary parts (before and after the selection) and the final output
                                val outMp3 = fragment.audioFormat?.let { format ->
                                    fragment.context?.let { ctx -> AudioUtils.createOutputFile(ctx, format, null) }
                                }!!
                                // The first part's file is taken now, so the second part gets its own name.
                                outMp3.createNewFile()
                                // This second temporary file is created without a name, like the
                                // first.
                                val outMp4 = fragment.audioFormat?.let { format ->
                                    fragment.context?.let { ctx -> AudioUtils.createOutputFile(ctx, format, null) }
                                }!!
                                // Only the final file gets the user's name.
                                val outFinal = fragment.audioFormat?.let { format ->
                                    fragment.context?.let { ctx -> AudioUtils.createOutputFile(ctx, format, newName) }
                                }

                                fragment.outputPath = outFinal!!.path
                                // Both part commands are always assigned in the branches below;
                                // this starting value is replaced.
                                var trimOutCmd : Array<String> = emptyArray()

                                val bitrate = fragment.activity?.let { activity -> AudioUtils.getSelectedBitrate(activity) } ?: "128k"
                                val aacBitrate = bitrate
                                val Mergecmad : Array<String>
                                // For m4a, both parts are re-encoded to AAC without a bitrate.
                                // Every other format, mp3 included, cuts both parts without codec
                                // options. Part paths here carry no added quotes.
                                if (fragment.audioFormat == "m4a") {
                                    Mergecmad =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            "\"${fragment.audioPaths[fragment.selectedIndex]}\"",
                                            "-ss",
                                            "$startTime2",
                                            "-to",
                                            "$startTime1",
                                            "-c:a",
                                            "aac",
                                            "-strict",
                                            "experimental",
                                            "-vn",
                                            outMp3.path
                                        )
                                    trimOutCmd =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            "\"${fragment.audioPaths[fragment.selectedIndex]}\"",
                                            "-ss",
                                            "$endTime1",
                                            "-to",
                                            "$endTime2",
                                            "-c:a",
                                            "aac",
                                            "-strict",
                                            "experimental",
                                            "-vn",
                                            outMp4.path
                                        )

                                } else {
                                    // The non-m4a part commands differ from the m4a ones only by
                                    // dropping the codec flags and -vn.
                                    Mergecmad =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            "\"${fragment.audioPaths[fragment.selectedIndex]}\"",
                                            "-ss",
                                            "$startTime2",
                                            "-to",
                                            "$startTime1",
                                            outMp3.path
                                        )
                                    trimOutCmd =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            "\"${fragment.audioPaths[fragment.selectedIndex]}\"",
                                            "-ss",
                                            "$endTime1",
                                            "-to",
                                            "$endTime2",
                                            outMp4.path
                                        )
                                }

                                // The join feeds both parts into the concat filter (n=2 inputs, no
                                // video, one audio stream) and maps its [out] label to the final
                                // file.
                                var cmd2 = emptyArray<String>()

                                Log.d("AUDIO EDITOR TAG", "convertFormat: " + fragment.audioFormat)

                                // m4a and mp3 both add the chosen bitrate to the join; other
                                // formats do not.
                                if (fragment.audioFormat == "m4a") {
                                    cmd2 =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            outMp3.path,
                                            "-i",
                                            outMp4.path,
                                            "-filter_complex",
                                            "[0:a][1:a]concat=n=2:v=0:a=1[out]",
                                            "-map",
                                            "[out]",
                                            "-b:a",
                                            aacBitrate,
                                            "\"${fragment.outputPath}\""
                                        )

                                } else if(fragment.audioFormat == "mp3") {
                                    cmd2 =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            outMp3.path,
                                            "-i",
                                            outMp4.path,
                                            "-filter_complex",
                                            "[0:a][1:a]concat=n=2:v=0:a=1[out]",
                                            "-map",
                                            "[out]",
                                            "-b:a",
                                            aacBitrate,
                                            "\"${fragment.outputPath}\""
                                        )
                                } else {
                                    // Other formats join without a bitrate, so the encoder default
                                    // for the output name applies.
                                    cmd2 =
                                        arrayOf(
                                            "-y",
                                            "-i",
                                            outMp3.path,
                                            "-i",
                                            outMp4.path,
                                            "-filter_complex",
                                            "[0:a][1:a]concat=n=2:v=0:a=1[out]",
                                            "-map",
                                            "[out]",
                                            "\"${fragment.outputPath}\""
                                        )
                                }
                                // Each of the three commands is logged in full before anything
                                // runs.
                                Log.d(
                                    "AUDIO EDITOR TAG",
                                    "trimOutAudio: 111111 " + Mergecmad.joinToString(" ")
                                )
                                Log.d(
                                    "AUDIO EDITOR TAG",
                                    "trimOutAudio: 222222 " + trimOutCmd.joinToString(" ")
                                )
                                Log.d(
                                    "AUDIO EDITOR TAG",
                                    "trimOutAudio: 333333 " + cmd2.joinToString(" ")
                                )

                                // The flags are reset before the first command starts, as in
                                // trim-in.
                                fragment.isSaveCompleted = false
                                fragment.isSaveCancelled = false
                                fragment.isSaveFailed = false
                                fragment.isResultShown = false

                                // cut the first part, then the second part, then join both into the output
                                AudioUtils.executeCommandWithCallback(Mergecmad) {
                                    // Each command starts inside the callback of the one before
                                    // it, so the second part is cut after the first and the join
                                    // comes last.
                                    AudioUtils.executeCommandWithCallback(trimOutCmd) {
                                        // The two part files are stored on the fragment before the
                                        // join starts.
                                        fragment.partFiles = listOf(outMp3, outMp4)
                                        AudioUtils.runFfmpegCommand(cmd2, fragment)
                                    }
                                }
                            }
                        }

                        // These steps run once the commands have been handed to AudioUtils, and
                        // also when neither mode flag is set. The rename dialog closes and the
                        // saving dialog shows 50% with the trimming text.
                        fragment.mainActivity?.logAnalyticsEvent("trimming_audio_file_loading")
                        AudioUtils.dismissDialog(fragment.renameDialog,fragment.renameDialogView)
                        fragment.context?.let { ctx -> ContextCompat.getString(ctx,R.string.trimming_audio) }
                        fragment.setSavingProgress(50)
                        val savingBinding = fragment.savingDialogBinding
                        AudioUtils.setSavingText(
                            savingBinding,
                            fragment.context?.let { ctx -> ContextCompat.getString(ctx,R.string.trimming_audio) }
                        )

                    }
                }
            }

            else -> {

                // Any code not handled above counts as cancelling the rename dialog.
                fragment.mainActivity?.logAnalyticsEvent("renamed_trimmed_audio_cancel")
                fragment.context
                AudioUtils.dismissDialog(fragment.renameDialog,fragment.renameDialogView)
            }


        }


    }
}
