/*
 * Completion listener that returns a finished player to its start: mode 0 acts on mediaPlayer,
 * seekBar and audioPlayBtn, and any other mode on mediaPlayer2, seekBar2 and audioPlayBtn2.
 */
package app.pelvatro.callbacks

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.pelvatro.PelvaTroFragment

internal class PlaybackCompletionListener(
    private val fragment: PelvaTroFragment,
    private val mode: Int
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        return when (mode) {
            0 -> {
                // Resets the waveform, pauses, seeks to 0 ms and shows the play icon, so the next
                // toggle starts from the beginning; it uses the fragment's player rather than mp
                // and requires it to be non-null.
                fragment.contentBinding.seekBar.progress = 0.0f
                fragment.mediaPlayer!!.pause()
                fragment.mediaPlayer!!.seekTo(0)
                fragment.contentBinding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn
                )
            }
            else -> {
                fragment.contentBinding.seekBar2.progress = 0.0f
                fragment.mediaPlayer2!!.pause()
                fragment.mediaPlayer2!!.seekTo(0)
                fragment.contentBinding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn
                )
            }
        }
    }
}
