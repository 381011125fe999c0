/*
 * Handles the end of playback by resetting the waveform progress to 0 and setting a single empty
 * marker at position 0f; mode 0 then pauses, shows the play icon and a zero current time, while
 * other modes call start again so the audio plays from the beginning.
 */
package app.editaudio

import android.media.MediaPlayer
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import utils.AudioUtils
class MediaCompletionListener(private val fragment: EditAudioFragment, private val mode:Int): MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        when(mode){
            0 -> {
                fragment.binding.waveform.progress = 0f
                // The marker map holds only one entry, key 0f with an empty label, marking the
                // start of the waveform.
                val mapData = HashMap<Float, String>()
                mapData[0f] = ""
                fragment.binding.waveform.setMarker(mapData)
                fragment.player.pause()
                fragment.binding.btnPlayPause.setImageResource(R.drawable.play_button)
                fragment.binding.tvCurrentDuration.text = AudioUtils.formatDuration(0)
            }
            else -> {
                fragment.binding.waveform.progress = 0f
                val mapData = HashMap<Float, String>()
                mapData[0f] = ""
                fragment.binding.waveform.setMarker(mapData)
                fragment.player.start()
            }
        }
    }

}
