/*
 * Configures the library player's controls once MediaPlayer has prepared a track, optionally
 * starting playback, and installs the end-of-track reset. The seek bar always runs from 0 to 100
 * whatever the track length, while the end label shows the real duration.
 */
package audioplayer

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import utils.AudioUtils

class PreparedListener(val fragment: LibraryAudioPlayerFragment) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        val duration = mediaPlayer.duration
        fragment.binding.sbLP.setMax(100)
        fragment.binding.sbLP.setProgress(0)
        fragment.binding.tvStartLp.setText(AudioUtils.formatDuration(0))
        fragment.binding.tvEndLP.setText(AudioUtils.formatDuration(duration))
        // autoPlay is cleared before starting so later prepares do not start playback by
        // themselves.
        if (fragment.autoPlay) {
            fragment.autoPlay = false
            val mediaPlayer2 = fragment.mediaPlayer
            if (mediaPlayer2 != null) {
                // Starts the fragment's current player, which need not be the instance passed to
                // onPrepared.
                mediaPlayer2.start()
            }
            fragment.binding.ivPlayerLP.setImageResource(R.drawable.pause_button)
            fragment.handler.postDelayed(fragment.updateRunnable, 100L)
        }
        // Set again on every prepare, replacing any earlier completion listener on this player.
        mediaPlayer.setOnCompletionListener {
            // At the end the bar and time go back to zero and the button shows play.
            fragment.binding.sbLP.progress = 0
            fragment.binding.tvStartLp.text = AudioUtils.formatDuration(0)
            fragment.binding.ivPlayerLP.setImageResource(R.drawable.play_button)
            fragment.handler.removeCallbacks(fragment.updateRunnable)
        }
    }
}
