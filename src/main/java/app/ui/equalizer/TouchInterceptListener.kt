/*
 * Stops the equalizer's scroll view from taking over touches while a seek bar is being dragged.
 * Every touch mode other than ACTION_UP blocks interception, and ACTION_UP allows it again.
 */
package app.ui.equalizer

import android.view.MotionEvent
import com.example.bravevel.ui.fragments.home.equalizer.EqualizerFragment
import seekbar.TouchInterceptCallback

class TouchInterceptListener(
    val fragment: EqualizerFragment,
    val mode: Int
) : TouchInterceptCallback {
    override fun onTouchModeChanged(touchMode: Int) {
        // Both branches do the same thing, so mode has no effect on the result.
        when (mode) {
            0 -> {
                if (touchMode == MotionEvent.ACTION_UP) {
                    fragment.binding.scrollView.requestDisallowInterceptTouchEvent(false)
                } else {
                    fragment.binding.scrollView.requestDisallowInterceptTouchEvent(true)
                }
            }

            else -> {
                if (touchMode == MotionEvent.ACTION_UP) {
                    fragment.binding.scrollView.requestDisallowInterceptTouchEvent(false)
                } else {
                    fragment.binding.scrollView.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
    }
}
