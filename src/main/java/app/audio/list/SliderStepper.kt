/*
 * Runs one tick that keeps the volume slider within 50 to 200, or dismisses the alert dialog for
 * direction 0; it re-posts only the runnable held in fragment.playbackListener, so clearing that
 * field ends the loop.
 */
package app.audio.list

import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import utils.AudioUtils

// Direction 1 steps the volume slider down, higher directions step it up; each step re-posts itself after 100 ms.
class SliderStepper(val fragment: MixAudioFragment, val direction: Int) : Runnable {
    override fun run() {
        when (direction) {
            0 -> AudioUtils.dismissDialog(fragment.alertDialog, fragment.dialogRoot)
            1 -> {
                val currentValue = fragment.volumeBinding.seekBar.value
                // A full step of 1 fits only at 51 or above; for example, 50.4 snaps to 50 and
                // stops repeating, and at 50 or below nothing changes.
                if (currentValue >= 51f) {
                    fragment.volumeBinding.seekBar.value = currentValue - 1f
                    fragment.playbackListener?.let { listener ->
                        fragment.mainHandler.postDelayed(listener, 100)
                    }
                } else if (currentValue > 50f) {
                    fragment.volumeBinding.seekBar.value = 50f
                }
            }

            else -> {
                val currentValue = fragment.volumeBinding.seekBar.value
                // Mirrors the lower bound: 199.5 snaps to 200 without re-posting, and at 200 or
                // above the value is left as it is.
                if (currentValue <= 199f) {
                    fragment.volumeBinding.seekBar.value = currentValue + 1f
                    fragment.playbackListener?.let { listener ->
                        fragment.mainHandler.postDelayed(listener, 100)
                    }
                } else if (currentValue < 200f) {
                    fragment.volumeBinding.seekBar.value = 200f
                }
            }
        }
    }
}
