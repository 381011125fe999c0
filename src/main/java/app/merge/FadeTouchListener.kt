/*
 * Turns press-and-hold on the fade plus and minus buttons into repeated steps. On ACTION_DOWN each
 * branch logs an analytics event, builds a FadeRunnable with the matching stepping mode, stores it
 * in the fragment's fadeRunnable and posts it to fadeHandler. The runnable keeps reposting itself
 * through that shared field. ACTION_UP or ACTION_CANCEL calls stopFade, and other actions, such as
 * moves, do nothing.
 */
package app.merge

import android.view.MotionEvent
import android.view.View
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment

/**
 * While pressed, repeatedly steps a fade value: mode 0 lowers and 1 raises the fade-in,
 * mode 2 lowers and any other mode raises the fade-out. Releasing stops the stepping.
 */
class FadeTouchListener(private val fragment: MergeAudiosFragment, private val mode: Int) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("merge_audio_fade_in_minus_click")
                        val runnable = FadeRunnable(fragment, 3)
                        // Storing the runnable before posting matters: each step reposts only what
                        // fadeRunnable holds, so the first step already finds itself there and
                        // keeps going.
                        fragment.fadeRunnable = runnable
                        fragment.fadeHandler.post(runnable)
                    }

                    // Cancel is handled like release, so a gesture taken over by a parent view
                    // still ends the stepping.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopFade()
                    }
                }
            }

            1 -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("merge_audio_fade_in_plus_click")
                        val runnable = FadeRunnable(fragment, 5)
                        fragment.fadeRunnable = runnable
                        fragment.fadeHandler.post(runnable)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopFade()
                    }
                }
            }

            2 -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("merge_audio_fade_out_minus_click")
                        val runnable = FadeRunnable(fragment, 4)
                        fragment.fadeRunnable = runnable
                        fragment.fadeHandler.post(runnable)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopFade()
                    }
                }
            }

            else -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("merge_audio_fade_out_plus_click")
                        // FadeRunnable mode 2 raises the fade-out value, capped at 5.
                        val runnable = FadeRunnable(fragment, 2)
                        fragment.fadeRunnable = runnable
                        fragment.fadeHandler.post(runnable)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopFade()
                    }
                }
            }
        }
        // Returning true claims the whole gesture, which is what lets this listener receive the
        // matching ACTION_UP after ACTION_DOWN.
        return true
    }
}
