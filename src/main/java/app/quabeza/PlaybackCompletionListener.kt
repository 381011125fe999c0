/*
 * Resets a player and its waveform once playback reaches the end, choosing by completionAction
 * between the first player with waveform and the second with waveform2. Each path rewinds the
 * waveform progress to zero, puts the marker back near the start, pauses the player, seeks it to 0
 * and restores the play icon. PlayerPreparedListener attaches this listener with action 0.
 */
package app.quabeza

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import java.util.HashMap

/**
 * completionAction 0 resets the first player and waveform when playback ends. Any other
 * value resets the second player and waveform2.
 */
class PlaybackCompletionListener(
    private val fragment: QuabeZaFragment,
    private val completionAction: Int
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        when (completionAction) {
            0 -> {
                fragment.apply {
                    try {
                        // With progress just set to 0, the when below takes its first branch and
                        // places the marker at 1.5 rather than at 0.
                        binding.waveform.progress = 0f
                        val markerMap1 = HashMap<Float, String>()

                        when {
                            binding.waveform.progress < 1 -> markerMap1[1.5f] = ""

                            binding.waveform.progress > 99.5 -> markerMap1[99f] = ""

                            else -> markerMap1[binding.waveform.progress] = ""
                        }
                        binding.waveform.setMarker(markerMap1)
                        binding.currentTimeText.text = "00:00"
                        // The player is paused and rewound to 0, so the next play press starts
                        // from the beginning.
                        mediaPlayer1!!.pause()
                        mediaPlayer1!!.seekTo(0)
                        binding.btnPlayPause.setImageResource(R.drawable.play_button)
                    } catch (e: Exception) {
                        // Any failure in the reset, including a null mediaPlayer1 at !!, ends here
                        // and only calls clearKeepScreenOn.
                        clearKeepScreenOn()
                    }
                }
            }

            else -> {
                fragment.apply {
                    binding.waveform2.progress = 0f
                    val markerMap2 = HashMap<Float, String>()

                    when {
                        binding.waveform2.progress < 1 -> markerMap2[1.5f] = ""

                        binding.waveform2.progress > 99.5 -> markerMap2[99f] = ""

                        else -> markerMap2[binding.waveform2.progress] = ""
                    }
                    binding.waveform2.setMarker(markerMap2)
                    mediaPlayer2!!.pause()
                    mediaPlayer2!!.seekTo(0)
                    binding.btnPlayPause.setImageResource(R.drawable.play_button)
                }
            }
        }
    }
}
