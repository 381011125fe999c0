package app.pelrolin

import android.view.MotionEvent
import android.view.View

import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment

/**
 * One listener serves six hold-to-adjust buttons, selected by variant. Each variant passes a fixed
 * mode number to FadeRunnable, and any variant above 4 behaves like 5.
 */
class PelroLinTouchListener(val fragment: PelroLinFragment, val variant: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean { return when (variant) {
        0 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.mainActivity?.logAnalyticsEvent("volume_video2audio_minus_click")
                // The stored runnable is replaced before it is posted, so fadeRunnable always
                // names the one started by the latest press.
                fragment.fadeRunnable = FadeRunnable(fragment, 8)
                fragment.handler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP) {
                fragment.stopAdjusting()
            }
            // Returning true consumes the gesture, which keeps the events coming through
            // ACTION_UP. ACTION_CANCEL and moves are ignored.
            true
        }
        1 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.mainActivity?.logAnalyticsEvent("volume_video2audio_plus_click")
                fragment.fadeRunnable = FadeRunnable(fragment, 4)
                fragment.handler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP) {
                fragment.stopAdjusting()
            }
            true
        }
        // Variants 2 and 3 adjust without logging an analytics event.
        2 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.fadeRunnable = FadeRunnable(fragment, 7)
                fragment.handler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP) {
                fragment.stopAdjusting()
            }
            true
        }
        3 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.fadeRunnable = FadeRunnable(fragment, 6)
                fragment.handler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP) {
                fragment.stopAdjusting()
            }
            true
        }
        4 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.mainActivity?.logAnalyticsEvent("fade_in_video2audio_minus_click")
                fragment.fadeRunnable = FadeRunnable(fragment, 3)
                fragment.handler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP) {
                fragment.stopAdjusting()
            }
            true
        }
        else -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.mainActivity?.logAnalyticsEvent("fade_in_video2audio_plus_click")
                fragment.fadeRunnable = FadeRunnable(fragment, 5)
                fragment.handler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP) {
                fragment.stopAdjusting()
            }
            true
        }
    } }
}
