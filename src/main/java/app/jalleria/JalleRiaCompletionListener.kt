/*
 * Resets one of the screen's two players when its playback finishes: it pauses, rewinds to 0, sets
 * the matching seek bar to zero and restores the play icon. Variant 0 targets mediaPlayer2 and the
 * reduced controls; any other value targets mediaPlayer and the original controls.
 */
package app.jalleria

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.noise_reducer.JalleRiaFragment

class JalleRiaCompletionListener(
    private val fragment: JalleRiaFragment,
    private val variant: Int,
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
        when (variant) {
            0 -> {
                fragment.getFragmentBinding().reducedSeekBar.progress = 0f
                fragment.mediaPlayer2!!.pause()
                fragment.mediaPlayer2!!.seekTo(0)
                fragment.getFragmentBinding().audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
            }
            else -> {
                fragment.getFragmentBinding().originalSeekBar.progress = 0f
                fragment.mediaPlayer!!.pause()
                fragment.mediaPlayer!!.seekTo(0)
                fragment.getFragmentBinding().btnPlayPause.setImageResource(R.drawable.ic_play)
            }
        }
    }
}
