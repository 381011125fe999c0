/*
 * Loads the trim panel's bottom-sheet waveform from a local file path in default mode; a null path
 * leaves it unchanged.
 */
package app.editaudio

import android.net.Uri
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import java.io.File
import app.waveform.WaveformMode
suspend fun loadSheetWaveform(path: String?, fragment: EditAudioFragment) {
    fragment.apply {
        path?.let { initialWaveformPath ->
            panelBinding.waveformBottomSheet.setSampleFrom(
                Uri.fromFile(File(initialWaveformPath)),
                WaveformMode.DEFAULT
            )
        }
    }
}
