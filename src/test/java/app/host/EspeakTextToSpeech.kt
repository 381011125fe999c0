package app.host

import android.os.Bundle
import android.speech.tts.TextToSpeech
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File

/**
 * The phone's text-to-speech engine under Robolectric: synthesizeToFile writes a real wav of the
 * text with Debian's espeak-ng (speech rate and pitch mapped onto its words per minute and pitch),
 * then reports start and done to the UtteranceProgressListener, as an engine does, off the main
 * thread.
 */
@Implements(TextToSpeech::class)
class EspeakTextToSpeech : ShadowTextToSpeech() {
    private var rate = 1f
    private var pitch = 1f

    @Implementation
    protected fun setSpeechRate(speechRate: Float): Int {
        rate = speechRate
        return TextToSpeech.SUCCESS
    }

    @Implementation
    protected fun setPitch(speechPitch: Float): Int {
        pitch = speechPitch
        return TextToSpeech.SUCCESS
    }

    @Implementation
    override fun synthesizeToFile(text: CharSequence, params: Bundle?, file: File, utteranceId: String?): Int {
        val words = (175 * rate).toInt().coerceIn(80, 450)
        val espeakPitch = (50 * pitch).toInt().coerceIn(0, 99)
        Thread {
            utteranceProgressListener?.onStart(utteranceId)
            val done = ProcessBuilder("espeak-ng", "-s", "$words", "-p", "$espeakPitch", "-w", file.path, text.toString())
                .redirectErrorStream(true).start().apply { inputStream.readBytes() }.waitFor() == 0
            if (done) utteranceProgressListener?.onDone(utteranceId) else utteranceProgressListener?.onError(utteranceId)
        }.start()
        return TextToSpeech.SUCCESS
    }

    @Implementation
    protected fun synthesizeToFile(text: String, params: HashMap<String, String>?, filename: String): Int =
        synthesizeToFile(text, null, File(filename), params?.get(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID))
}
