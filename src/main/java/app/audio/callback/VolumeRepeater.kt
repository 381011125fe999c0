package app.audio.callback

import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import utils.AudioUtils

/**
 * Posted actions of [AudioToVideo], chosen by [kind]: 0 loading state, 1/2/5/7/8 close the saving
 * or loading dialog, 3 enables undo, 4 disables redo, 6 and 9 step the volume up and down while
 * the button is held (re-posting themselves every 100 ms).
 */
class VolumeRepeater(val video: AudioToVideo, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> video.binding.loader.visibility = if (video.mediaPlayer == null) View.VISIBLE else View.GONE
            1, 2, 7, 8 -> AudioUtils.dismissDialog(video.dialog, video.savingBinding.root)
            3 -> video.enableUndo()
            4 -> video.disableRedo()
            5 -> video.binding.loader.visibility = View.GONE
            6, 9 -> {
                val step = if (kind == 6) 0.05f else -0.05f
                video.volumeLevel = (video.volumeLevel + step).coerceIn(0f, 2f)
                video.volumeValue = String.format(java.util.Locale.US, "%.2f", video.volumeLevel)
                video.mediaPlayer?.setVolume(video.volumeLevel.coerceAtMost(1f), video.volumeLevel.coerceAtMost(1f))
                video.volumeHandler.postDelayed(this, 100)
            }
        }
    }
}
