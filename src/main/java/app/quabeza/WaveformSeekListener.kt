/*
 * Turns a user drag on a waveform into a seek on its player, and moves the marker and both time
 * labels to match. Changes made with fromUser false, or made before keepScreenOn is true, are
 * ignored, so progress set from code does not cause another seek.
 */
package app.quabeza

import android.util.Log
import utils.AudioUtils
import app.waveform.OnSeekListener
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import java.util.HashMap

/**
 * seekAction 0 drives the first player from waveform. Any other value drives the second
 * player from waveform2.
 */
class WaveformSeekListener(private val fragment: QuabeZaFragment, private val seekAction: Int) : OnSeekListener {

    override fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        when (seekAction) {
            0 -> {
                fragment.apply {
                    if (fromUser && keepScreenOn) {
                        // A drag on the first waveform clears isSplitInProgress, which
                        // PlayerPreparedListener set to true.
                        isSplitInProgress = false
                        val markerMap1 = HashMap<Float, String>()

                        when {
                            // This uses the same edge rule as the seek buttons: under 0.5 the
                            // marker goes to 1.5, and over 99.5 it stays at 99.5.
                            progress < 0.5 -> markerMap1[1.5f] = ""

                            progress > 99.5 -> markerMap1[99.5f] = ""

                            else -> markerMap1[progress] = ""
                        }
                        binding.waveform.setMarker(markerMap1)
                        // Progress is a percentage of the duration, so a 200000 ms track dragged
                        // to 37.5 seeks to 75000 ms; toInt drops any fractional millisecond.
                        val time = (mediaPlayer1!!.duration * progress / 100).toInt()
                        mediaPlayer1!!.seekTo(time)
                        binding.currentTimeText.text =
                            AudioUtils.formatDuration(mediaPlayer1!!.currentPosition)
                        binding.selectedTimeText.text =
                            AudioUtils.formatDuration(mediaPlayer1!!.currentPosition)
                    }
                }
            }

            else -> {
                fragment.apply {
                    if (fromUser && keepScreenOn) {
                        val markerMap2 = HashMap<Float, String>()

                        when {
                            progress < 0.5 -> markerMap2[1.5f] = ""

                            progress > 99.5 -> markerMap2[99.5f] = ""

                            else -> markerMap2[progress] = ""
                        }
                        binding.waveform2.setMarker(markerMap2)
                        // The second waveform uses the same percentage mapping against
                        // mediaPlayer2's duration but leaves isSplitInProgress alone.
                        val time = (mediaPlayer2!!.duration * progress / 100).toInt()
                        mediaPlayer2!!.seekTo(time)
                        Log.d("Audio Split", "waveform one dragged")
                        binding.currentTimeText.text =
                            AudioUtils.formatDuration(mediaPlayer2!!.currentPosition)
                        binding.selectedTimeText.text =
                            AudioUtils.formatDuration(mediaPlayer2!!.currentPosition)
                    }
                }
            }
        }
    }
}
