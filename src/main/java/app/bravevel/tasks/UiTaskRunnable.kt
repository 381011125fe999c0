package app.bravevel.tasks

import android.content.Context
import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.example.bravevel.ui.fragments.settings.language.LanguageFragment
import com.example.bravevel.ui.fragments.splash.StartFragment
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.internal.k_2
import ads.InterstitialAdManager
import g5.o_2
import utils.AudioUtils
import h0.h_2
import z5.a_2
import app.splash.SplashNavigator
import ab.f_2
import q4.i_2
import td.c_2
import androidx.fragment.app.e_2
import java.util.Date

/**
 * Runs the branch picked by type, and target must be the class that branch casts to, or a
 * ClassCastException is thrown. Any type above 6 is handled by the last branch.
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
                        // A null tint, or any tint other than appBlue, gives black text. Only
                        // appBlue gives white.
                        if (btnBack == null || btnBack.defaultColor != context.getColor(R.color.appBlue)) {
                            fragment.binding.titleText.setTextColor(
                                h_2.getColor(
                                    context,
                                    R.color.textColorBlack
                                )
                            )
                        } else {
                            fragment.binding.titleText.setTextColor(
                                h_2.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                }
                // Reposts itself every 10 ms in every case, including a null context or a
                // swallowed exception. The title colour keeps tracking the button tint until the
                // handler's callbacks are removed.
                fragment.handler.postDelayed(this, 10)
            }
            1 -> {
                val fragment = target as StartFragment
                // Progress counts ticks, not milliseconds: one step per 10 ms repost. A
                // delayMillis of 300 takes at least about 3 s.
                fragment.binding.progressBar.progress += 1
                if (fragment.binding.progressBar.progress < fragment.delayMillis) {
                    if (InterstitialAdManager.interstitialAd != null) {
                        // A loaded interstitial pushes progress past delayMillis, so the next tick
                        // takes the finishing branch.
                        fragment.binding.progressBar.progress = fragment.delayMillis + 1
                    }
                    fragment.handler.postDelayed(fragment.runnable, 10)
                } else if (fragment.binding.progressBar.progress >= fragment.delayMillis) {
                    val adsHelper = fragment.adsHelper
                    // A missing adsHelper counts as a non-premium user.
                    val isPremiumUser = if (adsHelper != null) {
                        adsHelper.context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                            .getBoolean("premium_user", false)
                    } else {
                        false
                    }
                    if (isPremiumUser) {
                        // Premium users lose both texts, while others keep secondaryText visible.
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
                    // Without an attached activity, no interstitial call is made and
                    // SplashNavigator is never passed on.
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

            2 -> {
                val mediaView = target as MediaView
                // Old views and component API are cleared before the new API is created, attached
                // and then initialized, in that order.
                mediaView.removeAllViews()
                mediaView.mAdComponentViewApi = null
                mediaView.mMediaViewApi =
                    DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.context)
                        .createMediaViewApi()
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi)
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView)
            }

            3 -> {
                val runnable = target as Runnable
                // Exceptions from the task are logged and swallowed so the calling thread keeps
                // running. Throwables that are not Exceptions still propagate.
                try {
                    runnable.run()
                } catch (e: Exception) {
                    a_2.u("Executor", "Background execution failure.", e)
                }
            }

            4 -> {
                val controller = target as f_2
                // c is cleared before either call below.
                controller.c = false
                val behavior = controller.e as BottomSheetBehavior<*>
                val dragHelper = behavior.M
                if (dragHelper != null && dragHelper.g()) {
                    controller.a(controller.b)
                } else if (behavior.L == BottomSheetBehavior.STATE_SETTLING) {
                    behavior.I(controller.b)
                }
            }

            5 -> {
                val inputLayout = target as TextInputLayout
                val button = inputLayout.d.i
                button.performClick()
                // Skips any pending drawable state animation after the simulated click.
                button.jumpDrawablesToCurrentState()
            }
            6 -> {
                val controller = target as o_2
                (controller.f as ThreadLocal<Boolean>).set(true)
            }

            else -> {
                val fetcher = target as k_2
                if (fetcher.a()) {
                    val metadata = fetcher.o.b()
                    val lastFetchTime = Date(fetcher.n.currentTimeMillis())
                    // While the clock from n is still before the metadata's b, g() runs instead of
                    // a new request.
                    if (lastFetchTime.before(metadata.b)) {
                        fetcher.g()
                    } else {
                        val installations = fetcher.i as c_2
                        val iidToken = installations.d()
                        val authToken = installations.c()
                        // whenAllComplete lets the continuation run on executor f even if either
                        // token task fails.
                        val requests = Tasks.whenAllComplete(iidToken, authToken)
                            .continueWithTask(
                                fetcher.f,
                                i_2(
                                    8,
                                    fetcher,
                                    iidToken,
                                    authToken
                                )
                            )
                        // This continuation also runs when requests failed.
                        Tasks.whenAllComplete(requests)
                            .continueWith(
                                fetcher.f,
                                e_2(
                                    27,
                                    fetcher,
                                    requests
                                )
                            )
                    }
                }
            }
        }
    }
}
