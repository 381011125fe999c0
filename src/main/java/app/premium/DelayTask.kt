/*
 * Suspends the caller for 1500 ms; cancelling the coroutine ends the wait early by throwing.
 */
package app.premium

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

internal suspend fun delayTask() { delay(1500.toDuration(DurationUnit.MILLISECONDS)) }
