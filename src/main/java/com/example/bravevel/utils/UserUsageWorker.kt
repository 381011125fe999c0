/*
 * Runs as a background coroutine job. On each run it compares the current time with timestamps
 * stored in the "app_data" shared preferences, then posts offer, reminder and suggestion
 * notifications that open MainActivity. doWork reads the stored values first and then applies its
 * rules in a fixed order: the 30% and 50% offers, gated on the open count; the 24, 48, 12 and 6
 * hour reminders; and last the suggestion, gated on the premium count. Each reminder and the
 * suggestion write their own timestamp before posting, which throttles them to their interval.
 * Each notification built in this class logs an analytics event, registers the channel on API 26
 * and up, and posts with ID 1, so a later post replaces an earlier one.
 */
package com.example.bravevel.utils

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import channels.NotificationChannelConfigurator
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import storage.AppDataHolder
import helpers.NotificationChannelFactory
import java.util.Locale
import java.util.concurrent.TimeUnit
import offers.OfferNotifier

/**
 * WorkManager constructs this worker. applicationContext, inherited from the base class, is the
 * context passed to every notification and analytics call here.
 */
class UserUsageWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    /**
     * Built on first access, which happens at the first preference read in doWork. Only its
     * context is used here, to open the "app_data" preferences.
     */
    val appData by lazy { AppDataHolder(context) }
    /**
     * Stays null until the first logAnalyticsEvent call, which fills it. The same object is then
     * reused for the rest of this worker instance.
     */
    var analytics: FirebaseAnalytics? = null


     /**
      * Normalizes the name and logs it as a Firebase event, with a one-entry bundle. For example,
      * " Pre Usage.Noti " becomes "pre_usage_noti". Names passed in this class, such as
      * "50%_offer_noti", already have that form and pass through unchanged, % sign included.
      */
     fun logAnalyticsEvent(context: Context, paramName: String) {
        // getInstance runs only while the field is null, so it runs once per worker instance.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context)
        }
        // Every exception is caught and printed, so an analytics failure never stops the
        // notification work that follows each call.
        try {
            // Trimming and lowercasing first means the space replacement only touches inner
            // spaces. Dots become underscores last. The repeated trim and lowercase find nothing
            // left to change.
            val mEvent = paramName
                .trim()
                .lowercase(Locale.ROOT)
                .replace(" ", "_")
                .trim()
                .lowercase(Locale.ROOT)
                .replace(".", "_")
            val params = Bundle()
            // The single bundle parameter uses the normalized event name as both its key and its
            // value.
            params.putString(mEvent, mEvent)
            Log.d("testing tag event", "postAnalyticNew: $paramName")
            // Uses ?. because the field is a nullable var. It was filled just above, so the call
            // goes through.
            analytics?.logEvent(mEvent, params)
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        } catch (iae: IllegalArgumentException) {
            iae.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Posts the 50% offer notification. The analytics event is logged before anything else, so it
     * is recorded even when the permission check below stops the post. Channel setup and posting
     * sit in separate try blocks: an exception that escapes the first one returns early, and one
     * in the second is swallowed.
     */
    fun sendOfferNotification() {
        logAnalyticsEvent(applicationContext, "50%_offer_noti")
        // Create the notification channel
        try {
            Log.d("AUDIO EDITOR TAG", "sendNotification: start")
            // Notification channels exist only from API 26 (O). On older versions
            // NotificationCompat ignores the builder's channel id, so nothing needs registering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Log.d("AUDIO EDITOR TAG", "createNotificationChannel: start")
                    // prepare is called before create each time. The channel that create returns
                    // is configured and then registered with the system.
                    NotificationChannelFactory.prepare()
                    val channel =
                        NotificationChannelFactory.create()
                    NotificationChannelConfigurator.configure(channel)
                    val notificationManager = applicationContext.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    // Registering an id that already exists does not create a second channel; the
                    // system only updates a few of its fields, such as name and description. That
                    // is why repeating this on every post leaves one channel.
                    notificationManager.createNotificationChannel(channel)
                    Log.d("AUDIO EDITOR TAG", "createNotificationChannel: end")
                } catch (e: Exception) {
                    // This code will be executed if an exception occurs in the try block
                }

            }
        } catch (e: Exception) {
            // This code will be executed if an exception occurs in the try block
            return
        }


        // Create the intent to open MainActivity
        try {
        // NEW_TASK is needed to start an activity from a non-activity context. Combined with
        // CLEAR_TASK, it clears the app's existing task, so MainActivity starts as the new root.
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // This boolean extra is the only thing in the intent that marks the launch as coming
            // from the 50% offer.
            putExtra("50_percent_premium_key", true)
        }
        // Every notification in this class uses request code 0 and the same target activity, and
        // extras do not count when the system matches PendingIntents. FLAG_UPDATE_CURRENT
        // therefore puts this call's extras on that shared PendingIntent. A mutability flag is
        // mandatory from API 31, hence FLAG_IMMUTABLE.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            applicationContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )


        // Build the notification
        val builder = NotificationCompat.Builder(applicationContext, "user_usage_channel")
        // The builder targets channel "user_usage_channel". On API 26 and up, the system shows the
        // notification only if a channel with that id is registered.
        builder.setSmallIcon(R.drawable.notification_icon)
        builder.setContentTitle("Here's a gift from us") // Title of the notification
        builder.setContentText("Get 50% off on premium features. Buy Now!")

        // Set priority to high
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        // Set the intent to be launched when the notification is clicked
        builder.setContentIntent(pendingIntent)

        // Set the notification to auto-cancel after click
        builder.setAutoCancel(true)

        // Show the notification

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // The post happens only when POST_NOTIFICATIONS is granted. Otherwise the method just logs
        // and returns normally, with the analytics event already sent.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Log.d("AUDIO EDITOR TAG", "sendNotification: Permission not granted")

        } else {
            // Every notify in this class uses ID 1, so this replaces any notification from this
            // class that is still showing.
            notificationManager.notify(1, builder.build())

            Log.d("AUDIO EDITOR TAG", "sendNotification: Notification sent")
             Log.d("AUDIO EDITOR TAG", "sendNotification: end")
        }
        } catch (e: Exception) {
            // This code will be executed if an exception occurs in the try block

        }
    }
    /**
     * Decides which notifications to send on this run. A missing timestamp reads as 0, so on a
     * first run every time test passes: currentTime minus 0 is the full epoch time, far above any
     * threshold. The checks are independent and run in sequence, so several can fire in one run;
     * because of the shared ID 1, the last one posted by this class stays visible. Reaching the
     * end always returns success, so WorkManager does not retry the run.
     */
    override suspend fun doWork(): Result {

        // The file and key names are local constants. These reads only find values stored under
        // exactly these names.
        val PREF_NAME = "app_data"
        val LAST_TIME_USED_KEY = "last_time_used"
        val LAST_TIME_USED_24HR = "last_time_used_24hr"
        val LAST_TIME_USED_48HR = "last_time_used_48hr"
        val LAST_TIME_USED_12HR = "last_time_used_12hr"
        val LAST_TIME_USED_6HR = "last_time_used_6hr"
        val LAST_TIME_USED_30MIN = "last_time_used_30min"

        // Each read opens the same "app_data" file, and a missing key yields 0. last_time_used is
        // only read here; the five other keys are written back below by their own branch.
        val lastTimeUsed = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(LAST_TIME_USED_KEY, 0)
        val lastTimeUsed24hr = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(LAST_TIME_USED_24HR, 0)
        val lastTimeUsed48hr = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(LAST_TIME_USED_48HR, 0)
        val lastTimeUsed12hr = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(LAST_TIME_USED_12HR, 0)
        val lastTimeUsed6hr = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(LAST_TIME_USED_6HR, 0)
        val lastTimeUsed30min = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(LAST_TIME_USED_30MIN, 0)

        // Captured once and used in every comparison. Stored timestamps are written with a fresh
        // currentTimeMillis call, a few milliseconds later.
        val currentTime = System.currentTimeMillis()
        // Logs the elapsed time, the 15 minute threshold (900000 ms), the negated premium flag and
        // the open count, which are exactly the inputs of the two offer checks below.
        Log.d("AUDIO EDITOR TAG", "doWork: " + (currentTime - lastTimeUsed) + " -- "+TimeUnit.MINUTES.toMillis(15)+ " --- " + !appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(
                    "premium_user",false) + " -- " + appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("app_open_count",0))
        // 30% offer: more than 900000 ms since last_time_used, not premium, and app_open_count
        // exactly 2. No timestamp is written, so the offer is sent again on every run while all
        // three conditions hold.
        if ((currentTime - lastTimeUsed) > TimeUnit.MINUTES.toMillis(15) && !appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("premium_user",false) && appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("app_open_count",0)==2){

            // For this offer the event is logged here, because the sender is called directly,
            // rather than inside a method of this class.
            logAnalyticsEvent(applicationContext, "30%_offer_noti")
            OfferNotifier.sendThirtyPercentOffer(applicationContext)

        }

        // The 50% offer uses the same 15 minute and premium tests but needs app_open_count exactly
        // 4. A count cannot be both 2 and 4, so at most one offer fires per run, and a count of 3
        // or 5 fires neither.
        if ((currentTime - lastTimeUsed) > TimeUnit.MINUTES.toMillis(15)&& !appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("premium_user",false) && appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("app_open_count",0)==4) {

            sendOfferNotification()

        }

        // 24 hour reminder: fires when more than 86400000 ms have passed since this branch's own
        // key. It does not consult last_time_used.
        if ((currentTime - lastTimeUsed24hr) > TimeUnit.HOURS.toMillis(24)) {
            val editor = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            // The timestamp is saved before the post. A denied permission or a failed post
            // therefore still waits a full 24 hours for the next try.
            editor.putLong(LAST_TIME_USED_24HR, System.currentTimeMillis()).apply()
            editor.apply()
            // Logged before the post is attempted, so the event counts attempts, not notifications
            // actually shown.
            logAnalyticsEvent(applicationContext, "pre_usage_noti")
            try {
                Log.d("AUDIO EDITOR TAG", "sendNotification: start")
                // Same channel registration as in sendOfferNotification; it is repeated per
                // branch, which does not duplicate the channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Log.d("AUDIO EDITOR TAG", "createNotificationChannel: start")
                        NotificationChannelFactory.prepare()
                        val channel =
                            NotificationChannelFactory.create()
                        NotificationChannelConfigurator.configure(channel)
                        val notificationManager = applicationContext.getSystemService(
                            Context.NOTIFICATION_SERVICE
                        ) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                        Log.d("AUDIO EDITOR TAG", "createNotificationChannel: end")
                    } catch (e: Exception) {
                        // This code will be executed if an exception occurs in the try block
                    }

                }


                // Create the intent to open MainActivity
                val intent = Intent(applicationContext, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // The 6 hour reminder also uses feature_key, so these two launches carry
                    // identical extras.
                    putExtra("feature_key", true)
                }
                // Shares request code 0 with every other notification here; FLAG_UPDATE_CURRENT
                // puts this branch's extra on the shared PendingIntent.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    applicationContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )


                // Build the notification
                val builder = NotificationCompat.Builder(applicationContext, "user_usage_channel")
                builder.setSmallIcon(R.drawable.notification_icon)
                builder.setContentTitle("We miss you!") // Title of the notification
                builder.setContentText("You haven't used the app in a while, check out your favourite feature.")

                // Set priority to high
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)

                // Set the intent to be launched when the notification is clicked
                builder.setContentIntent(pendingIntent)

                // Set the notification to auto-cancel after click
                builder.setAutoCancel(true)

                // Show the notification

                val notificationManager = NotificationManagerCompat.from(applicationContext)
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    Log.d("AUDIO EDITOR TAG", "sendNotification: Permission not granted")

                } else {
                    // Replaces anything this class showed earlier in the run, such as the 50%
                    // offer, since all use ID 1.
                    notificationManager.notify(1, builder.build())

                    Log.d("AUDIO EDITOR TAG", "sendNotification: Notification sent")
                    Log.d("AUDIO EDITOR TAG", "sendNotification: end")
                }
            } catch (e: Exception) {
                // This code will be executed if an exception occurs in the try block

            }

        }
        // 48 hour reminder, threshold 172800000 ms from its own key. It runs after the 24 hour
        // branch, so when both fire, this post replaces that one, and later branches that fire
        // replace it in turn. Example: with all reminder keys at 0, all four reminders fire and
        // only the last one stays visible.
        if ((currentTime - lastTimeUsed48hr) > TimeUnit.HOURS.toMillis(48)) {
            val editor = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            // Saved before posting, so the next attempt is at least 48 hours away whatever happens
            // below.
            editor.putLong(LAST_TIME_USED_48HR, System.currentTimeMillis()).apply()
            editor.apply()
            logAnalyticsEvent(applicationContext, "2nd_day_noti")
            try {
                Log.d("AUDIO EDITOR TAG", "sendNotification: start")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Log.d("AUDIO EDITOR TAG", "createNotificationChannel: start")
                        NotificationChannelFactory.prepare()
                        val channel =
                            NotificationChannelFactory.create()
                        NotificationChannelConfigurator.configure(channel)
                        val notificationManager = applicationContext.getSystemService(
                            Context.NOTIFICATION_SERVICE
                        ) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                        Log.d("AUDIO EDITOR TAG", "createNotificationChannel: end")
                    } catch (e: Exception) {
                        // This code will be executed if an exception occurs in the try block
                    }

                }


                // Create the intent to open MainActivity
                val intent = Intent(applicationContext, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // 2_days_key appears only in this branch.
                    putExtra("2_days_key", true)
                }
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    applicationContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )


                // Build the notification
                val builder = NotificationCompat.Builder(applicationContext, "user_usage_channel")
                builder.setSmallIcon(R.drawable.notification_icon)
                builder.setContentTitle("We miss you!") // Title of the notification
                builder.setContentText("It's been 2 days since you opened the app. Check out your favourite features.")

                // Set priority to high
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)

                // Set the intent to be launched when the notification is clicked
                builder.setContentIntent(pendingIntent)

                // Set the notification to auto-cancel after click
                builder.setAutoCancel(true)

                // Show the notification

                val notificationManager = NotificationManagerCompat.from(applicationContext)
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    Log.d("AUDIO EDITOR TAG", "sendNotification: Permission not granted")

                } else {
                    // Same ID 1 as every other post here.
                    notificationManager.notify(1, builder.build())

                    Log.d("AUDIO EDITOR TAG", "sendNotification: Notification sent")
                    Log.d("AUDIO EDITOR TAG", "sendNotification: end")
                }
            } catch (e: Exception) {
                // This code will be executed if an exception occurs in the try block

            }

        }

        // 12 hour reminder, threshold 43200000 ms, gated only by its own key. It follows the 24
        // and 48 hour branches, so its post replaces theirs when they fire in the same run.
        if ((currentTime - lastTimeUsed12hr) > TimeUnit.HOURS.toMillis(12)) {
            val editor = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            // Written first, like the other reminders, so the next try waits the full 12 hours.
            editor.putLong(LAST_TIME_USED_12HR, System.currentTimeMillis()).apply()
            editor.apply()
            logAnalyticsEvent(applicationContext, "general_noti")
            try {
                Log.d("AUDIO EDITOR TAG", "sendNotification: start")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Log.d("AUDIO EDITOR TAG", "createNotificationChannel: start")
                        NotificationChannelFactory.prepare()
                        val channel =
                            NotificationChannelFactory.create()
                        NotificationChannelConfigurator.configure(channel)
                        val notificationManager = applicationContext.getSystemService(
                            Context.NOTIFICATION_SERVICE
                        ) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                        Log.d("AUDIO EDITOR TAG", "createNotificationChannel: end")
                    } catch (e: Exception) {
                        // This code will be executed if an exception occurs in the try block
                    }

                }


                // Create the intent to open MainActivity
                val intent = Intent(applicationContext, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // generic_key is used only by this branch.
                    putExtra("generic_key", true)
                }
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    applicationContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )


                // Build the notification
                val builder = NotificationCompat.Builder(applicationContext, "user_usage_channel")
                builder.setSmallIcon(R.drawable.notification_icon)
                builder.setContentTitle("Create Your Next Audio Masterpiece!") // Title of the notification
                builder.setContentText("Ready to make your next audio masterpiece? Open the app now and start editing!")

                // Set priority to high
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)

                // Set the intent to be launched when the notification is clicked
                builder.setContentIntent(pendingIntent)

                // Set the notification to auto-cancel after click
                builder.setAutoCancel(true)

                // Show the notification

                val notificationManager = NotificationManagerCompat.from(applicationContext)
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    Log.d("AUDIO EDITOR TAG", "sendNotification: Permission not granted")

                } else {
                    notificationManager.notify(1, builder.build())

                    Log.d("AUDIO EDITOR TAG", "sendNotification: Notification sent")
                    Log.d("AUDIO EDITOR TAG", "sendNotification: end")
                }
            } catch (e: Exception) {
                // This code will be executed if an exception occurs in the try block

            }

        }

        // 6 hour reminder, threshold 21600000 ms. As the last timed branch, its post stays visible
        // whenever it fires alongside the three above, unless the suggestion also fires.
        if ((currentTime - lastTimeUsed6hr) > TimeUnit.HOURS.toMillis(6)) {
            val editor = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            // Saved before posting, so this reminder repeats at most every 6 hours.
            editor.putLong(LAST_TIME_USED_6HR, System.currentTimeMillis()).apply()
            editor.apply()
            logAnalyticsEvent(applicationContext, "pre_feature_noti")
            try {
                Log.d("AUDIO EDITOR TAG", "sendNotification: start")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Log.d("AUDIO EDITOR TAG", "createNotificationChannel: start")
                        NotificationChannelFactory.prepare()
                        val channel =
                            NotificationChannelFactory.create()
                        NotificationChannelConfigurator.configure(channel)
                        val notificationManager = applicationContext.getSystemService(
                            Context.NOTIFICATION_SERVICE
                        ) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                        Log.d("AUDIO EDITOR TAG", "createNotificationChannel: end")
                    } catch (e: Exception) {
                        // This code will be executed if an exception occurs in the try block
                    }

                }


                // Create the intent to open MainActivity
                val intent = Intent(applicationContext, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Same feature_key extra as the 24 hour reminder, with different text.
                    putExtra("feature_key", true)
                }
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    applicationContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )


                // Build the notification
                val builder = NotificationCompat.Builder(applicationContext, "user_usage_channel")
                builder.setSmallIcon(R.drawable.notification_icon)
                builder.setContentTitle("Try Out Your Preferred Feature!") // Title of the notification
                builder.setContentText("Unlock the full potential of your favorite feature! Tap to start using it and elevate your audio editing experience.")

                // Set priority to high
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)

                // Set the intent to be launched when the notification is clicked
                builder.setContentIntent(pendingIntent)

                // Set the notification to auto-cancel after click
                builder.setAutoCancel(true)

                // Show the notification

                val notificationManager = NotificationManagerCompat.from(applicationContext)
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    Log.d("AUDIO EDITOR TAG", "sendNotification: Permission not granted")

                } else {
                    // ID 1 again, so this replaces any reminder or offer posted earlier in the
                    // run.
                    notificationManager.notify(1, builder.build())

                    Log.d("AUDIO EDITOR TAG", "sendNotification: Notification sent")
                    Log.d("AUDIO EDITOR TAG", "sendNotification: end")
                }
            } catch (e: Exception) {
                // This code will be executed if an exception occurs in the try block

            }

        }

        // Suggestion: more than 1800000 ms (30 minutes) since its own key, not premium, and
        // premium_count exactly 2. Any other count skips it, including 0 when the key is missing.
        if ((currentTime - lastTimeUsed30min) > TimeUnit.MINUTES.toMillis(30) && !appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("premium_user",false) && appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("premium_count",0)==2){
            val editor = appData.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            // Unlike the offers, this branch saves its timestamp first, so it repeats at most
            // every 30 minutes while premium_count stays 2.
            editor.putLong(LAST_TIME_USED_30MIN, System.currentTimeMillis()).apply()
            editor.apply()

            // Runs last, so a suggestion posted here replaces any earlier notification from this
            // run.
            sendSuggestionNotification()

        }

        // Returned whether notifications were posted, skipped or failed, since each branch
        // swallows its own exceptions.
        return Result.success()
    }
    /**
     * Posts the suggestion notification in the same steps as sendOfferNotification: analytics
     * first, then channel registration on API 26 and up, then a permission-gated post with ID 1.
     * The caller saves the throttle timestamp; this method keeps no state.
     */
    fun sendSuggestionNotification() {
        logAnalyticsEvent(applicationContext, "suggest_noti")
        // Create the notification channel
        try {
            Log.d("AUDIO EDITOR TAG", "sendNotification: start")
            // Registration is skipped below API 26, where channels do not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Log.d("AUDIO EDITOR TAG", "createNotificationChannel: start")
                    NotificationChannelFactory.prepare()
                    val channel =
                        NotificationChannelFactory.create()
                    NotificationChannelConfigurator.configure(channel)
                    val notificationManager = applicationContext.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                    Log.d("AUDIO EDITOR TAG", "createNotificationChannel: end")
                } catch (e: Exception) {
                    // This code will be executed if an exception occurs in the try block
                }

            }
        } catch (e: Exception) {
            // This code will be executed if an exception occurs in the try block
            return
        }


        // Create the intent to open MainActivity
        try {
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // suggestion_key marks this launch; like the others, it clears the task and restarts
            // MainActivity.
            putExtra("suggestion_key", true)
        }
        // Shares request code 0 with the other notifications, so this call's extra is put on the
        // shared PendingIntent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            applicationContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )


        // Build the notification
        val builder = NotificationCompat.Builder(applicationContext, "user_usage_channel")
        builder.setSmallIcon(R.drawable.notification_icon)
        builder.setContentTitle("Help Us Improve Your Experience") // Title of the notification
        builder.setContentText("Not sure about our premium packages? Let us know what you need! Tap to give your suggestions and help us tailor the perfect plan for you.")

        // Set priority to high
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        // Set the intent to be launched when the notification is clicked
        builder.setContentIntent(pendingIntent)

        // Set the notification to auto-cancel after click
        builder.setAutoCancel(true)

        // Show the notification

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // Without POST_NOTIFICATIONS only a log line is written; the analytics event was already
        // sent.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Log.d("AUDIO EDITOR TAG", "sendNotification: Permission not granted")

        } else {
            // ID 1, so this replaces whatever notification this class showed before.
            notificationManager.notify(1, builder.build())

            Log.d("AUDIO EDITOR TAG", "sendNotification: Notification sent")
            Log.d("AUDIO EDITOR TAG", "sendNotification: end")
        }
        } catch (e: Exception) {
            // This code will be executed if an exception occurs in the try block

        }
    }
}
