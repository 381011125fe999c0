/*
 * Performs one step of a hold-to-repeat control, or a one-shot fragment update, chosen by the
 * action code. Stepping actions nudge a value picker, by 0.1 for fade in or fade out and by 1 for
 * volume. Each step then re-posts fragment.stepRunnable on fragment.handler after 100 ms, so
 * stepping goes on until that runnable is stopped or a bound ends it. TrimAudioTouchListener
 * creates these tasks and stores them in stepRunnable before posting them.
 */
package app.trim.audio

import android.util.Log
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import utils.AudioUtils

class TrimAudioStepTask(private val fragment: TrimAudioFragment, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            // Actions 0, 1 and 2 run once and never re-post.
            0-> { AudioUtils.restoreInput(fragment.trimEndInput, fragment.trimEnd) }
            1-> { fragment.updateProgress() }
            2-> { fragment.updateTrimRange() }
            3->{
                val currentVolume = fragment.fadeInBinding().valuePicker.currentPositionValue
                Log.d("TAG", "startFadeInIncrease: " + currentVolume)
                // Fade in rises by 0.1 with a cap of 5, so 4.95 gives 5.05, which is clamped to 5.
                // The check allows exactly 5, so at 5 the task keeps scrolling to 5 and re-posting
                // until it is stopped.
                if (currentVolume <= 5f) {
                    val updatedVolume = currentVolume + 0.1f
                    val finalVolume = if(updatedVolume  > 5f ) 5f else updatedVolume
                    Log.d("TAG", "startFadeInIncrease: XXXTentacion " + finalVolume)
                    fragment.fadeInBinding().valuePicker.scrollToValue(AudioUtils.roundValue(finalVolume))
                    fragment.stepRunnable?.let { fragment.handler.postDelayed(it, 100) } // 100 ms interval
                }
            }

            // Same stepping as action 3, applied to the fade-out picker.
            4->{
                val currentVolume = fragment.fadeOutBinding().valuePicker.currentPositionValue
                Log.d("TAG", "startFadeOutIncrease: " + currentVolume)
                if (currentVolume <= 5f) {
                    val updatedVolume = currentVolume + 0.1f
                    val finalVolume = if(updatedVolume  > 5f ) 5f else updatedVolume
                    Log.d("TAG", "startFadeInIncrease: XXXTentacion " + finalVolume)
                    fragment.fadeOutBinding().valuePicker.scrollToValue(AudioUtils.roundValue(finalVolume))
                    fragment.stepRunnable?.let { fragment.handler.postDelayed(it, 100) } // 100 ms interval
                }
            }

            5->{
                // Get the current float value from the picker
                val currentVolume = fragment.volumeBinding().valuePicker.currentPositionValue

                // Check if the value can still be incremented
                if (currentVolume <= 199f) {
                    // At or below 199 the volume rises by 1 and repeats, so 199 becomes 200. A
                    // fraction such as 199.5 is snapped to 200 below without re-posting, and at
                    // 200 nothing runs, which ends the repeat.
                    fragment.volumeBinding().valuePicker.scrollToValue(AudioUtils.roundValue(currentVolume + 1f)                    )

                    // Post the runnable again to increment after 100 ms
                    fragment.stepRunnable?.let { fragment.handler.postDelayed(it, 100) } // 100 ms interval
                }
            else  if (currentVolume < 200f) {
                    fragment.volumeBinding().valuePicker.scrollToValue(200f)
                }
            }
            6->{
                val currentVolume = fragment.fadeInBinding().valuePicker.currentPositionValue
                Log.d("TAG", "startFadeInDecrease: " + currentVolume)
                // Fade in falls by 0.1 while it is at least 0.1. Below that there is no step and
                // no re-post, so the repeat ends near 0.
                if (currentVolume >= 0.1) {
                    fragment.fadeInBinding().valuePicker.scrollToValue(AudioUtils.roundValue(currentVolume - 0.1f)                    )
                    fragment.stepRunnable?.let { fragment.handler.postDelayed(it, 100) } // 100 ms interval
                }
            }

            7->{
                val currentVolume = fragment.volumeBinding().valuePicker.currentPositionValue
                // Check if the value can still be decremented
                if (currentVolume >= 51f) {

                    // Volume falls by 1 with a floor of 50, so 51 becomes 50. A value such as 50.5
                    // snaps to 50 with no re-post, and at 50 the repeat ends.
                    fragment.volumeBinding().valuePicker.scrollToValue(AudioUtils.roundValue(currentVolume - 1f)                    )

                    // Post the runnable again to decrement after 100 ms
                    fragment.stepRunnable?.let { fragment.handler.postDelayed(it, 100) } // 100 ms interval
                }
                else  if (currentVolume > 50f) {
                    fragment.volumeBinding().valuePicker.scrollToValue(50f)

                }
            }
            8->{
                val currentVolume = fragment.fadeOutBinding().valuePicker.currentPositionValue
                // Mirrors action 6 for the fade-out picker.
                if (currentVolume >= 0.1) {
                    fragment.fadeOutBinding().valuePicker.scrollToValue(AudioUtils.roundValue(currentVolume - 0.1f)                    )
                    fragment.stepRunnable?.let { fragment.handler.postDelayed(it, 100) } // 100 ms interval
                }
            }
            // Action 9 and every unknown code stop playback.
            9 -> {
                fragment.stopPlayback()
            }
            else->{
                fragment.stopPlayback()
            }
        }
    }
}
