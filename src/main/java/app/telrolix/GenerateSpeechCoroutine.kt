/*
 * Replaces the output file and queues asynchronous synthesis of the edit text into it, then
 * schedules fragment.progressRunnable on fragment.handler after 100 ms, so that polling can wait
 * for the data to arrive. A null fileName throws; without a context, outputFile becomes null and
 * synthesis gets a null path.
 */
package app.telrolix

import android.speech.tts.TextToSpeech
import android.util.Log
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import java.util.HashMap
import utils.AudioUtils

class GenerateSpeechCoroutine(private val fragment: TextToAudioFragment){

    fun generate() {
        fragment.resetPlayback()
        fragment.outputFile?.delete()
        fragment.outputFile = fragment.context?.let { AudioUtils.createOutputFile(it, fragment.fileName!!, null) }

        val text = fragment.binding.etText.text.toString()
        val params = HashMap<String, String>()
        params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "Are you up yet?"
        fragment.textToSpeech!!.synthesizeToFile(text, params, fragment.outputFile?.path)
        Log.d("TAG", "generateAudio: ${fragment.textToSpeech!!.voices}")
        fragment.handler.postDelayed(fragment.progressRunnable, 100)
    }
}
