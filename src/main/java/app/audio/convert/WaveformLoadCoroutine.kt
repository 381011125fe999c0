package app.audio.convert

import android.net.Uri
import audio.WaveformMode
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat

/**
 * The path wins over the URI when both are given. With neither, the waveform is left untouched.
 */
suspend fun loadWaveform(owner: ConvertFormat, selectedPath: String?, audioUri: Uri?) {
    if(selectedPath!=null){
        owner.binding.waveform
            .loadFromPath(
                selectedPath
                , WaveformMode.PATH
            )
    } else if(audioUri!=null){
        owner.binding.waveform
            .loadFromUri(
                audioUri,
                WaveformMode.URI
            )
    }
}
