/*
 * Waits one second, then swaps the loading bar for the waveform, fills the time labels from the
 * media player and applies a selection, all only if the fragment's view is still visible. A
 * pending trim or cut restore takes priority, and its flag is cleared so the restore happens once;
 * otherwise a default trim from 0.25 to 0.75 is applied. waveformLoaded is set only at the end.
 */
package app.trim.audio

import android.media.MediaPlayer
import android.view.View
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import kotlinx.coroutines.delay
import utils.AudioUtils

internal suspend fun trimAudioProgressCoroutine(
    fragment: TrimAudioFragment,
    mediaPlayer: MediaPlayer
) {
    delay(1000)
    // The delay can outlive the view, so the binding is touched only while a view exists and is
    // visible.
    if (fragment.view != null && fragment.view!!.visibility == View.VISIBLE) {
        fragment.binding.progressBar2.visibility = View.GONE
        fragment.binding.waveform.visibility = View.VISIBLE
        fragment.binding.hostLayout.visibility = View.VISIBLE
        fragment.binding.waveform.waveWidth = 4f
        fragment.binding.waveform.maxProgress = 100f
        val duration = mediaPlayer.duration
        fragment.binding.timeText.text =
            AudioUtils.formatDuration(mediaPlayer.currentPosition)
        fragment.binding.totalTimeText.text =
            AudioUtils.formatDuration(mediaPlayer.duration)
        // The *100 and /100 cancel out, so a ratio of 0.25 on a 200000 ms track gives 50000 ms.
        val start_loc = (fragment.startRatio * 100 * duration / 100).toInt()
        val end_loc = (fragment.endRatio * 100 * duration / 100).toInt()
        fragment.binding.startTimeText.text =
            AudioUtils.formatDuration(start_loc)
        fragment.binding.endTimeText.text =
            AudioUtils.formatDuration(end_loc)
        if (fragment.restoreTrimSelection) {
            fragment.restoreTrimSelection = false
            fragment.applyTrimSelection(fragment.startRatio, fragment.endRatio)
        } else if (fragment.restoreCutSelection) {
            fragment.restoreCutSelection = false
            fragment.applyCutSelection(fragment.startRatio, fragment.endRatio)
        } else {
            fragment.applyTrimSelection(0.25f, 0.75f)
        }
        fragment.waveformLoaded = true
    }
}
