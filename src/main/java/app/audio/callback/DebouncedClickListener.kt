package app.audio.callback

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click unless the last accepted click was less than [intervalMs] ago. */
class DebouncedClickListener(val intervalMs: Long, val action: () -> Any?) : View.OnClickListener {
    private var lastClick = 0L
    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < intervalMs) return
        lastClick = now
        action()
    }
}
