/*
 * Loads the waveform view's samples from the selected file path, or, if the path is null, from the
 * URI. With both null it does nothing, and the mode argument tells setSampleFrom which kind of
 * source it gets.
 */
package app.audio.convert

import android.net.Uri
import app.waveform.WaveformMode
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat

suspend fun loadWaveform(owner: ConvertFormat, selectedPath: String?, audioUri: Uri?) {
    if(selectedPath!=null){
        owner.binding.waveform
            .setSampleFrom(
                selectedPath
                , WaveformMode.FROM_PATH
            )
    } else if(audioUri!=null){
        owner.binding.waveform
            .setSampleFrom(
                audioUri,
                WaveformMode.FROM_URI
            )
    }
}
