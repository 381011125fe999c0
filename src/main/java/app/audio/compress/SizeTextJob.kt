/*
 * Sets the estimated-size text from a string resource plus the size in MB, keeping the same text
 * in sizeText, and makes the view visible for mp3 output.
 */
package app.audio.compress

import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import java.util.Locale
import java.util.UnknownFormatConversionException

// Update size text
suspend fun AudioCompressFragment.sizeTextJob(fileSize: String) {
    try {
        sizeText = getString(R.string.size_will_be_about_mb_after_compression) + " $fileSize MB"
        binding.tvEstimateSize.text = sizeText
    } catch (e: UnknownFormatConversionException) {
    }
    // The match ignores case, and the view is only ever made visible here, never hidden.
    if (outputFormat?.lowercase(Locale.ROOT) == "mp3") {
        binding.tvEstimateSize.visibility = View.VISIBLE
    }
}
