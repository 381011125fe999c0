/*
 * Suspends for 1.5 seconds without blocking the thread, and cancellation ends the wait early.
 */
package app.premium

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun startupDelay() {
    delay(1500.milliseconds)
}
