/*
 * Runs one step of a press-and-hold control that the integer action selects. Action 0 dismisses a
 * dialog, and actions 1 and 2 invoke PelroLinAction2 with 8 or 9. The other actions nudge a range
 * slider on the fragment: fade actions move a fade-in or fade-out slider by 0.1, and trim actions
 * move the trim slider by 1. Each slider step re-posts the fragment's fadeRunnable on
 * progressHandler after 100 ms, so repeated runs keep moving the value until its bound check
 * fails.
 */
package app.pelrolin

import android.util.Log
import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment
import utils.roundValue
import utils.AudioUtils

class FadeRunnable(private val fragment: PelroLinFragment, private val action: Int) :
    Runnable {

    override fun run() {
        when (action) {
            0 -> AudioUtils.dismissDialog(fragment.dialog, fragment.dialogContent)
            1 -> PelroLinAction2(fragment, fragment.binding, 8)()
            2 -> PelroLinAction2(fragment, fragment.binding, 9)()
            3 -> {
                val tag = fragment.fadeInBinding.rangeSlider.currentPositionValue
                Log.d("TAG", "startFadeInDecrease: $tag")
                // Decrements only while at least 0.1 remains, so 0.35 becomes 0.25, and a value
                // below 0.1 stops the re-posting.
                if (tag >= 0.1) {
                    fragment.fadeInBinding.rangeSlider.scrollToValue(roundValue(tag - 0.1f))
                    fragment.fadeRunnable?.let {
                        fragment.progressHandler.postDelayed(it, 100)
                    }
                }
            }

            4 -> {
                val tag = fragment.trimBinding.rangeSlider.currentPositionValue
                // Steps up by 1 toward 200, so 150 becomes 151. At 199.5 the first test fails and
                // the second snaps the value to exactly 200 without re-posting.
                if (tag <= 199) {
                    fragment.trimBinding.rangeSlider.scrollToValue(roundValue(tag + 1))
                    fragment.fadeRunnable?.let {
                        fragment.progressHandler.postDelayed(it, 100)
                    }
                } else if (tag < 200) {
                    fragment.trimBinding.rangeSlider.scrollToValue(200f)
                }
            }

            5 -> {
                val tag = fragment.fadeInBinding.rangeSlider.currentPositionValue
                Log.d("TAG", "startFadeInIncrease: $tag")
                if (tag <= 5) {
                    val tentacion = tag + 0.1f
                    // Caps the fade-in at 5, so 4.95 plus 0.1 is stored as 5 instead of 5.05.
                    val xxxTentacion = if (tentacion > 5) 5f else tentacion
                    Log.d("TAG", "startFadeInIncrease: XXXTentacion $xxxTentacion")
                    fragment.fadeInBinding.rangeSlider.scrollToValue(roundValue(xxxTentacion))
                    fragment.fadeRunnable?.let {
                        fragment.progressHandler.postDelayed(it, 100)
                    }
                }
            }

            6 -> {
                val tag = fragment.fadeOutBinding.rangeSlider.currentPositionValue
                Log.d("TAG", "startFadeOutIncrease: $tag")
                if (tag <= 5) {
                    val tentacion = tag + 0.1f
                    // Applies the same cap of 5 as the fade-in increase, but to the fade-out
                    // slider.
                    val xxxTentacion = if (tentacion > 5) 5f else tentacion
                    Log.d("TAG", "startFadeInIncrease: XXXTentacion $xxxTentacion")
                    fragment.fadeOutBinding.rangeSlider.scrollToValue(roundValue(xxxTentacion))
                    fragment.fadeRunnable?.let {
                        fragment.progressHandler.postDelayed(it, 100)
                    }
                }
            }

            7 -> {
                val tag = fragment.fadeOutBinding.rangeSlider.currentPositionValue
                // Mirrors the fade-in decrease: 0.1 comes off while at least 0.1 remains.
                if (tag >= 0.1) {
                    fragment.fadeOutBinding.rangeSlider.scrollToValue(roundValue(tag - 0.1f))
                    fragment.fadeRunnable?.let {
                        fragment.progressHandler.postDelayed(it, 100)
                    }
                }
            }

            else -> {
                val tag = fragment.trimBinding.rangeSlider.currentPositionValue
                // Steps down by 1 toward a floor of 50, so 60 becomes 59. At 50.5 the first test
                // fails and the value snaps to 50 without re-posting.
                if (tag >= 51) {
                    fragment.trimBinding.rangeSlider.scrollToValue(roundValue(tag - 1))
                    fragment.fadeRunnable?.let {
                        fragment.progressHandler.postDelayed(it, 100)
                    }
                } else if (tag > 50) {
                    fragment.trimBinding.rangeSlider.scrollToValue(50f)
                }
            }

        }
    }
}
