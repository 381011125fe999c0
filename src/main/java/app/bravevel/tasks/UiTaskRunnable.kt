/*
 * Runs two polling loops on a target fragment's handler, each tick 10 ms apart. Type 0 keeps the
 * language screen's title color matched to the action button tint. Type 1 fills the start screen's
 * progress bar, then hides the splash widgets and requests an interstitial ad. All state is read
 * from the target fragment.
 */
package app.bravevel.tasks

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.splash.StartFragment
import com.example.bravevel.ui.fragments.settings.language.LanguageFragment
import ads.InterstitialAdManager
import utils.AudioUtils
import app.splash.SplashNavigator

/**
 * Runs the branch picked by type, and target must be the class that branch casts to, or a
 * ClassCastException is thrown. Any other type does nothing.
 */
class UiTaskRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val fragment = target as LanguageFragment
                val context = fragment.context
                if (context != null) {
                    try {
                        val btnBack = fragment.binding.actionButton.backgroundTintList
                        // The title turns white only when the button tint's default color equals
                        // appBlue; a missing tint or any other color gives black.
                        if (btnBack == null || btnBack.defaultColor != context.getColor(R.color.appBlue)) {
                            fragment.binding.titleText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.textColorBlack
                                )
                            )
                        } else {
                            fragment.binding.titleText.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                }
                // Reposts this runnable every 10 ms whether or not a context was available, so the
                // polling never stops on its own.
                fragment.handler.postDelayed(this, 10)
            }
            1 -> {
                val fragment = target as StartFragment
                // Each tick adds 1, so with delayMillis 300 the bar finishes after 300 ticks,
                // about 3 seconds at 10 ms each.
                fragment.binding.progressBar.progress += 1
                if (fragment.binding.progressBar.progress < fragment.delayMillis) {
                    if (InterstitialAdManager.interstitialAd != null) {
                        // A loaded interstitial skips the wait: progress jumps past delayMillis,
                        // so the next tick takes the finishing branch.
                        fragment.binding.progressBar.progress = fragment.delayMillis + 1
                    }
                    // Posts fragment.runnable rather than this, so the fragment decides which
                    // runnable continues the loop.
                    fragment.handler.postDelayed(fragment.runnable, 10)
                } else if (fragment.binding.progressBar.progress >= fragment.delayMillis) {
                    val adsHelper = fragment.helper
                    // Without a helper the user counts as non-premium; otherwise the premium_user
                    // flag in the app_data preferences decides, defaulting to false.
                    val isPremiumUser = if (adsHelper != null) {
                        adsHelper.context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                            .getBoolean("premium_user", false)
                    } else {
                        false
                    }
                    // Premium users lose both texts, while other users keep secondaryText visible.
                    if (isPremiumUser) {
                        fragment.binding.primaryText.text = ""
                        fragment.binding.primaryText?.visibility = View.INVISIBLE
                        fragment.binding.secondaryText?.visibility = View.INVISIBLE
                    } else {
                        fragment.binding.primaryText?.visibility = View.INVISIBLE
                    }
                    fragment.binding.progressBar?.visibility = View.INVISIBLE
                    if (MainActivity.isFeatureIntent) {
                        fragment.context?.let {
                            AudioUtils.logDebug(it, "Hurray!!!navigate to Feature")
                        }
                    }
                    // The interstitial, and with it the SplashNavigator handoff, is only requested
                    // while the fragment is attached to an activity.
                    fragment.activity?.let {
                        InterstitialAdManager.showInterstitialAd(
                            it,
                            true,
                            com.bumptech.glide.c_2.H,
                            SplashNavigator(fragment, 0)
                        )
                    }
                }
            }

            else -> {
            }
        }
    }
}
