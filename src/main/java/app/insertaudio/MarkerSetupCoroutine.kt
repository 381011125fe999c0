/*
 * After a pause, readies the waveform screen once the fragment's MediaPlayer is set up. It hides
 * the loading view, shows the start and end times, places a single marker on the waveform and then
 * enables the insert button.
 */
package app.insertaudio

import android.util.Log
import android.view.View
import com.example.bravevel.ui.fragments.home.insert_audio.InsertAudioFragment
import kotlinx.coroutines.delay
import utils.AudioUtils
import java.util.HashMap

class MarkerSetupCoroutine(private val fragment: InsertAudioFragment) {
    private suspend fun handleClick() {
        delay(1500)
        // All setup is skipped if the fragment's view is gone or not visible.
        if(fragment.view?.visibility == View.VISIBLE) {
            fragment.binding.loadingView.visibility = View.GONE
            fragment.binding.waveformSeekBar.setWaveWidth(4f)
            fragment.binding.waveformSeekBar.setMaxProgress(100f)
            val someTime = fragment.mediaPlayer.duration
            fragment.binding.tvStartTime.text = AudioUtils.formatDuration(0)
            Log.d("TAG", "createMediaPlayer: $someTime")
            fragment.binding.tvEndTime.text = AudioUtils.formatDuration(fragment.mediaPlayer.duration)
            val marker = HashMap<Float, String>()
            Log.d(fragment.logTag, "createMediaPlayer: ${fragment.markerPosition}")
            if (fragment.markerPosition == 0.0) {
                // No saved position: put the marker in the middle of the waveform
                val disp = fragment.binding.waveformSeekBar.maxProgress / 2
                marker[disp] = ""
                fragment.binding.waveformSeekBar.setMarker(marker)
                // Saves the middle as seconds; for example, a 90000 ms track gives 45.0.
                fragment.markerPosition = fragment.mediaPlayer.duration.toDouble() / 2 / 1000
            } else {
                // markerPosition is in seconds and duration in milliseconds. For example, 30 s
                // into a 120000 ms track with maxProgress 100 puts the marker at 30000 / 120000 *
                // 100 = 25.
                marker[(fragment.markerPosition * 1000 / fragment.mediaPlayer.duration * fragment.binding.waveformSeekBar.maxProgress).toFloat()] = ""
                fragment.binding.waveformSeekBar.setMarker(marker)
            }
            fragment.binding.btnInsert.isEnabled = true
            fragment.binding.btnInsert.isClickable = true
        }
    }

    suspend fun run() = handleClick()
}
