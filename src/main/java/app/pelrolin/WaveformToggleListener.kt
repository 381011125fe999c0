/*
 * Handles drags of the two crop-window toggles, which report positions as fractions of the track.
 * Each drag marks the fragment dirty, stores the fraction in rangeStart or rangeEnd, turns it into
 * milliseconds for a time label, seeks the player and redraws the waveform. The fragment's
 * mediaPlayer must be set before any motion arrives.
 */
package app.pelrolin

import android.util.Log
import app.velvara.binding.FragmentPelroLinBinding
import app.range.MotionListener
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import utils.AudioUtils

class WaveformToggleListener(
    val fragment: PelroLinFragment,
    val binding: FragmentPelroLinBinding
) : MotionListener {

    override fun onMotionX(x: Float) {
        fragment.isDirty = true
        fragment.rangeStart = x
        Log.d("AUDIO EDITOR TAG", "run: lllllllllllllllllllllllllll ${fragment.mediaPlayer!!.currentPosition}")
        // For example, with rangeStart 0.25 and a duration of 200000 ms, this gives 0.25 * 100 *
        // 200000 / 100 = 50000 ms.
        var i =  (fragment.rangeStart*100*fragment.mediaPlayer!!.duration/100f).toInt()

        binding.tvCropWindowLeft.text = AudioUtils.formatDuration(i)
        Log.d("AUDIO EDITOR TAG", "leftTogglePositionChanged: ${ i}")
        Log.d("AUDIO EDITOR TAG", "leftTogglePositionChanged: ${AudioUtils.formatDuration(i)}")
        fragment.mediaPlayer!!.seekTo(  i)
        fragment.refreshWaveform()
        Log.d("TAG", "rightTogglePositionChanged: paths list ${fragment.pathHistory}")
    }

    override fun onMotionY(y: Float) {
        fragment.isDirty = true
        fragment.rangeEnd = y
        Log.d("AUDIO EDITOR TAG", "run: rrrrrrrrrrrrrrrrrrrrrrr ${fragment.mediaPlayer!!.currentPosition}")
        // playback seeks to the left toggle; only the right time label follows this toggle
        var j = (fragment.rangeStart*100*fragment.mediaPlayer!!.duration/100f).toInt()
        // With rangeStart 0.1, rangeEnd 0.6 and a duration of 60000 ms, the right label shows
        // 36000 ms while the player seeks to 6000 ms.
        binding.tvCropWindowRight.text = AudioUtils.formatDuration( (fragment.rangeEnd*100*fragment.mediaPlayer!!.duration/100f).toInt())
        fragment.mediaPlayer!!.seekTo(j)

        fragment.refreshWaveform()
        Log.d("TAG", "rightTogglePositionChanged: paths list ${fragment.pathHistory}")

    }
}
