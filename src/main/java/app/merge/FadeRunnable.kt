/*
 * Runs one step of a fade or view update on the merge fragment, chosen by the mode passed in.
 * Stepping modes read a volume slider's current value and move it by 0.1 through scrollToValue.
 * They then post the fragment's current fadeRunnable again on fadeHandler after 100 ms, so
 * repetition lasts only while that field is non-null and a step's bounds check passes. Modes 0 and
 * 1 hand off to the fragment's fade start methods. Modes 6 and above reveal waveform views and
 * refresh the UI.
 */
package app.merge

import android.util.Log
import android.view.View
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import utils.AudioUtils

/**
 * Modes 2 to 5 step a fade value by 0.1 (2 raises and 4 lowers the fade-out, 3 lowers and
 * 5 raises the fade-in) and repost themselves every 100 ms while a fade runnable is set.
 */
class FadeRunnable(private val fragment: MergeAudiosFragment, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                fragment.startFadeOut()
            }

            1 -> {
                fragment.startFade()
            }

            2 -> {
                val current = fragment.fadeOutBinding.volumeSlider.currentPositionValue
                Log.d("TAG", "startFadeOutIncrease: $current")
                if (current <= 5f) {
                    // Clamped to 5: from 4.95 the sum 5.05 becomes 5, so this step never moves the
                    // slider past 5.
                    val target = (current + 0.1f).let { if (it > 5f) 5f else it }
                    Log.d("TAG", "startFadeInIncrease: XXXTentacion $target")
                    fragment.fadeOutBinding.volumeSlider.scrollToValue(AudioUtils.roundValue(target))
                    // Reposts whatever fadeRunnable holds at this moment, not this instance; if
                    // the field has been cleared, no further step is scheduled.
                    fragment.fadeRunnable?.let {
                        fragment.fadeHandler.postDelayed(it, 100)
                    }
                }
            }

            3 -> {
                val current = fragment.fadeInBinding.volumeSlider.currentPositionValue
                Log.d("TAG", "startFadeInDecrease: $current")
                // The 0.1 floor stops a step from starting below 0.1; from 0.15 the target is 0.05
                // before roundValue is applied.
                if (current >= 0.1) {
                    val target = current - 0.1f
                    fragment.fadeInBinding.volumeSlider.scrollToValue(AudioUtils.roundValue(target))
                    fragment.fadeRunnable?.let {
                        fragment.fadeHandler.postDelayed(it, 100)
                    }
                }
            }

            4 -> {
                val current = fragment.fadeOutBinding.volumeSlider.currentPositionValue
                if (current >= 0.1) {
                    val target = current - 0.1f
                    fragment.fadeOutBinding.volumeSlider.scrollToValue(AudioUtils.roundValue(target))
                    fragment.fadeRunnable?.let {
                        fragment.fadeHandler.postDelayed(it, 100)
                    }
                }
            }

            5 -> {
                val current = fragment.fadeInBinding.volumeSlider.currentPositionValue
                Log.d("TAG", "startFadeInIncrease: $current")
                if (current <= 5f) {
                    val target = (current + 0.1f).let { if (it > 5f) 5f else it }
                    Log.d("TAG", "startFadeInIncrease: XXXTentacion $target")
                    fragment.fadeInBinding.volumeSlider.scrollToValue(AudioUtils.roundValue(target))
                    fragment.fadeRunnable?.let {
                        fragment.fadeHandler.postDelayed(it, 100)
                    }
                }
            }

            // The main waveform is revealed only after updateUi has run.
            6 -> {
                fragment.updateUi()
                AudioUtils.showView(fragment.binding.waveformContainer)
                fragment.binding.waveform.visibility = View.VISIBLE
            }

            7 -> {
                fragment.updateUi()
                AudioUtils.showView(fragment.binding.waveformContainer)
                fragment.binding.waveform.visibility = View.VISIBLE
            }

            // Mode 8 and every unlisted mode show the fade slider and fade waveform in place of
            // the fade button.
            8 -> {
                AudioUtils.showView(fragment.fadeBinding.fadeSlider)
                fragment.fadeBinding.fadeWaveform.visibility = View.VISIBLE
                AudioUtils.hideView(fragment.fadeBinding.fadeButton)
                fragment.updateUi()
            }

            else -> {
                AudioUtils.showView(fragment.fadeBinding.fadeSlider)
                fragment.fadeBinding.fadeWaveform.visibility = View.VISIBLE
                AudioUtils.hideView(fragment.fadeBinding.fadeButton)
                fragment.updateUi()
            }
        }
    }
}
