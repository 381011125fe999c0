/*
 * Turns press-and-hold on the fade and volume buttons into repeating steps. On ACTION_DOWN it logs
 * an analytics event, builds a TrimAudioStepTask, stores it in fragment.stepRunnable and posts it
 * to fragment.handler; the task then re-posts itself through that field. ACTION_UP or
 * ACTION_CANCEL calls fragment.stopStepTask() to end the repeat. Every touch is consumed by
 * returning true.
 */
package app.trim.audio

import android.view.MotionEvent
import android.view.View
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment

class TrimAudioTouchListener(private val fragment: TrimAudioFragment, private val action: Int) :
    View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Listener codes map to step codes: 0 fade-in minus to 6, 1 fade-in plus to 3, 2 fade-out
        // minus to 8, 3 fade-out plus to 4, 4 volume minus to 7, and any other code (volume plus)
        // to 5.
        when (action) {
            0 -> {
                // The event is assumed non-null, and a null event throws. Only DOWN starts
                // stepping and UP or CANCEL stops it; other actions are consumed with no effect.
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("trim_audio_fade_in_minus_click")

                        // The task is assigned to stepRunnable before it runs because each step
                        // re-posts whatever that field holds. Without this assignment the repeat
                        // would not continue with this task.
                        fragment.handler.post(TrimAudioStepTask(fragment, 6).also { fragment.stepRunnable = it })
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopStepTask()
                    }
                }
                return true
            }
            1 -> {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("trim_audio_fade_in_plus_click")

                        fragment.handler.post(TrimAudioStepTask(fragment, 3).also { fragment.stepRunnable = it })
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopStepTask()
                    }
                }
                return true
            }
            2 -> {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("trim_audio_fade_out_minus_click")

                        fragment.handler.post(TrimAudioStepTask(fragment, 8).also { fragment.stepRunnable = it })
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopStepTask()
                    }
                }
                return true
            }

            3 -> {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("trim_audio_fade_out_plus_click")

                        fragment.handler.post(TrimAudioStepTask(fragment, 4).also { fragment.stepRunnable = it })
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopStepTask()
                    }
                }
                return true
            }

            4 -> {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("volume_minus_in_trimmed_audio")

                        fragment.handler.post(TrimAudioStepTask(fragment, 7).also { fragment.stepRunnable = it })
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopStepTask()
                    }
                }
                return true
            }
            else -> {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.mainActivity?.logAnalyticsEvent("volume_plus_in_trimmed_audio")

                        fragment.handler.post(TrimAudioStepTask(fragment, 5).also { fragment.stepRunnable = it })
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fragment.stopStepTask()
                    }
                }
                return true
            }
        }
    }
}
