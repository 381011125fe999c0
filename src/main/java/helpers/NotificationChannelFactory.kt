/*
 * Creates the reminders channel lazily on first use and hands back the same NotificationChannel
 * object on every later call.
 */
package helpers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** Builds the reminders' notification channel, user_usage_channel (API 26 and up). */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelFactory {
    const val CHANNEL_ID = "user_usage_channel"
    private var channel: NotificationChannel? = null

    /**
     * Repeated calls leave the first channel in place, because the check only creates one while
     * the field is null.
     */
    fun prepare() {
        if (channel == null) {
            channel = NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH)
        }
    }

    fun create(): NotificationChannel {
        prepare()
        // channel is never set back to null, and prepare has just filled it if it was empty, so
        // the !! here does not throw.
        return channel!!
    }
}
