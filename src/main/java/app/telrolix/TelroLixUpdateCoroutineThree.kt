/*
 * Updates the fragment in a fixed order: selects labelThree through setLabelText, re-applies the
 * input text, then calls updateStatusLabel; run does not suspend.
 */
package app.telrolix

import app.velvara.binding.TelroLixBinding
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment

class TelroLixUpdateCoroutineThree(private val binding: TelroLixBinding,private val fragment: TextToAudioFragment) {
    fun run() {
        fragment.setLabelText(binding.labelThree)
        fragment.applyText(binding.inputText)
        fragment.updateStatusLabel()
    }
}
