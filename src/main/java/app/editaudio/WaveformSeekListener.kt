/*
 * Builds a waveform seek listener for the edit fragment: mode 0 serves the main waveform, and any
 * other mode serves the bottom sheet waveform. Only user-driven changes do anything. The progress
 * percentage becomes a player position, the player seeks there, the marker colour is set to light
 * green, and a single marker is placed at that progress.
 */
package app.editaudio

import app.waveform.OnSeekListener
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import androidx.core.content.ContextCompat
import utils.AudioUtils

fun WaveformSeekListener(editFragment: EditAudioFragment, mode: Int): OnSeekListener{
    return object : OnSeekListener {
        override fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, formUser: Boolean) {
            when (mode) {
                0 -> {
                    if (formUser) {
                        // Progress runs from 0 to 100, so a 90000 ms duration at progress 25 gives
                        // a position of 22500 ms.
                        val newPosition = (editFragment.player.duration * progress / 100).toInt()
                        editFragment.binding.tvCurrentDuration.text = AudioUtils.formatDuration(newPosition)
                        editFragment.player.seekTo(newPosition)
                        editFragment.context?.let {
                            editFragment.binding.waveform.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        // On each seek, a fresh map holding only this progress is passed to
                        // setMarker.
                        val markerList = hashMapOf<Float, String>()
                        markerList[progress] = ""
                        editFragment.binding.waveform.setMarker(markerList)
                    }
                }
                else->{
                    if (formUser) {
                        // Unlike mode 0, this bottom sheet path does not update the
                        // current-duration text.
                        val newPosition = (editFragment.player.duration * progress / 100).toInt()
                        editFragment.player.seekTo(newPosition)
                        editFragment.context?.let {
                            editFragment.panelBinding.waveformBottomSheet.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        val markerList = hashMapOf<Float, String>()
                        markerList[progress] = ""
                        editFragment.panelBinding.waveformBottomSheet.setMarker(markerList)
                    }
                }
            }
        }
    }
}
