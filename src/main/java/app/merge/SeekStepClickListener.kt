/*
 * Moves the fragment's media player one second back or forward on a tap and keeps the time labels,
 * waveform progress and marker in line with the new position. Both branches convert the player's
 * millisecond position and duration to seconds and check that there is a full second of room. They
 * then derive the new time and the waveform percentage from the same value before seeking.
 */
package app.merge

import android.view.View
import androidx.core.content.ContextCompat
import app.velvara.binding.MergeAudiosBinding
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import utils.AudioUtils

/** Moves playback one second back (mode 0) or one second forward (any other mode). */
class SeekStepClickListener(
    private val fragment: MergeAudiosFragment,
    private val binding: MergeAudiosBinding,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("merge_audio_minus")
                fragment.mediaPlayer?.let { player ->
                    val currentSeconds = player.currentPosition / 1000f
                    val durationSeconds = player.duration / 1000f
                    // Less than one second from the start nothing happens, so a tap never seeks
                    // below 0; at 0.6 s the tap is ignored.
                    if (currentSeconds >= 1f) {
                        val newTime = ((currentSeconds - 1f) * 1000).toInt()
                        binding.timeText.text = AudioUtils.formatDuration(newTime)
                        binding.durationText.text = AudioUtils.formatDuration(player.duration)
                        // Progress is a percentage: stepping back from 10 s of a 40 s track gives
                        // (10 - 1) / 40 * 100 = 22.5.
                        binding.waveform.progress = (currentSeconds - 1f) / durationSeconds * 100f
                        player.seekTo(newTime)
                        fragment.context?.let { context ->
                            fragment.binding.waveform.markerColor =
                                ContextCompat.getColor(context, R.color.light_green)
                        }
                        // The marker is placed at the progress just set, so it sits where playback
                        // now is.
                        fragment.binding.waveform.setMarker(
                            hashMapOf(binding.waveform.progress to "")
                        )
                    }
                }
            }

            else -> {
                fragment.mainActivity?.logAnalyticsEvent("merge_audio_plus")
                fragment.mediaPlayer?.let { player ->
                    val currentSeconds = player.currentPosition / 1000f
                    val durationSeconds = player.duration / 1000f
                    // Forward is allowed up to exactly one second before the end: from 39 s of 40
                    // s the new time is 40000 ms and progress is 100.
                    if (currentSeconds <= durationSeconds - 1f) {
                        val newTime = ((currentSeconds + 1f) * 1000).toInt()
                        binding.timeText.text = AudioUtils.formatDuration(newTime)
                        binding.durationText.text = AudioUtils.formatDuration(player.duration)
                        binding.waveform.progress = (currentSeconds + 1f) / durationSeconds * 100f
                        player.seekTo(newTime)
                        fragment.context?.let {
                            fragment.binding.waveform.markerColor =
                                ContextCompat.getColor(it, R.color.light_green)
                        }
                        fragment.binding.waveform.setMarker(
                            hashMapOf(
                                binding.waveform.progress to ""
                            )
                        )
                    }
                }
            }
        }
    }
}
