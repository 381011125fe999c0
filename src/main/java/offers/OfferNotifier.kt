/*
 * Builds and posts one local notification for the 30% offer. On Android 8 and later the channel is
 * created before posting, since the builder names it by id. When the permission check fails,
 * nothing is posted and nothing reports it.
 */
package offers

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import channels.NotificationChannelConfigurator
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import helpers.NotificationChannelFactory

/** Posts the 30% premium offer; a tap opens MainActivity with 30_percent_premium_key. */
object OfferNotifier {
    fun sendThirtyPercentOffer(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannelFactory.create()
            NotificationChannelConfigurator.configure(channel)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }
        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK lets a non-activity context start the activity. CLEAR_TASK drops the
            // existing task, so MainActivity starts as its root.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("30_percent_premium_key", true)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent and replaces its
        // extras. FLAG_IMMUTABLE is required from Android 12.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, NotificationChannelFactory.CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(context.getString(R.string.offer_30_title))
            .setContentText(context.getString(R.string.offer_30_text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // The fixed id 1 makes a second offer replace the first instead of stacking.
            NotificationManagerCompat.from(context).notify(1, builder.build())
        }
    }
}
