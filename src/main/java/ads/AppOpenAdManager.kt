package ads

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.billing.PremiumState
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ads.AppOpenAdLoadCallback
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import flags.AdShowFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import storage.AppDataHolder
import utils.AudioUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Holds at most one app open ad and shows it when the whole process returns to the foreground, on
 * the last activity that is not the ad's own.
 */
class AppOpenAdManager (val AD_UNIT_ID: String, val myApplication: Application) :
    LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Built once, from whichever activity is current at first use. If there is none, null is
     * cached and every later free-user check fails.
     */
    private val appHolder by lazy {
        currentActivity?.let { AppDataHolder(it) }
    }

    var appOpenAd: AppOpenAd? = null
    var currentActivity: Activity? = null
    var loadTimeMillis: Long = 0


    var blackView: View? = null
    var blackDialog: Dialog? = null

    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        // Process-level ON_START fires once per return to the foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Goes on only when isLoaded is false and liveData holds exactly false. A null value
        // counts as not free.
        if (PremiumState.isPremium) return
        if (PremiumState.premiumStatus.value != false) return
        val value = appHolder
        // Mode 0 is MODE_PRIVATE. A missing flag reads as a free user.
        val isFreeUser = value != null &&
            !value.context.getSharedPreferences("app_data", 0).getBoolean("premium_user", false)
        if (!isFreeUser) return

        showAdIfAvailable()
    }

    fun fetchAd() {
        // An unexpired ad that is already held is kept rather than reloaded.
        if (isAdAvailable()) {
            if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false && appOpenAd != null) {
                AudioUtils.logDebug("hello jee")
                return
            }

        }
        // Load time feeds the four-hour expiry in isAdAvailable.
        val loadCallback = AppOpenAdLoadCallback(this)
        try {
            // Same gating as onStart, so no request is sent for a user who fails it.
            if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
                val value = appHolder
                val isFreeUser = value != null &&
                    !value.context.getSharedPreferences("app_data", 0).getBoolean("premium_user", false)
                if (isFreeUser) {
                    Log.i("app_open_ad_log", "load App Open with ID: $AD_UNIT_ID")

                    val request = AdRequest.Builder().build()
                    AppOpenAd.load(
                        myApplication,
                        AD_UNIT_ID,
                        request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        loadCallback
                    )
                }
            }
        } catch (e: Exception) {
            Log.i("exception", "fetchAd:$e")
        }

    }

    fun isAdAvailable(): Boolean {
        // The ad counts only while the elapsed time is under 4 * 3600000 ms, which is 4 hours
        // after loading.
        return appOpenAd != null && System.currentTimeMillis() - loadTimeMillis < 4 * 3600000
    }


    private fun showAdIfAvailable() {

        Log.d(
            "app_open_ad_log",
            "showAdIfAvailable: isShowingInterstatial ${AdShowFlags.isShowingInterstitial}"
        )
        if (!isShowingAd && isAdAvailable() && !AdShowFlags.isShowingInterstitial
            && !PremiumState.isPremium && PremiumState.premiumStatus.value == false
        ) {
            val lastInterstitialShownTime = InterstitialAdManager.lastShownTime
            val calendar = Calendar.getInstance()
            val currentTime = calendar.timeInMillis
            // Example: a gap of 90,500 ms gives 90 seconds, which must exceed waitingTime.
            val secondsSinceLastShown =
                TimeUnit.MILLISECONDS.toSeconds(currentTime - lastInterstitialShownTime).toInt()
            val waitingTime = com.bumptech.glide.c_2.b
            // Never shown on the start, onboarding or premium screens.
            if (secondsSinceLastShown > waitingTime && appOpenAd != null && !arrayOf(
                    R.id.startFragment,
                    R.id.onBoardingFragment,
                    R.id.premiumFragment
                ).contains(MainActivity.startFragmentId)
            ) {
                Log.d("app_open", "showAdIfAvailable: if is Called ")
                val fullScreenContentCallback = AppOpenAdCallback(this)

                if (currentActivity != null) {
                    // Waits 100 ms, then reads the ad and the activity again, because either may
                    // have changed meanwhile.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(100)
                        if (appOpenAd != null) {
                            Log.i("app_open_ad_log", "show App Open: ")
                        }
                        appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
                        currentActivity?.let { appOpenAd?.show(it) }
                    }
                }
                // Returning here skips the refetch below while a show is pending.
                return
            }
        }
        Log.d("app_open", "showAdIfAvailable: else is Called  ")

        // Together these conditions mean a fetch happens only when no ad is held.
        if (!isAdAvailable() && appOpenAd == null) {
            fetchAd()
        }

    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        // The ad's own activity is never recorded, so the ad is not shown on top of itself.
        if (activity !is AdActivity) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !is AdActivity) {
            currentActivity = activity
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity !is AdActivity) {
            currentActivity = activity
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity !is AdActivity) {
            currentActivity = activity
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity !is AdActivity) {
            currentActivity = activity
        }
    }

    override fun onActivityDestroyed(activity: Activity) {

        // Cleared when any activity is destroyed, even one that is not current. The next start or
        // resume sets it again.
        currentActivity = null
    }

    companion object {
        /**
         * Shared by all instances and set when an app open ad is shown.
         */
        var isShowingAd: Boolean = false
    }

}
