/*
 * Routes seek-bar, range-handle and slider callbacks from the audio editor screens to one
 * fragment, chosen by the integer kind given at construction. Each callback method maps kind to
 * fragments on its own, so one number names different screens in different methods: 0 is
 * AudioToVideo for slider and handle events but AudioCompressFragment for waveform seeks. Most
 * branches cast the held fragment, turn a percentage or fraction into a millisecond position from
 * its MediaPlayer duration and seek there. Some branches also move a waveform marker or update
 * time labels and trim state. The fragment's player and binding must be ready before events
 * arrive, or the reads throw unless the branch catches them.
 */
package app.audio.recorder

import android.media.MediaPlayer
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.audio.adapters.ProgressListener
import app.range.MotionListener
import app.ruler.SliderListener
import app.waveform.OnSeekListener
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.audio_to_video.AudioToVideo
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat
import com.example.audioeditor.ui.fragments.home.equalizer.EqualizerFragment
import com.example.audioeditor.ui.fragments.home.insert_audio.InsertAudioFragment
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import com.example.audioeditor.ui.fragments.home.volume_boost.AlveLioFragment
import utils.AudioUtils

/**
 * kind must match the fragment type under the mapping of every callback that can fire; a mismatch
 * makes the cast throw ClassCastException, which only the try-wrapped branches catch.
 */
