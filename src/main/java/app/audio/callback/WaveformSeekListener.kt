/*
 * Turns waveform seek-bar progress on a 0 to 100 scale into a MediaPlayer seek position in
 * milliseconds. The constructor's progress value chooses the bar: 0 handles the trim sheet and
 * also moves a light-green marker to the new point, while any other value only seeks the main
 * player.
 */
package app.audio.callback

import android.view.View
import androidx.core.content.ContextCompat
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import app.waveform.OnSeekListener
import java.util.HashMap

class WaveformSeekListener(val video: AudioToVideo, val progress: Int) : OnSeekListener {

    override fun onProgressChanged(
        waveformSeekBar: WaveformSeekBar,
        progress: Float,
        loader: Boolean,
    ) {
        // this.progress is the constructor value, because the callback's own Float parameter is
        // also named progress.
        when (this.progress) {
            0 -> {
                // For the trim sheet, seeking happens only when loader is true and video is in
                // trim mode.
                if (loader && video.isTrimMode) {
                    // While the trim loader is visible, progress changes do not move the player.
                    if (video.trimBinding.loader.visibility == View.VISIBLE) return
                    // The progress is turned into milliseconds: 25 on a 200000 ms track seeks to
                    // 50000.
                    val toSeek = progress * video.mediaPlayer!!.duration / 100
                    video.mediaPlayer!!.seekTo(toSeek.toInt())
                    video.context?.let {
                        video.trimBinding.waveformBottomSheet.markerColor =
                            ContextCompat.getColor(it, R.color.light_green)
                    }
                    val waveformMarker: HashMap<Float, String> = HashMap()
                    // A new single-entry map keyed by the progress value replaces any earlier
                    // marker.
                    waveformMarker[progress] = ""
                    video.trimBinding.waveformBottomSheet.setMarker(waveformMarker)
                }
            }

            else -> {
                // The main waveform seeks only when loader is true, using the same
                // progress-to-milliseconds scaling.
                if (loader) {
                    val toSeek = progress * video.mediaPlayer!!.duration / 100
                    video.mediaPlayer!!.seekTo(toSeek.toInt())
                }
            }
        }
    }
}
