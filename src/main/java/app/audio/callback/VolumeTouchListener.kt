/*
 * Turns the volume minus and plus buttons into press-and-hold controls. On ACTION_DOWN, a
 * VolumeRepeater is posted to volumeHandler, built with 9 for the minus case (0) and 6 for every
 * other value, and kept in volumeRunnable. On ACTION_UP or ACTION_CANCEL, that stored runnable is
 * removed from the handler and the field is cleared. The shared volumeRunnable field is what lets
 * the release event stop the runnable that the press started.
 */
package app.audio.callback

import android.view.MotionEvent
import android.view.View
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo

class VolumeTouchListener(val video: AudioToVideo,val decCincTouchListener : Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (decCincTouchListener) {
            0 -> {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        video.mainActivity?.logAnalyticsEvent("volume_minus_click_in_audio_to_video")
                        // Keep stepping the volume while the button is held down
                        video.volumeHandler.post(VolumeRepeater(video, 9).also { video.volumeRunnable = it })
                    }

                    // Removing by the stored reference stops only that runnable, and setting the
                    // field to null makes a second release do nothing.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        val runnable = video.volumeRunnable
                        if (runnable != null) {
                            video.volumeHandler.removeCallbacks(runnable)
                            video.volumeRunnable = null
                        }
                    }
                }
                // Returning true consumes ACTION_DOWN, which Android requires before it delivers
                // the later ACTION_UP or ACTION_CANCEL to this listener.
                return true
            }
            else -> {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        video.mainActivity?.logAnalyticsEvent("volume_plus_click_in_audio_to_video")
                        // Keep stepping the volume while the button is held down
                        video.volumeHandler.post(VolumeRepeater(video, 6).also { video.volumeRunnable = it })
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        val runnable = video.volumeRunnable
                        if (runnable != null) {
                            video.volumeHandler.removeCallbacks(runnable)
                            video.volumeRunnable = null
                        }
                    }
                }
                return true
            }
        }
    }
}
