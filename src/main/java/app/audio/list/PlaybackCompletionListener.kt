/*
 * Resets playback UI when a media player finishes, for one of two screens chosen by direction;
 * fragment and mediaPlayer are typed Any? and cast per branch, so their roles swap: in branch 0
 * they are the mix fragment and a player, otherwise a text-to-audio binding and its fragment.
 */
package app.audio.list

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import databinding.TextToAudioBinding
import y4.h0_2

class PlaybackCompletionListener(
    val direction: Int,
    val fragment: Any?,
    val mediaPlayer: Any?
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        when (direction) {
            0 -> {
                // A direction that does not match the kinds of objects passed in throws
                // ClassCastException at these casts.
                fragment as MixAudioFragment
                mediaPlayer as MediaPlayer

                val trim =
                    fragment.savingDialogBinding
                trim.waveformSeekBar.setProgress(0f)
                trim.waveformSeekBar.setMarker(
                    hashMapOf(
                        0f to ""
                    )
                )
                // Shows the finished player's position through h0_2.N, and only then pauses the
                // fragment's own player, which is a separate reference.
                trim.currentTimeText.text =
                    h0_2.N(mediaPlayer.currentPosition)
                fragment.mediaPlayer.pause()
                trim.playPauseButton.setImageResource(R.drawable.play_button)
            }

            else -> {
                val voiceOver = fragment as TextToAudioBinding
                val telroLixFragment = mediaPlayer as TextToAudioFragment
                voiceOver.playbackProgress.progress = 0f
                telroLixFragment.mediaPlayer.pause()
                voiceOver.playPauseButton.setImageResource(R.drawable.ic_play_blue)
            }
        }
    }

}
