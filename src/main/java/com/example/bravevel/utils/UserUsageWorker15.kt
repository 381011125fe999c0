/*
 * CoroutineWorker that reads usage values from the app_data preferences. For a non-premium user
 * who has been idle over fifteen minutes and has exactly two app opens, it calls writeHelper3 and
 * queues a Worker30PercentPremium task.
 */
package com.example.bravevel.utils

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import storage.AppDataHolder
import extensions.writeHelper3

import java.util.concurrent.TimeUnit

import scheduling.WorkScheduler

import worktasks.WorkTask

class UserUsageWorker15(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    private val lazyContextHolder = lazy { AppDataHolder(context) }

    override suspend fun doWork(): Result {
        val currentTimeMillis = System.currentTimeMillis()
        // A missing key reads as 0, so the idle check (over 900,000 ms) passes for a user with no
        // recorded use.
        val lastTimeUsed = lazyContextHolder.value.context.getSharedPreferences("app_data", 0)
            .getLong("last_time_used", 0L)
        // Check if the app has not been used for more than 15 minutes
        if (currentTimeMillis - lastTimeUsed > TimeUnit.MINUTES.toMillis(15)) {
            // Check if the user is not a premium user
            val isPremium =
                lazyContextHolder.value.context.getSharedPreferences("app_data", 0)
                    .getBoolean("premium_user", false)

            if (!isPremium) {
                val appOpenCount =
                    lazyContextHolder.value.context.getSharedPreferences("app_data", 0)
                        .getInt("app_open_count", 0)

                // The count must equal 2, so a third or later open skips this branch.
                if (appOpenCount == 2) {

                    applicationContext.writeHelper3()

                    val workScheduler = WorkScheduler.getInstance(applicationContext)

                    val item = WorkTask(workScheduler, "Worker30PercentPremium", 1)
                    workScheduler.taskExecutor.execute(item)

                }
            }
        }
        // Success is returned on every path, including when nothing was done.
        return Result.success()
    }
}
