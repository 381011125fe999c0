package app.home

import android.os.Build
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.billing.PremiumState
import app.permission.PermissionFallback
import app.util.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment

/**
 * Receives a boolean result, and kind picks the home-screen reaction to it.
 */
class HomeStartupCallback(
    private val fragment: HomeFragment,
    private val kind: Int
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        when (kind) {
            0 -> {
                if (value) {
                    // The banner shows only if premium state isn't loaded, the status is exactly
                    // false (null doesn't count), and premium_user is false. With no helper, the
                    // banner stays hidden.
                    if (!PremiumState.isPremium && PremiumState.premiumStatus.value == false) {
                        var showBanner = false
                        val premiumHelper = fragment.getPremiumHelper()
                        if (premiumHelper != null) {
                            val sharedPreferences = premiumHelper.context.getSharedPreferences("app_data", 0)
                            if (!sharedPreferences.getBoolean("premium_user", false)) {
                                showBanner = true
                            }
                        }
                        if (showBanner) {
                            AudioUtils.showLayout(fragment.getHomeBinding().upgradeBanner.rootView as ConstraintLayout)
                        }
                    }
                } else {
                    // For kind 0, only a false result hides the banner.
                    AudioUtils.hideLayout(fragment.getHomeBinding().upgradeBanner.rootView as ConstraintLayout)
                }
            }
            1 -> {
                if (value) {
                    AudioUtils.hideLayout(fragment.getHomeBinding().upgradeBanner.rootView as ConstraintLayout)
                }
            }
            2 -> {
                if (value) {
                    val setupRatingLogic2Callback1 = PromoAd(fragment, 19)
                    // Below API 33 this branch does nothing, and neither the promo nor the request
                    // runs.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val activity = fragment.activity
                        // 0 is PackageManager.PERMISSION_GRANTED. If the permission is already
                        // held, the promo runs at once.
                        if (activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0) {
                            setupRatingLogic2Callback1.invoke()
                        } else {
                            val callback = PermissionFallback(setupRatingLogic2Callback1, 1)
                            if (Build.VERSION.SDK_INT >= 33) {
                                // With no context attached, no permission request is made.
                                fragment.context?.let { context ->
                                    val permissionState = g5.l_2(fragment).D("android.permission.POST_NOTIFICATIONS")
                                    val rationaleTextColor = ContextCompat.getColor(context, R.color.textColorBlack)
                                    val positiveButtonColor = ContextCompat.getColor(context, R.color.white)
                                    permissionState.c = rationaleTextColor
                                    permissionState.d = positiveButtonColor
                                    permissionState.q = PermissionCallbacks(fragment, 0)
                                    permissionState.r = PermissionCallbacks(fragment, 1)
                                    permissionState.e(androidx.core.app.g_2(callback, 26))
                                }
                            } else {
                                callback.invoke()
                            }
                        }
                    }
                }
            }
            else -> {
                if (value) {
                    val premiumHelper = fragment.getPremiumHelper()
                    var appOpenCount = 0
                    if (premiumHelper != null) {
                        val sharedPreferences = premiumHelper.context.getSharedPreferences("app_data", 0)
                        appOpenCount = sharedPreferences.getInt("app_open_count", 0)
                    }
                    // With the second recorded open the rating dialog shows, from the third on the
                    // reminder shows, and before that nothing does. With no helper, the count
                    // reads as 0.
                    if (appOpenCount == 2) {
                        fragment.showRatingDialog()
                    } else {
                        val premiumHelper2 = fragment.getPremiumHelper()
                        var appOpenCount2 = 0
                        if (premiumHelper2 != null) {
                            val sharedPreferences2 = premiumHelper2.context.getSharedPreferences("app_data", 0)
                            appOpenCount2 = sharedPreferences2.getInt("app_open_count", 0)
                        }
                        if (appOpenCount2 > 2) {
                            fragment.showRatingReminder()
                        }
                    }
                }
            }
        }
    }
}
