/*
 * Keeps the app-open ad's full-screen lifecycle in step with shared state on AppOpenAdManager.
 * When the ad shows, it sets isShowingAd and covers the current activity with a full-screen black
 * dialog. On dismissal it closes that dialog, drops the used ad, stamps
 * InterstitialAdManager.lastShownTime and fetches the next ad. isShowingAd is cleared only one
 * second after dismissal, on the main looper.
 */
package ads

import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.app.resort.audio.cutter.music.editor.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.util.Calendar

class AppOpenAdCallback(private val appOpenAdManager: AppOpenAdManager) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        try {
            // Any exception from dismissing is swallowed, so the clearing, timestamp and refetch
            // below still run.
            appOpenAdManager.blackDialog?.dismiss()
        } catch (_: Exception){}
        Log.i("app_open_ad_log", "Dissmissed app open: ")
        // Set the reference to null so isAdAvailable() returns false.
        appOpenAdManager.appOpenAd = null
        // This is the same shared field the interstitial callback stamps, so an app-open dismissal
        // also counts as the latest full-screen ad shown.
        InterstitialAdManager.lastShownTime = Calendar.getInstance().timeInMillis
        // Load another ad.
        appOpenAdManager.fetchAd()
        // The flag stays true for 1000 ms after dismissal, so checks of isShowingAd made within
        // that second still see an ad as showing.
        Handler(Looper.getMainLooper()).postDelayed({
            AppOpenAdManager.isShowingAd = false
        }, 1000)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

    }

    override fun onAdShowedFullScreenContent() {
        // Everything here is wrapped, so a failure such as a missing activity leaves the ad on
        // screen without the black cover.
        try {
            // This is set before the dialog is built, so it is true even if the setup below
            // throws.
            AppOpenAdManager.isShowingAd = true

            appOpenAdManager.blackView = View(appOpenAdManager.currentActivity)

            val params = WindowManager.LayoutParams()
            params.width = MATCH_PARENT
            params.height = MATCH_PARENT

            appOpenAdManager.blackView?.let {
                it.elevation = 10f
                it.layoutParams = params
                it.setBackgroundColor(Color.BLACK)
                it.invalidate()
            }
            // The dialog is null when there is no current activity, and then the apply block is
            // skipped and nothing is shown.
            appOpenAdManager.blackDialog = appOpenAdManager.currentActivity?.let { Dialog(it) }

            appOpenAdManager.blackDialog?.apply {
                setContentView(R.layout.black_layout)
                window?.setLayout(
                    MATCH_PARENT,
                    MATCH_PARENT
                )
                window?.setBackgroundDrawable(appOpenAdManager.currentActivity?.let {
                    ContextCompat.getDrawable(
                        it, R.drawable.black_view
                    )
                })
                show()
                Log.i("app_open_ad_log", "onAdShowedFullScreenContent: ")

            }
        } catch (_: Exception) {
        }

    }
}
