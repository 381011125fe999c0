/*
 * Runs the usage reminder worker directly, without WorkManager, and checks which notification it
 * posts and where a tap on that notification leads. Each test writes values into the app_data
 * preferences and builds WorkerParameters whose executors run tasks on the calling thread. It then
 * blocks on doWork and reads the posted notifications from the shadow NotificationManager. A tap
 * is replayed by launching MainActivity with the intent saved in the notification's PendingIntent,
 * and the test checks the static MainActivity flag that the launch sets.
 */
package app.reminders

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.start.AppStart
import com.example.bravevel.MainActivity
import com.example.bravevel.utils.UserUsageWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class UsageRemindersTest {
    @After
    fun tearDown() = AppStart.reset()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read reflects the notifications posted by the time of the call.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        // These flags are static on MainActivity and carry over between tests in the same process.
        // Clearing them first makes each test's final assertTrue prove that its own tap set the
        // flag.
        MainActivity.isPremium30Intent = false; MainActivity.isPremium50Intent = false
        MainActivity.isFeatureIntent = false; MainActivity.isSuggestionIntent = false
        // Granted up front so that posting is not blocked by a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The app is launched once before any worker runs; the returned controller is not kept.
        AppStart.launch()
    }

    /** app_data as the app left it (every time is now), then idle 20 min with the given values. */
    private fun runWorker(vararg values: Pair<String, Any>) {
        val now = System.currentTimeMillis()
        app.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().apply {
            // 20 × 60,000 ms = 1,200,000 ms, that is, 20 minutes before now.
            putLong("last_time_used", now - 20 * 60_000)
            // An Int goes in with putInt, and any other value is cast to Boolean; a Long or String
            // value would throw ClassCastException here.
            for ((k, v) in values) if (v is Int) putInt(k, v) else putBoolean(k, v as Boolean)
        }.commit()
        // Runs each submitted task immediately on the calling thread, so all the worker's work
        // happens inside runBlocking.
        val direct = Executor { it.run() }
        // The updaters return futures that never complete; none of these tests report progress or
        // run in the foreground.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        // doWork is a suspend function; runBlocking waits until it returns.
        runBlocking { UserUsageWorker(app, params).doWork() }
    }

    private fun tap(notification: Notification): MainActivity {
        // The intent the PendingIntent was built with, not a sent copy.
        val intent = shadowOf(notification.contentIntent).savedIntent
        // setup() drives the activity through create, start and resume, as a real tap would.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun fourthOpenOffersFiftyPercentAndTheTapIsRouted() {
        // A fourth open, by a user who is not premium, must post exactly one notification, on
        // user_usage_channel.
        runWorker("app_open_count" to 4, "premium_user" to false)
        val posted = notifications.single()
        assertEquals("user_usage_channel", posted.channelId)
        assertEquals("Here's a gift from us", posted.extras.getString(Notification.EXTRA_TITLE))
        tap(posted)
        assertTrue(MainActivity.isPremium50Intent)
    }

    @Test
    fun secondOpenOffersThirtyPercentAndTheTapIsRouted() {
        // premium_user is left unset here, so the worker reads whatever default it uses.
        runWorker("app_open_count" to 2)
        val posted = notifications.single()
        assertEquals("Get 30% off on premium features. Buy Now!", posted.extras.getString(Notification.EXTRA_TEXT))
        tap(posted)
        assertTrue(MainActivity.isPremium30Intent)
    }

    @Test
    fun premiumUserGetsNoOffer() {
        // The same open count as the 50% test, but with premium_user true, so no notification is
        // posted.
        runWorker("app_open_count" to 4, "premium_user" to true, "premium_count" to 2)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun suggestionIsPostedAndTheTapIsRouted() {
        // runWorker writes only last_time_used and the given keys, so this 0 for the 30-minute
        // time survives into the worker's run.
        app.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putLong("last_time_used_30min", 0).commit()
        runWorker("premium_count" to 2)
        val posted = notifications.single()
        assertEquals("Help Us Improve Your Experience", posted.extras.getString(Notification.EXTRA_TITLE))
        tap(posted)
        assertTrue(MainActivity.isSuggestionIntent)
    }

    @Test
    fun sixHoursIdleRemindsOfTheFeatureAndTheTapIsRouted() {
        // As above, but for the six-hour time; runWorker is called with no extra values.
        app.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putLong("last_time_used_6hr", 0).commit()
        runWorker()
        val posted = notifications.single()
        assertEquals("Try Out Your Preferred Feature!", posted.extras.getString(Notification.EXTRA_TITLE))
        tap(posted)
        assertTrue(MainActivity.isFeatureIntent)
    }
}
