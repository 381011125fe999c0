/*
 * Drives hold-to-repeat on a view: a press posts a SliderStepper on the fragment's main handler
 * and stores it in playbackListener, which the stepper reads to re-post itself, while release or
 * cancel removes that runnable and clears the field.
 */
package app.audio.list

import android.view.MotionEvent
import android.view.View
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment

class HoldToRepeatTouchListener(
    val fragment: MixAudioFragment,
    val direction: Int
) : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // Direction 0 repeats a step down, any other direction a step up
                val stepperTask = SliderStepper(fragment, if (direction == 0) 1 else 2)
                fragment.playbackListener = stepperTask
                fragment.mainHandler.post(stepperTask)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                fragment.playbackListener?.let { runnable ->
                    fragment.mainHandler.removeCallbacks(runnable)
                    fragment.playbackListener = null
                }
            }
        }
        // Returning true consumes the press, so the later UP or CANCEL events for the gesture are
        // delivered to this listener.
        return true
    }
}
