/*
 * Suspends for one second and does nothing else; the next-button handler launches it.
 */
package app.audioselection

import kotlinx.coroutines.delay

suspend fun nextButtonDelayCoroutine() {
    delay(1000)
}
