/*
 * A Runnable that, when run, loads the view model's audio file into the fragment's waveform.
 */
package app.reverse

import utils.AudioUtils
import com.example.bravevel.ui.fragments.home.reverse_audio.ReverseAudio

class ReverseAudioRunnable(private val audioFragment: ReverseAudio):Runnable{
    override fun run() {
        audioFragment.waveform.setSampleFrom(audioFragment.viewModel.audioFile)
    }
}
