/*
 * Completion listeners for the reverse-audio fragment's two players, one for mediaPlayer2 with its
 * seekBar2, audioPlayBtn2 and tvStartTime2, the other for mediaPlayer with the unsuffixed views.
 * When playback completes, each pauses its player and seeks it to 0. It then resets the seek bar
 * to 0, the button to the play icon and the start time to 00:00, so the next play starts from the
 * beginning.
 */
package app.reverse

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.reverse_audio.ReverseAudio

class ReversePlaybackCompletionListener(private val audioFragment: ReverseAudio):
    MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        audioFragment.binding.seekBar2.progress = 0f
        audioFragment.mediaPlayer2.pause()
        audioFragment.mediaPlayer2.seekTo(0)
        audioFragment.binding.audioPlayBtn2.setImageResource(R.drawable.audio_play_btn)
        audioFragment.binding.tvStartTime2.text = "00:00"
    }
}

class OriginalPlaybackCompletionListener(private val audioFragment: ReverseAudio):
    MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        audioFragment.binding.seekBar.progress = 0f
        audioFragment.mediaPlayer.pause()
        audioFragment.mediaPlayer.seekTo(0)
        audioFragment.binding.audioPlayBtn.setImageResource(R.drawable.audio_play_btn)
        audioFragment.binding.tvStartTime.text = "00:00"
    }
}
