/*
 * Reacts to seek bar moves for either bass boost or virtualizer, picked by mode. When the matching
 * effect is on in EqualizerFragment, the value goes to the fragment's setter. When the effect is
 * off, the bar is forced back to zero and a toast asks the user to turn it on.
 */
package app.ui.equalizer

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.equalizer.EqualizerFragment
import app.velvara.binding.EqualizerBinding
import seekbar.SeekCallback
import utils.AudioUtils

class BassVirtualizerSeekListener(
    val fragment: EqualizerFragment,
    val binding: EqualizerBinding,
    val mode: Int
) : SeekCallback {
    override fun onSeekChanged(seek: Int) {
        // Mode 0 is the bass boost bar, and any other value is the virtualizer bar.
        when (mode) {
            0 -> {
                try {
                    AudioUtils.logDebug("testing tag bass boost  = $seek")
                    if (fragment.isBassBoostEnabled) {
                        fragment.run {
                            // Flags unsaved changes and restyles the save button before applying
                            // the new strength.
                            isModified = true
                            binding.saveButton.setBackgroundResource(R.drawable.button_bg)
                            setBassBoost(seek)
                        }
                    } else {
                        // Snapping the bar back to 0 keeps its position in line with the disabled
                        // effect, so nothing is applied.
                        binding.bassBoostSeekBar.progress = 0
                        fragment.context?.let {
                            AudioUtils.showToast(
                                it, "Please turn on the Bass Boost"
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any failure is only logged, so a bad seek value never leaves this callback
                    // as an exception.
                    AudioUtils.logDebug(e)
                }
            }

            else -> {
                try {
                    AudioUtils.logDebug("testing tag virtualizer = $seek")
                    if (fragment.isVirtualizerEnabled)
                        fragment.run {
                            isModified = true
                            binding.saveButton.setBackgroundResource(R.drawable.button_bg)
                            setVirtualizer(seek)
                        }
                    else {
                        // Same reset as the bass boost branch, for the virtualizer bar.
                        binding.virtualizerSeekBar.progress = 0
                        fragment.context?.let {
                            AudioUtils.showToast(
                                it, "Please turn on the Virtualizer"
                            )
                        }
                    }
                } catch (e: Exception) {
                    AudioUtils.logDebug(e)
                }
            }
        }
    }
}
