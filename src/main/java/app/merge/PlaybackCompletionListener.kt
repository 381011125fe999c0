/*
 * Reacts to the end of media playback. It either resets the main waveform, time text and play
 * button to the start, or rewinds the waveform and starts the player again, with the marker placed
 * on the fade waveform.
 */
package app.merge

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import utils.AudioUtils

/** Mode 0 rewinds and pauses at the end of playback; any other mode restarts playback. */
class PlaybackCompletionListener(private val fragment: MergeAudiosFragment, private val mode: Int) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        when (mode) {
            0 -> {
                fragment.binding.waveform.progress = 0f
                fragment.binding.waveform.setMarker(hashMapOf(0f to ""))
                // Uses the fragment's mediaPlayer field rather than the callback argument; the !!
                // throws if that field was cleared before completion fired.
                fragment.mediaPlayer!!.pause()
                fragment.binding.playButton.setImageResource(R.drawable.play_button)
                fragment.binding.timeText.text = AudioUtils.formatDuration(0)
            }

            else -> {
                fragment.binding.waveform.progress = 0f
                fragment.fadeBinding.fadeWaveform.setMarker(hashMapOf(0f to ""))
                fragment.mediaPlayer!!.start()
            }
        }
    }
}
