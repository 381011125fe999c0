/*
 * Reacts to a boolean result by showing, hiding or loading the recorder's native ad, with mode
 * picking the reaction. invoke casts its argument to Boolean, handles mode 1 itself and hands
 * every other mode to onResult. There, mode 0 shows the ad on true and hides it on false, and mode
 * 2 only hides the container on true. Any other mode loads an ad on true, but only when the
 * premium flag, the observed premium status and the stored preference all say the user is not
 * premium.
 */
package app.recorder.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.PremiumState
import utils.AudioUtils
import com.example.bravevel.ui.fragments.home.recorder.MainRecorderFragment
import com.ironsource.pr
import kotlin.jvm.internal.Lambda

class RecorderBooleanCallback(
    private val fragment: MainRecorderFragment,
    private val mode: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            1 -> {
                // The cast throws for a null or non-Boolean value.
                val booleanValue = value as Boolean
                if (booleanValue) {
                    AudioUtils.logDebug("55555 position " + fragment.position)
                    fragment.showNativeAd()
                } else {
                    // False hides the container view directly rather than calling
                    // setNativeAdVisible.
                    AudioUtils.hideView(fragment.binding.nativeAdContainer3.container as ConstraintLayout)
                }
            }
            else -> {
                onResult(value as Boolean)
            }
        }
    }

    /**
     * When called directly with mode 1, this falls into the else branch and takes the ad-loading
     * path.
     */
    fun onResult(b: Boolean) {
        when (mode) {
            0 -> {
                if (b) {
                    AudioUtils.logDebug("1111111 position " + fragment.position)
                    fragment.showNativeAd()
                } else {
                    AudioUtils.logDebug("3333")
                    fragment.setNativeAdVisible(false)
                }
            }
            2 -> {
                if (b) {
                    // False leaves the container as it is in this mode.
                    AudioUtils.hideView(fragment.binding.nativeAdContainer3.container as ConstraintLayout)
                }
            }
            else -> {
                if (b) {
                    AudioUtils.logDebug("testing tag show 1")
                    if (!PremiumState.isPremium) {
                        val defaultValue: Any = false
                        // Only an observed status equal to false continues, so a true or null
                        // status loads nothing.
                        if (PremiumState.premiumStatus.getValue() == defaultValue) {
                            var shouldLoadAd = false
                            // A null holder leaves shouldLoadAd false, so no ad is loaded.
                            val holder = fragment.appDataHolderLazy.value
                            if (holder != null) {
                                val sharedPreferences = holder.context.getSharedPreferences("app_data", 0)
                                // Typed preference read; the default is a Boolean, so only the last branch applies
                                val premiumUser: Boolean = if (defaultValue is String) {
                                    sharedPreferences.getString("premium_user", defaultValue) as Boolean
                                } else if (defaultValue is Int) {
                                    pr.j(defaultValue, sharedPreferences, "premium_user") as Boolean
                                } else if (defaultValue is Long) {
                                    pr.k(defaultValue, sharedPreferences, "premium_user") as Boolean
                                } else if (defaultValue is Float) {
                                    pr.i(defaultValue, sharedPreferences, "premium_user") as Boolean
                                } else {
                                    // This is the branch taken, and a missing key reads as false,
                                    // which counts the user as not premium.
                                    sharedPreferences.getBoolean("premium_user", false)
                                }
                                if (!premiumUser) {
                                    shouldLoadAd = true
                                }
                            }
                            if (shouldLoadAd) {
                                fragment.loadNativeAd()
                            }
                        }
                    }
                } else {
                    AudioUtils.logDebug("4444")
                    fragment.setNativeAdVisible(false)
                }
            }
        }
    }
}
