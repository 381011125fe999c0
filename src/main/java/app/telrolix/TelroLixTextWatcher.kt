/*
 * Reacts to edits of the input text: before each change it colors the input card's stroke, during
 * it shows the character count, and after it logs an analytics event, refreshes the preview and
 * stops playback. Every edit also restarts a one-second Timer, so FragmentDelayedAction(6,
 * fragment) runs only once typing pauses.
 */
package app.telrolix

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.core.content.ContextCompat
import app.velvara.binding.TelroLixBinding
import app.audioselection.FragmentDelayedAction
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import java.util.Timer

/**
 * Watcher for text input in TextToAudioFragment.
 */
class TelroLixTextWatcher(
    private val binding: TelroLixBinding,
    private val fragment: TextToAudioFragment
) : TextWatcher {

    /**
     * Replaced on each edit because a cancelled Timer cannot schedule new tasks.
     */
    private var debounceTimer: Timer = Timer()
    private val debounceDelay: Long = 1000 // 1 second

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        fragment.context?.let {
            fragment.binding.inputCard.strokeColor = ContextCompat.getColor(it, R.color.appBlue)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val inputText = s.toString()
        val characterCount = inputText.length
        // Shows the length only, e.g. 15 characters gives 15/2000; no limit is enforced here.
        binding.counterText.text = "$characterCount/2000"
    }

    override fun afterTextChanged(s: Editable) {
        fragment.mainActivity?.logAnalyticsEvent("type_text_to_audio")

        try {
            // A preview failure is logged and swallowed so playback still stops and the debounce
            // restarts.
            fragment.updatePreview()
        } catch (e: Exception) {
            Log.d("AUDIO EDITOR TAG", "onViewCreated: $e")
        }

        fragment.stopPlayback()

        // Restart debounce mechanism
        debounceTimer.cancel()
        // The task runs on the Timer's own thread, not the main thread; edits 300 ms apart keep
        // cancelling it, so it fires 1000 ms after the last one.
        debounceTimer = Timer().apply {
            schedule(FragmentDelayedAction(6, fragment), debounceDelay)
        }
    }
}
