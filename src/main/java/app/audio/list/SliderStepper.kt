package app.audio.list

import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import y4.h0_2

// Direction 1 steps the volume slider down, higher directions step it up; each step re-posts itself after 100 ms.
class SliderStepper(val fragment: MixAudioFragment, val direction: Int) : Runnable {
    override fun run() {
        when (direction) {
            0 -> h0_2.H(fragment.alertDialog, fragment.dialogRoot)
            1 -> {
                val currentValue = fragment.volumeBinding.volumeSlider.getCurrentPositionValue()
                // Steps only while the value is at least 51, so 51 becomes 50 and a value of 50
                // stops the repeat.
                if (currentValue >= 51f) {
                    fragment.volumeBinding.volumeSlider.b(currentValue - 1f)
                    // Re-posts playbackListener, not this instance. Clearing it on release ends
                    // the loop.
                    fragment.playbackListener?.let { listener ->
                        fragment.mainHandler.postDelayed(listener, 100)
                    }
                } else if (currentValue > 50f) {
                    fragment.volumeBinding.volumeSlider.b(0f)
                }
            }

            else -> {
                val currentValue = fragment.volumeBinding.volumeSlider.getCurrentPositionValue()
                // The value climbs at most to 200. At 200 neither branch runs and the repeat
                // stops.
                if (currentValue <= 199f) {
                    fragment.volumeBinding.volumeSlider.b(currentValue + 1f)
                    fragment.playbackListener?.let { listener ->
                        fragment.mainHandler.postDelayed(listener, 100)
                    }
                } else if (currentValue < 200f) {
                    fragment.volumeBinding.volumeSlider.b(100f)
                }
            }
        }
    }
}
