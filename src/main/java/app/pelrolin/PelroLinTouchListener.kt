/*
 * Drives press-and-hold buttons on PelroLinFragment. Each touch variant starts a FadeRunnable on
 * ACTION_DOWN and calls removeFadeCallbacks on ACTION_UP or ACTION_CANCEL. The variant maps to the
 * code given to FadeRunnable as follows: 0→8, 1→4, 2→7, 3→6, 4→3, and any other value →5. The
 * runnable is stored in the shared fragment.fadeRunnable field and posted on
 * fragment.progressHandler, so presses on different buttons share that one slot.
 */
package app.pelrolin

import android.view.MotionEvent
import android.view.View

import com.example.bravevel.ui.fragments.home.video_to_audio.PelroLinFragment

class PelroLinTouchListener(val fragment: PelroLinFragment, val variant: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean { return when (variant) {
        0 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.mainActivity?.logAnalyticsEvent("volume_video2audio_minus_click")
                // Each press replaces the stored runnable with a new one and posts it once; what
                // it does after that is up to FadeRunnable.
                fragment.fadeRunnable = FadeRunnable(fragment, 8)
                fragment.progressHandler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Release and cancel both stop through the fragment, so a gesture cut short by the
                // system ends the same way as lifting the finger.
                fragment.removeFadeCallbacks()
            }
            // Returning true consumes the gesture, which keeps the events coming through
            // ACTION_UP or ACTION_CANCEL. Moves are ignored.
            true
        }
        1 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.mainActivity?.logAnalyticsEvent("volume_video2audio_plus_click")
                fragment.fadeRunnable = FadeRunnable(fragment, 4)
                fragment.progressHandler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fragment.removeFadeCallbacks()
            }
            true
        }
        // Variants 2 and 3 post their runnable without logging any analytics event.
        2 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.fadeRunnable = FadeRunnable(fragment, 7)
                fragment.progressHandler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fragment.removeFadeCallbacks()
            }
            true
        }
        3 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.fadeRunnable = FadeRunnable(fragment, 6)
                fragment.progressHandler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fragment.removeFadeCallbacks()
            }
            true
        }
        4 -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.mainActivity?.logAnalyticsEvent("fade_in_video2audio_minus_click")
                fragment.fadeRunnable = FadeRunnable(fragment, 3)
                fragment.progressHandler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fragment.removeFadeCallbacks()
            }
            true
        }
        else -> { val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                fragment.mainActivity?.logAnalyticsEvent("fade_in_video2audio_plus_click")
                fragment.fadeRunnable = FadeRunnable(fragment, 5)
                fragment.progressHandler.post(fragment.fadeRunnable!!)
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fragment.removeFadeCallbacks()
            }
            true
        }
    } }
}