class WaveformSeekListener(
    private val kind: Int,
    private val fragment: Fragment
) : ProgressListener,
    MotionListener,
    SliderListener,
    OnSeekListener
{

    // Shows the slider value as a percent label and stores it as a two-decimal fraction in
    // pitchValue; whole values drop the decimal, so 150.0 becomes "150%" and pitchValue "1.50",
    // and 25.0 becomes "25%" and "0.25".
    override fun onValueChanged(value: Float) {
        // kind 0 targets AudioToVideo; every other kind targets MixAudioFragment.
        when (kind) {
            0 -> {
                // The text is parsed back to a float below, so it must stay a plain number without
                // the percent sign; the format call uses the default locale.
                val text = if (value % 1f == 0f) value.toInt().toString() else value.toString()
                val f = fragment as AudioToVideo
                f.bindingg().progressNumber.setText("$text%")
                f.pitchValue = "%.2f".format(text.toFloat()/100)
            }
            else -> {
                val text = if (value % 1f == 0f) value.toInt().toString() else value.toString()
                val f = fragment as MixAudioFragment
                f.bindingg().progressNumber.setText("$text%")
                f.pitchValue = "%.2f".format(text.toFloat()/100)
            }
        }
    }

    // Seeks the player only for user drags; progress is a percentage of duration, so progress 25
    // on a 200000 ms track seeks to 50000 ms.
    override fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        // Here 0 is AudioCompressFragment, 1 ConvertFormat, 2 EqualizerFragment, 3
        // InsertAudioFragment, 4 MergeAudiosFragment, 5 MixAudioFragment, 6 AudioSpeedFragment, 7
        // TextToAudioFragment, 8 TrimAudioFragment and anything else AlveLioFragment; only 2, 3
        // and 7 catch exceptions.
        when (kind) {
            0 -> {
                if (fromUser) {
                    val f = fragment as AudioCompressFragment
                    val duration = f.mediaPlayer.duration
                    // The product is a Float and toInt truncates, so 12.5 percent of 1001 ms gives
                    // 125.125 and seeks to 125 ms.
                    val seekToPosition = (duration * progress) / 100
                    f.mediaPlayer.seekTo(seekToPosition.toInt())
                }
            }
            1 -> {
                if (fromUser) {
                    val f = fragment as ConvertFormat
                    val duration = f.mediaPlayer.duration
                    val seekToPosition = (duration * progress) / 100
                    f.mediaPlayer.seekTo(seekToPosition.toInt())
                }
            }
            2 -> {
                if (fromUser) {
                    try {
                        val f = fragment as EqualizerFragment
                        val duration = f.mediaPlayer.duration
                        val seekToPosition = (duration * progress) / 100
                        f.mediaPlayer.seekTo(seekToPosition.toInt())
                    } catch (e: Exception) {
                        AudioUtils.logDebug(e)
                    }
                }
            }
            3 -> {
                if (fromUser) {
                    try {
                        val f = fragment as InsertAudioFragment

                        // The marker colour is reapplied on every drag, but only while the
                        // fragment has a context.
                        f.context?.let {
                            f.bindingg().waveform1.setMarkerColor(
                                ContextCompat.getColor(it, R.color.light_green))
                        }
                        // The marker is kept off the very ends: below 0.5 it is drawn at 1.5,
                        // above 99.5 at 99.0, otherwise at progress; the seek below still uses the
                        // raw progress.
                        val markerList: HashMap<Float, String> = HashMap()
                        if (progress < 0.5f) {
                            markerList[1.5f] = ""
                        } else if (progress > 99.5f) {
                            Log.d(f.logTag, "onProgressChanged: dgdfdf")
                            markerList[99.0f] = ""
                        } else {
                            markerList[progress] = ""
                        }
                        f.bindingg().waveform1.setMarker(markerList)
                        // nothing is seeked while the player is not set up yet
                        val player: MediaPlayer? = try {
                            // Reading the player before it is assigned throws
                            // UninitializedPropertyAccessException, which becomes null.
                            f.mediaPlayer
                        } catch (e: UninitializedPropertyAccessException) {
                            null
                        }
                        player?.duration?.let {
                            val duration = it

                            val seekToPosition = (duration * progress) / 100
                            f.mediaPlayer.seekTo(seekToPosition.toInt())

                            // Both labels and selectedStart take the position the player reports
                            // after the seek, not the computed one; selectedStart is in seconds,
                            // so 50000 ms becomes 50.0.
                            f.bindingg().tvCurrentTime.text = AudioUtils.formatDuration(f.mediaPlayer.currentPosition)
                            f.bindingg().tvTimeStart2.text = AudioUtils.formatDuration(f.mediaPlayer.currentPosition)
                            f.selectedStart =
                                f.mediaPlayer.currentPosition.toDouble() / 1000 // Convert milliseconds to seconds
                        }
                    } catch (e: Exception) {
                        AudioUtils.logDebug(e)
                    }
                }
            }
            4 -> {
                if (fromUser) {
                    val f = fragment as MergeAudiosFragment
                    val duration = f.mediaPlayer.duration
                    val seekToPosition = (duration * progress) / 100
                    f.mediaPlayer.seekTo(seekToPosition.toInt())
                    f.context?.let {
                        f.bindingg().eqProgressSeek1.setMarkerColor(
                            ContextCompat.getColor(it, R.color.light_green))
                    }
                    // Unlike kind 3, the marker sits at the raw progress with no clamping, and the
                    // seek runs before the marker is moved.
                    val markerList: HashMap<Float, String> = HashMap()
                    markerList[progress] = ""
                    f.bindingg().eqProgressSeek1.setMarker(markerList)
                }
            }
            5 -> {
                if (fromUser) {
                    val f = fragment as MixAudioFragment
                    val duration = f.mediaPlayer.duration
                    val seekToPosition = (duration * progress) / 100
                    f.mediaPlayer.seekTo(seekToPosition.toInt())

                }
            }
            6 -> {
                if (fromUser) {
                    val f = fragment as AudioSpeedFragment
                    val duration = f.mediaPlayer.duration
                    val seekToPosition = (duration * progress) / 100
                    f.mediaPlayer.seekTo(seekToPosition.toInt())

                }
            }
            7 -> {
                if (fromUser) {
                    try {
                        val f = fragment as TextToAudioFragment

                        val duration = f.mediaPlayer.duration

                        val seekToPosition = (duration * progress) / 100
                        f.mediaPlayer.seekTo(seekToPosition.toInt())
                    } catch (e: Exception) {
                        AudioUtils.logDebug(e)
                    }
                }
            }
            8 -> {
                if (fromUser) {
                    // This branch uses binding rather than bindingg() and sets markerColor as a
                    // property instead of through setMarkerColor.
                    val f = fragment as TrimAudioFragment
                    val duration = f.mediaPlayer.duration
                    val seekToPosition = (duration * progress) / 100
                    f.mediaPlayer.seekTo(seekToPosition.toInt())
                    f.context?.let {
                        f.binding.waveform.markerColor = ContextCompat.getColor(it, R.color.light_green)
                    }
                    val markerList: HashMap<Float, String> = HashMap()
                    markerList[progress] = ""
                    f.binding.waveform.setMarker(markerList)
                }
            }
            else -> {
                if (fromUser) {
                    // Every kind above 8, and any negative kind, lands here.
                    val f = fragment as AlveLioFragment
                    val duration = f.mediaPlayer.duration
                    val seekToPosition = (duration * progress) / 100
                    f.mediaPlayer.seekTo(seekToPosition.toInt())
                }
            }
        }
    }

    // Handles the left range handle; percent * 100 * duration / 100 reduces to percent * duration,
    // so percent is read as a fraction: 0.25 on a 200000 ms track gives 50000 ms. The value is
    // stored on the fragment before seeking.
    override fun onMotionX(percent: Float) {
        // kind 0 is AudioToVideo, 1 MergeAudiosFragment, 2 EditAudioFragment and anything else
        // TrimAudioFragment; only kind 1 catches exceptions.
        when (kind) {
            0 -> {
                val f = fragment as AudioToVideo
                f.leftPercent = percent
                val duration = f.mediaPlayer.duration
                val seekToPosition = (percent * 100 * duration / 100).toInt()
                f.mediaPlayer.seekTo(seekToPosition)
            }
            1 -> {
                try {
                    val f = fragment as MergeAudiosFragment
                    f.left = percent
                    val duration = f.mediaPlayer.duration
                    val seekToPosition = (percent * 100 * duration / 100).toInt()
                    f.mediaPlayer.seekTo(seekToPosition)
                } catch (e: Exception){
                    AudioUtils.logDebug(e)
                }
            }
            2 -> {
                val f = fragment as EditAudioFragment
                f.leftPercent = percent
                val duration = f.mediaPlayer.duration
                val seekToPosition = (percent * 100 * duration / 100).toInt()
                f.mediaPlayer.seekTo(seekToPosition)
            }
            else -> {
                val f = fragment as TrimAudioFragment
                f.cropLeft = percent
                val duration = f.mediaPlayer.duration
                val seekToPosition = (percent * 100 * duration / 100).toInt()
                // The start label shows the handle's computed position even when the player is not
                // moved.
                f.binding.startTimeText.text = AudioUtils.formatDuration(seekToPosition)
                // Trim-in mode jumps to the new start, trim-out mode returns to 0, and with
                // neither flag set the player stays put.
                if (f.isTrimInMode) {
                    f.mediaPlayer.seekTo(seekToPosition)
                } else if (f.isTrimOutMode) {
                    f.mediaPlayer.seekTo(0)
                }
                // Running playback, whole or selection, is restarted through restartPlayback after
                // the player has been moved.
                if (f.isPlaying || f.isPlayingSelection) {
                    f.restartPlayback()
                }
            }
        }
    }

    // Handles the right handle with the same kind mapping as onMotionX; for kinds 0 to 2 the seek
    // lands 5 percent of the duration before the handle, so 0.5 on a 200000 ms track seeks to
    // 90000 ms. A handle below 0.05 gives a negative position, which is passed to seekTo
    // unchanged.
    override fun onMotionY(percent: Float) {
        when (kind) {
            0 -> {
                val f = fragment as AudioToVideo
                f.rightPercent = percent
                val duration = f.mediaPlayer.duration
                val seekToPosition = ((percent * 100 - 5) * duration / 100).toInt()
                f.mediaPlayer.seekTo(seekToPosition)
            }
            1 -> {
                try {
                    val f = fragment as MergeAudiosFragment
                    f.top = percent
                    val duration = f.mediaPlayer.duration
                    val seekToPosition = ((percent * 100 - 5) * duration / 100).toInt()
                    f.mediaPlayer.seekTo(seekToPosition)
                } catch (e: Exception){
                    AudioUtils.logDebug(e)
                }
            }
            2 -> {
                val f = fragment as EditAudioFragment
                f.topPercent = percent
                val duration = f.mediaPlayer.duration
                val seekToPosition = ((percent * 100 - 5) * duration / 100).toInt()
                f.mediaPlayer.seekTo(seekToPosition)
            }
            else -> {
                val f = fragment as TrimAudioFragment
                f.cropRight = percent
                val duration = f.mediaPlayer.duration
                // In trim-in mode moving the end handle seeks to the start handle position from
                // cropLeft, not to the end, while the end label still shows the end position.
                val startPosition = f.cropLeft * 100 * duration / 100
                val seekToPosition = (percent * 100 * duration / 100).toInt()
                f.binding.endTimeText.text = AudioUtils.formatDuration(seekToPosition)
                if (f.isTrimInMode) {
                    f.mediaPlayer.seekTo(startPosition.toInt())
                } else if (f.isTrimOutMode) {
                    f.mediaPlayer.seekTo(0)
                }
                if (f.isPlaying || f.isPlayingSelection) {
                    f.restartPlayback()
                }
                Log.d("TAG", "rightTogglePositionChanged: paths list ${f.audioPaths}")

            }
        }
    }
}
