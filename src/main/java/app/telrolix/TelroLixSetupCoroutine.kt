/*
 * Runs the text-to-audio setup in order: configures the text view, hides the keyboard for the text
 * field, then wires the listeners.
 */
package app.telrolix

import app.velvara.binding.TelroLixBinding
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment

class TelroLixSetupCoroutine(
    private val binding: TelroLixBinding,
    private val fragment: TextToAudioFragment
) {
    fun setup() {
        fragment.configureTextView(binding.textView)
        fragment.hideKeyboard(binding.etText)
        fragment.setupListeners()
    }
}
