/*
 * Keeps the transcript screen's controls in step with the text in its search input. After each
 * edit, non-empty text enables the fragment's action button and shows the option group with a More
 * entry that shares the text; empty text disables the button and hides the group.
 */
package app.obravia.language

import android.text.Editable
import android.text.TextWatcher
import app.velvara.binding.PlayerSettingsBinding
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.audio_to_text.FragmentObraVia

class TranscriptTextWatcher(
    private val binding: PlayerSettingsBinding,
    private val fragment: FragmentObraVia
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {

        // The query comes from binding.searchInput, not from s, so it always reflects that field.
        val query: String = binding.searchInput.text.length
            .takeIf { it > 0 }
            ?.let { binding.searchInput.text.toString() }
            ?: ""

        if (query.isNotEmpty()) {
            fragment.binding.actionButton.isEnabled = true
            AudioUtils.showView(binding.group)

            binding.iconFour.setImageResource(R.drawable.more_logo)
            binding.labelFour.text = "More"
            // More shares the text through the system chooser.
            AudioUtils.setSafeOnClickListener(binding.viewMore) {
                fragment.mainActivity?.logAnalyticsEvent("text_from_audio_share")
                // The share reads the input when clicked, so it sends the latest text rather than
                // the text present when this listener was set.
                AudioUtils.shareText(fragment.activity, binding.searchInput.text.toString(), null)
            }
        } else {
            fragment.binding.actionButton.isEnabled = false
            AudioUtils.hideView(binding.group)
        }

    }
}
