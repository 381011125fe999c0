/*
 * Suspends the calling coroutine for 500 milliseconds, with no other effect.
 */
package app.telrolix

import kotlinx.coroutines.delay

class StopTrackingDelayCoroutineAlt {
    suspend fun run() {
        delay(500)
    }
}
