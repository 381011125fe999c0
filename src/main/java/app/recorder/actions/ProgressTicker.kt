/*
 * Groups the main-thread Handler, the 100 ms interval and the runnable that RecorderViewLambda
 * posts when a paused recording resumes.
 */
package app.recorder.actions

import android.os.Handler
import android.os.Looper
import com.applovin.impl.sdk.y
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment

class ProgressTicker(listener: RecorderFragment) {

    val handler: Handler = Handler(Looper.getMainLooper())
    val intervalMillis: Long = 100L


    var lastTick: Long = 0L


    val runnable: y = y(15, this, listener)
}
