/*
 * Updates the fragment in a fixed order: selects labelTwo through setLabelText, re-applies the
 * input text, then calls refreshStatus; run does not suspend.
 */
package app.telrolix

import app.velvara.binding.TelroLixBinding
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment

class TelroLixUpdateCoroutineTwo(private val binding: TelroLixBinding,private val fragment: TextToAudioFragment) {
    fun run() {
        fragment.setLabelText(binding.labelTwo)
        fragment.applyText(binding.inputText)
        fragment.refreshStatus()
    }
}
