/*
 * Reads the saved output format from the "BraveVelPrefs" preferences into the fragment and derives
 * its lowercase format, falling back to MP3 when no activity is attached or nothing is stored.
 */
package app.telrolix

import android.content.Context
import android.util.Log
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment

class LoadFormatPrefCoroutine(private val fragment: TextToAudioFragment) {
    fun load() {
        val activity = fragment.activity
        fragment.savedFormat = if (activity != null) {
            val sharedPreferences =
                activity.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
            sharedPreferences?.getString("formatValue", null)
        } else {
            null
        }

        // With nothing stored, savedFormat keeps the uppercase "MP3" while format ends as "mp3".
        if (fragment.savedFormat == null) {
            fragment.savedFormat = "MP3"
            fragment.format = "MP3"
            fragment.format = "MP3".lowercase()

            Log.d("TAG", "setDataAndViews: ${fragment.format} ")
        } else {
            fragment.format = fragment.savedFormat
            fragment.format = fragment.format?.lowercase()
            Log.d("TAG", "setDataAndViews: ${fragment.format} ")
        }
    }
}
