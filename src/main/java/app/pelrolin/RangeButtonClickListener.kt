package app.pelrolin

import android.util.Log
import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import app.velvara.binding.FragmentPelroLinBinding
import utils.formatDuration
import utils.showToast
/**
 * action 0 is the left-minus button, 1 is left-plus, 2 is right-minus, and any other value is
 * right-plus. The fractions are positions from 0 to 1 of the media duration.
 */
class RangeButtonClickListener(
    private val fragment: PelroLinFragment,
    private val binding: FragmentPelroLinBinding,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("left_video2audio_minus_click")
                // mediaPlayer is lateinit; nothing to do until it is set
                if (fragment.mediaPlayer != null) {
                    val totalDuration = fragment.mediaPlayer!!.duration / 1000 // Convert to seconds
                    val currentPosition = fragment.mediaPlayer!!.currentPosition / 1000 // Convert to seconds
                    // This reduces to leftFraction × totalDuration in seconds. For example, 0.25 ×
                    // 120 s gives 30 s. totalDuration is whole seconds, so 125,900 ms counts as
                    // 125.
                    val currentTime = fragment.rangeStart * 100 * (totalDuration * 1000) / 100 / 1000

                    // Step back one second unless playback is at the end
                    val adjustedTime = if (currentPosition != totalDuration) {
                        currentTime - 1
                    } else {
                        currentTime
                    }

                    val leftPositionFraction = adjustedTime / totalDuration.toFloat()
                    // A result of 0 or less is rejected, so this button never puts the left handle
                    // at exactly 0. For example, 1 s of 120 s gives 0/120, which is refused.
                    if (leftPositionFraction > 0) {
                        fragment.rangeStart = leftPositionFraction
                        // The right fraction is re-read from the view before setRange, so a drag
                        // already made on the view is not undone.
                        fragment.rangeEnd = binding.cropWindowTrim.rightValue
                        binding.cropWindowTrim.setRange(fragment.rangeStart, fragment.rangeEnd)

                        // This is a position in milliseconds. For example, 0.25 × 120000 gives a
                        // seek to 30000.
                        val pos = (fragment.rangeStart * 100 * fragment.mediaPlayer!!.duration / 100).toInt()
                        val startTime: String = formatDuration(pos)
                        binding.tvCropWindowLeft.text = startTime
                        fragment.mediaPlayer!!.seekTo(pos)
                        fragment.refreshWaveform()
                    }
                }
            }

            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("left_video2audio_plus_click")
                if (fragment.mediaPlayer != null) {
                    // diff is the selected length in milliseconds. Moving a handle inward is
                    // allowed only while more than 1000 ms is selected.
                    val diff =
                        fragment.rangeEnd * 100 * fragment.mediaPlayer!!.duration / 100 - fragment.rangeStart * 100 * fragment.mediaPlayer!!.duration / 100
                    Log.d("AUDIO EDITOR TAG", "onViewCreated: difff $diff")
                    if (diff > (1000)) {
                        val totalDuration = fragment.mediaPlayer!!.duration / 1000 // Convert to seconds
                        val currentPosition = fragment.mediaPlayer!!.currentPosition / 1000 // Convert to seconds
                        val currentTime = fragment.rangeStart * 100 * (totalDuration * 1000) / 100 / 1000

                        val adjustedTime = currentTime + 1
                        val leftPositionFraction = adjustedTime / totalDuration.toFloat()
                        // The left handle must stay strictly below the right one.
                        if (leftPositionFraction < fragment.rangeEnd) {
                            fragment.rangeStart = leftPositionFraction
                            fragment.rangeEnd = binding.cropWindowTrim.rightValue
                            binding.cropWindowTrim.setRange(fragment.rangeStart, fragment.rangeEnd)

                            val pos =
                                (fragment.rangeStart * 100 * fragment.mediaPlayer!!.duration / 100).toInt()
                            val startTime: String = formatDuration(pos)
                            binding.tvCropWindowLeft.text = startTime
                            fragment.mediaPlayer!!.seekTo(pos)
                            fragment.refreshWaveform()
                        }
                    }else{
                        fragment.context?.let {
                            showToast(
                                it,fragment.getString(R.string.can_t_move_the_slider_because_selected_duration_is_less_than_1_seconds)
                            )
                        }
                    }
                }
            }

            2 -> {
                fragment.mainActivity?.logAnalyticsEvent("right_video2audio_minus_click")
                if (fragment.mediaPlayer != null) {
                    val diff =
                        fragment.rangeEnd * 100 * fragment.mediaPlayer!!.duration / 100 - fragment.rangeStart * 100 * fragment.mediaPlayer!!.duration / 100
                    Log.d("AUDIO EDITOR TAG", "onViewCreated: difff $diff")
                    if (diff > (1000)) {
                        val totalDuration = fragment.mediaPlayer!!.duration / 1000 // Convert to seconds
                        val currentPosition = fragment.mediaPlayer!!.currentPosition / 1000 // Convert to seconds

                        // Check if the right fraction, one second back, stays greater than left fraction
                        if (fragment.rangeStart < ((fragment.rangeEnd * 100 * fragment.mediaPlayer!!.duration / 100 / 1000).toInt() - 1).toFloat() / totalDuration) {
                            // Despite its name, this holds the right edge in whole seconds,
                            // truncated. For example, 0.5 × 125000 / 1000 gives 62, which becomes
                            // 61/125 = 0.488.
                            val newRightFraction =
                                (fragment.rangeEnd * 100 * fragment.mediaPlayer!!.duration / 100 / 1000).toInt()
                            var adjustedRightFraction =
                                (newRightFraction - 1).toFloat() / totalDuration
                            fragment.rangeEnd = adjustedRightFraction

                            // Update the leftFraction to match the current left value in rangeView
                            fragment.rangeStart = binding.cropWindowTrim.leftValue

                            // Update the rangeView with new left and right fractions
                            binding.cropWindowTrim.setRange(fragment.rangeStart, fragment.rangeEnd)

                            // Calculate the new right position based on the adjusted fraction
                            var rightPosition =
                                ((fragment.rangeEnd * 100 - 3) * fragment.mediaPlayer!!.duration / 100).toInt()

                            // Format the right time based on the adjusted fraction
                            val seekR = formatDuration((fragment.rangeEnd * 100 * fragment.mediaPlayer!!.duration / 100).toInt())
                            binding.tvCropWindowRight.text = seekR

                            // Seek to the calculated position in the media player
                            fragment.mediaPlayer!!.seekTo(rightPosition)

                            // Update other UI elements
                            fragment.refreshWaveform()
                        }
                    }else{
                        fragment.context?.let {
                            showToast(
                                it,fragment.getString(R.string.can_t_move_the_slider_because_selected_duration_is_less_than_2_seconds)
                            )
                        }
                    }
                }
            }

            else -> { // Right plus button
                // Check if mediaPlayer is set before accessing its properties
                fragment.mainActivity?.logAnalyticsEvent("right_video2audio_plus_click")
                if (fragment.mediaPlayer != null) {
                    val totalDuration = fragment.mediaPlayer!!.duration / 1000 // Convert to seconds
                    val currentPosition = fragment.mediaPlayer!!.currentPosition / 1000 // Convert to seconds

                    // Check if the current position is within bounds and adjust accordingly
                    if (currentPosition <= totalDuration + 1 && fragment.rangeEnd < 1.0f) {
                        val newRightFraction =
                            (fragment.rangeEnd * 100 * fragment.mediaPlayer!!.duration / 100 / 1000).toInt()
                        // Because rightFraction is below 1, newRightFraction is at most
                        // totalDuration, so the result never exceeds 1.0. Sitting on the last
                        // whole second, for example 120 of 120, gives exactly 1.0.
                        var adjustedRightFraction =
                            if (newRightFraction == totalDuration)
                                (newRightFraction).toFloat() / totalDuration
                            else
                                (newRightFraction + 1).toFloat() / totalDuration
                        fragment.rangeEnd = adjustedRightFraction

                        // Update the leftFraction to match the current left value in rangeView
                        fragment.rangeStart = binding.cropWindowTrim.leftValue

                        // Update the rangeView with the new left and right fractions
                        binding.cropWindowTrim.setRange(fragment.rangeStart, fragment.rangeEnd)

                        // Calculate the new right position based on the adjusted fraction
                        var rightPosition =
                            ((fragment.rangeEnd * 100 - 3) * fragment.mediaPlayer!!.duration / 100).toInt()

                        // Format the right time based on the adjusted fraction
                        val seekR = formatDuration((fragment.rangeEnd * 100 * fragment.mediaPlayer!!.duration / 100).toInt())
                        binding.tvCropWindowRight.text = seekR

                        // Seek to the calculated position in the media player
                        fragment.mediaPlayer!!.seekTo(rightPosition)

                        // Update other UI elements
                        fragment.refreshWaveform()
                    }
                }
            }
        }
    }

}
