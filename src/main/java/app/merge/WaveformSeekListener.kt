/*
 * Listens to waveform seek bars on two screens, with kind choosing the fragment and binding types.
 * Only changes made by the user take effect. Progress, a percent, is turned into milliseconds of
 * the player's duration. The player then seeks there, the time labels are updated and a single
 * light-green marker is placed at the progress value. The merge branch clamps the position and
 * catches errors; the other branch does neither.
 */
package app.merge

import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.velvara.binding.FragmentPelroLinBinding
import app.velvara.binding.MergeAudiosBinding
import utils.AudioUtils
import app.waveform.OnSeekListener
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import com.example.audioeditor.ui.fragments.home.video_to_audio.PelroLinFragment
import java.util.HashMap

/** kind: 0 = merge audios screen, anything else = video to audio screen. */
class WaveformSeekListener(
    private val fragment: Fragment,
    private val target: Any,
    private val kind: Int,
) : OnSeekListener {

    /**
     * kind 0 casts fragment to MergeAudiosFragment and target to MergeAudiosBinding. Any other
     * kind casts them to PelroLinFragment and FragmentPelroLinBinding. A mismatched pair
     * throws ClassCastException, which only the kind 0 branch catches.
     */
    override fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        if (kind == 0) {
            if (fromUser) {
                try {
                    val merge = fragment as MergeAudiosFragment
                    val binding = target as MergeAudiosBinding

                    val totalDuration = merge.mediaPlayer.duration
                    // E.g. progress 25 with an 8000 ms duration gives a seek to 2000 ms.
                    val seekPosition = ((progress * totalDuration) / 100).toFloat()
                    // The position is clamped to the range 0 to duration. currentTime shows the
                    // clamped time and endTime shows the total duration.
                    if (seekPosition >= totalDuration) {
                        val duration = totalDuration
                        binding.currentTime.text = AudioUtils.formatDuration(duration)
                        binding.endTime.text = AudioUtils.formatDuration(duration)
                        merge.mediaPlayer.seekTo(duration)
                    } else if (seekPosition > 0) {
                        binding.currentTime.text = AudioUtils.formatDuration(seekPosition.toInt())
                        binding.endTime.text = AudioUtils.formatDuration(totalDuration)
                        merge.mediaPlayer.seekTo(seekPosition.toInt())
                    } else if (seekPosition <= 0) {

                        val duration = 0
                        binding.currentTime.text = AudioUtils.formatDuration(duration)
                        binding.endTime.text = AudioUtils.formatDuration(totalDuration)
                        merge.mediaPlayer.seekTo(duration)
                    }
                    val context = merge.context
                    if (context != null) {
                        // The marker colour is set only while the fragment has a context.
                        merge.binding.waveform.markerColor =
                            ContextCompat.getColor(context, R.color.light_green)
                    }
                    // The waveform is reached through the fragment's own binding rather than
                    // target. The map holds the single current progress key with an empty label.
                    merge.binding.waveform.setMarker(HashMap<Float, String>().apply {
                        put(
                            progress,
                            ""
                        )
                    })
                } catch (e: Exception) {
                    // Cast or player failures are only logged, and the seek is dropped.
                    Log.e("AUDIO EDITOR TAG", "onProgressChanged: seek failed", e)
                }
            }
        } else {
            if (fromUser) {
                Log.d("AUDIO EDITOR TAG", "run: gggggggggggggggggggggg")
                val video = fragment as PelroLinFragment
                val totalDuration = video.mediaPlayer.duration
                // The value is not clamped here: a progress of 100 seeks to the full duration, and
                // negative values are passed through unchanged.
                val seekPosition = ((progress * totalDuration) / 100).toFloat()
                val binding = target as FragmentPelroLinBinding
                // Only currentTime is updated; endTime is left as it is on this screen.
                binding.currentTime.text = AudioUtils.formatDuration(seekPosition.toInt())
                video.mediaPlayer.seekTo(seekPosition.toInt())
                val context = video.context
                if (context != null) {
                    video.binding.waveform.markerColor =
                        ContextCompat.getColor(context, R.color.light_green)
                }
                video.binding.waveform.setMarker(HashMap<Float, String>().apply {
                    put(
                        progress,
                        ""
                    )
                })
            }
        }
    }
}
