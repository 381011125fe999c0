/*
 * Turns seek bar movement into a playback position for one of three host fragments, reading
 * progress as a percentage of the player's duration. For example, a duration of 240000 and
 * progress 25 give 240000 * 25 / 100 = 60000. Branches 0 and the default respond only to user
 * drags and also update a time label. Branch 1 forwards every change to AlveLioFragment. The start
 * and stop tracking callbacks do nothing.
 */
package app.audio.callback

import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import com.example.audioeditor.ui.fragments.home.volume_boost.AlveLioFragment
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import utils.AudioUtils

/**
 * type selects the host: 0 is AudioToVideo, 1 is AlveLioFragment, and anything else is
 * LibraryAudioPlayerFragment. fragment must be of the matching class.
 */
class PlaybackSeekListener(private val type: Int, private val fragment: Fragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (type) {
            0 -> {
                if (fromUser) {
                    val videoFragment = fragment as AudioToVideo
                    // The multiplication comes before the integer division, so fractions of a
                    // percent are not lost first.
                    val seekPosition = videoFragment.mediaPlayer.duration * progress / 100

                    videoFragment.mediaPlayer.seekTo(seekPosition)
                    videoFragment.getBinding().tvTime.text =
                        "${AudioUtils.formatDuration(seekPosition)}/${AudioUtils.formatDuration(videoFragment.mediaPlayer.duration)}"
                }
            }

            // Unlike the other branches this ignores fromUser, so changes made in code are
            // forwarded too. Any exception, including a failed cast, is swallowed.
            1 -> {
                try {

                    AudioUtils.logDebug("testing tag progress change $progress")

                    (fragment as AlveLioFragment).onSeekBarChanged(progress)

                } catch (e: Exception) {

                }

            }

            else -> {
                if (fromUser) {
                    try {
                        val audioPlayerFragment = (fragment as LibraryAudioPlayerFragment)

                        // 0x64 is 100. When mediaPlayer is null the position falls back to 0, the
                        // label shows 0 and the seekTo call below is skipped.
                        val duration =
                            (audioPlayerFragment.mediaPlayer?.duration)?.times(
                                progress
                            )?.div(0x64) ?: 0

                        audioPlayerFragment.getBinding().durationText.text =
                            AudioUtils.formatDuration(duration)
                        audioPlayerFragment.mediaPlayer?.seekTo(duration)
                    } catch (e: Exception) {
                        AudioUtils.logDebug(e)
                    }

                }
            }
        }
    }

    /**
     * No action is needed when a drag starts or ends; seeking happens in onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
