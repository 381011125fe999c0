/*
 * Loads the audio chosen for trimming. It first sets the output format from saved preferences,
 * lowercased, then reads an AudioModel from the fragment arguments, checks that its file exists
 * and passes it to loadAudioFile and setupAudio. View updates run on the main dispatcher.
 * resetTrimState runs last, even when loading is abandoned.
 */
package app.trim.audio

import android.content.Context
import android.net.Uri
import android.util.Log
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.AudioModel
import utils.AudioUtils
import java.io.File

suspend fun loadAudio(f: TrimAudioFragment) {
    val prefs = f.activity?.getSharedPreferences("BraveVelPrefs", Context.MODE_PRIVATE)
    val formatValue = prefs?.getString("formatValue", null)
    // With no saved format, the default "MP3" is lowercased to "mp3", the same form a saved value
    // is turned into.
    if (formatValue == null) {
        f.audioFormat = "MP3"
        f.audioFormat=f.audioFormat!!.lowercase()
        Log.d("TAG", "setDataAndViews: ${f.audioFormat} ")


    } else {
        f.audioFormat = formatValue
        f.audioFormat=f.audioFormat!!.lowercase()
        Log.d("TAG", "setDataAndViews: ${f.audioFormat} ")
    }
    withContext(Dispatchers.Main) {
        updateFormat(f)
    }
    // return@run leaves only this block, so an absent AudioModel or a missing file skips loading
    // but still reaches resetTrimState.
    run {
        f.selectedAudio = f.arguments?.getParcelable<AudioModel>("audio_path")


        if (f.selectedAudio?.data == null) {
            f.context?.let { f.string(R.string.kindly_select_an_audio_file_first, it) }
            return@run
        }

        val file = File(f.selectedAudio!!.data!!)
        if (!file.exists()) {
            f.context?.let { f.string(R.string.file_does_not_exist, it) }
            return@run
        }
        f.audioUri = Uri.fromFile(file)

        f.audioUri?.let {
            withContext(Dispatchers.Main) {
                loadAudioFile(f)
            }
            f.context?.let { context ->
                val realPath = AudioUtils.getRealPathFromUri(context, f.audioUri!!) // Ensure path is retrieved
                // The edit commands read audioPaths[selectedIndex], so the index restarts at 0 for
                // a newly loaded file.
                f.selectedIndex=0
                f.setupAudio(realPath)
            }
        }
    }
    withContext(Dispatchers.Main) {
        f.resetTrimState()
    }
}
