package com.applovin.impl.sdk

import app.recorder.actions.ProgressTicker
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment

/**
 * The app's runnable hub, named where its callers name it; the kind selects the work. Kind 15 is the
 * recorder's clock: each run adds one interval to the ticker's elapsed time, shows it and runs again
 * one interval later (pausing removes it from the handler).
 */
class y(private val kind: Int, private val a: Any?, private val b: Any?) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                val ticker = a as ProgressTicker
                ticker.lastTick += ticker.intervalMillis
                (b as RecorderFragment).onTick(ticker.lastTick)
                ticker.handler.postDelayed(this, ticker.intervalMillis)
            }
        }
    }
}
