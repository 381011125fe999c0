package channels

import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.RequiresApi

/** Describes the reminders' channel and lets it light and vibrate. */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelConfigurator {
    fun configure(channel: NotificationChannel) {
        channel.description = "Reminders and offers"
        channel.enableLights(true)
        channel.enableVibration(true)
    }
}
