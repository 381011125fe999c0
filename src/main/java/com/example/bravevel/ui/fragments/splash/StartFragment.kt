/*
 * Shows the splash screen. It inflates the start layout, checks that each required child view is
 * present and wraps five of them in a LanguageIconHolder. When the view is created it logs
 * analytics, sets up a main-thread Handler with a UiTaskRunnable and asks the shared
 * ConsentManager for a consent information update. The bar's progress is saved in onPause and
 * restored in onResume, where the runnable is posted again only while isProgressRunning is true.
 * The companion moves navigation from this screen to onboarding.
 */
package com.example.bravevel.ui.fragments.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.g_2
import androidx.viewbinding.ViewBindings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.e_2
import androidx.navigation.NavController

import app.bravevel.tasks.UiTaskRunnable
import app.velvara.binding.LanguageIconHolder

import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.MainActivity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters

import ads.ConsentManager

import java.util.Timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import storage.AppDataHolder

class StartFragment : Fragment() {
    lateinit var binding: LanguageIconHolder
    /**
     * Set in onCreateView by casting the host activity; null when the fragment is not attached.
     */
    var mainActivity: MainActivity? = null
    lateinit var handler: Handler

    /**
     * Built in onCreateView from the current context, so it stays null if onCreateView runs while
     * detached.
     */
    var helper: AppDataHolder? = null

    init {
        Timer()
    }

    var delayMillis = 800
    /**
     * Cleared in onCreate; onResume posts the runnable again only when this is true.
     */
    var isProgressRunning = false
    private val uiScope = CoroutineScope(Dispatchers.Main)
    private val lazyPreferences = lazy { helper }
    lateinit var runnable: UiTaskRunnable

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.window?.setBackgroundDrawable(context?.let {
            ContextCompat.getDrawable(
                it, R.drawable.white_view
            )
        })
        isProgressRunning = false
        super.onCreate(savedInstanceState)
    }


    /**
     * Looks up each required child in a fixed order, and the first one missing ends the chain. For
     * example, if imageView and imageView2 exist but imageView6 does not, missingId becomes
     * R.id.imageView6 and the thrown message ends with its name in the package:id/imageView6 form.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        context?.let {
            helper = AppDataHolder(it)
        }

        // The target type is nullable, so a null activity gives null, while a host of another
        // activity type throws ClassCastException.
        mainActivity = activity as MainActivity?
        val view: View = inflater.inflate(R.layout.fragment_start, container, false)
        val rootView: FrameLayout = view as FrameLayout
        // ID of the first required child view that is missing from the layout
        val missingId: Int
        val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as ImageView?
        if (imageView != null) {
            val imageView2 = ViewBindings.findChildViewById<View>(view, R.id.imageView2) as ImageView?
            if (imageView2 != null) {
                val imageView6 = ViewBindings.findChildViewById<View>(view, R.id.imageView6) as ImageView?
                if (imageView6 != null) {
                    if (ViewBindings.findChildViewById<View>(view, R.id.myTopper) as LinearLayout? != null) {
                        if (ViewBindings.findChildViewById<View>(view, R.id.splashButtonTop) as AppCompatButton? != null) {
                            val splashProgressBar = ViewBindings.findChildViewById<View>(view, R.id.splashProgressBar) as ProgressBar?
                            if (splashProgressBar != null) {
                                if (ViewBindings.findChildViewById<View>(view, R.id.textView3) as TextView? != null) {
                                    val tvCanContainAd = ViewBindings.findChildViewById<View>(view, R.id.tvCanContainAd) as TextView?
                                    if (tvCanContainAd != null) {
                                        val tvCanContainAdBottom =
                                            ViewBindings.findChildViewById<View>(view, R.id.tvCanContainAdBottom) as TextView?
                                        if (tvCanContainAdBottom != null) {
                                            // Only five of the checked views go into the holder;
                                            // the others must exist but are not kept.
                                            binding = LanguageIconHolder(
                                                rootView,
                                                imageView,
                                                splashProgressBar,
                                                tvCanContainAd,
                                                tvCanContainAdBottom
                                            )
                                            getActivity()?.window?.addFlags(512)
                                            return binding.rootView
                                        }
                                        missingId = R.id.tvCanContainAdBottom
                                    } else {
                                        missingId = R.id.tvCanContainAd
                                    }
                                } else {
                                    missingId = R.id.textView3
                                }
                            } else {
                                missingId = R.id.splashProgressBar
                            }
                        } else {
                            missingId = R.id.splashButtonTop
                        }
                    } else {
                        missingId = R.id.myTopper
                    }
                } else {
                    missingId = R.id.imageView6
                }
            } else {
                missingId = R.id.imageView2
            }
        } else {
            missingId = R.id.imageView
        }
        // getResourceName gives the full package:type/entry name, so the message names the view
        // that failed.
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    /**
     * Stores the bar's progress and removes pending posts of the runnable, so no ticks run while
     * the fragment is paused.
     */
    override fun onPause() {
        savedProgress = binding.progressBar.progress
        handler.removeCallbacks(runnable)
        super.onPause()
    }

    /**
     * Restores the progress saved in onPause; the 1 ms delay puts the runnable on the main
     * looper's queue instead of running it inline.
     */
    override fun onResume() {
        super.onResume()
        binding.progressBar.progress = savedProgress
        if (isProgressRunning) {
            handler.postDelayed(runnable, 1)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Copied from the bar in onPause and written back in onResume; starts at 0.
     */
    var savedProgress = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.logAnalyticsEvent("fragment_splash_created")
        mainActivity?.logScreenView("splash_fragment")

        // handler and runnable are lateinit and first set here, so onPause and onResume rely on
        // this method having run before them.
        handler = Handler(Looper.getMainLooper())
        runnable = UiTaskRunnable(this, 1)
        activity?.window?.addFlags(512)
        // Shared ConsentManager, created once under the companion's lock
        context?.let {
            // Double-checked locking on the companion: the second null check inside synchronized
            // stops two threads from each creating a ConsentManager. If context is null, the whole
            // consent request is skipped.
            ConsentManager.instance ?: synchronized(ConsentManager) {
                ConsentManager.instance ?: ConsentManager(it).also { created ->
                    ConsentManager.instance = created
                }
            }
        }?.let { consentManager ->
            val activity = requireActivity()
            val r = e_2(19, this, consentManager)
            // Nothing is added to the debug settings builder before it is built.
            val parameters = ConsentRequestParameters.Builder().setConsentDebugSettings(
                ConsentDebugSettings.Builder(activity)
                    .build()
            ).build()
            // Asks the consent SDK to refresh consent information for this activity; the last two
            // arguments are passed as the success and failure listeners.
            consentManager.consentInformation.requestConsentInfoUpdate(
                activity,
                parameters,
                e_2(16, activity, r),
                g_2(r, 21)
            )
        }
    }

    companion object {
        /**
         * Acts only when the current destination is startFragment, so a repeated call after
         * navigation does nothing. Popping startFragment inclusively before navigating takes the
         * splash off the back stack, so Back from onboarding does not return to it.
         */
        fun navigateToOnboarding(
            fragment: StartFragment,
            navController: NavController
        ): Unit {
            val currentDestination = navController.currentDestination
            if (currentDestination != null && currentDestination.id == R.id.startFragment) {
                navController.popBackStack(R.id.startFragment, true)
                navController.navigate(R.id.onBoardingFragment, null, null)
            }
        }
    }
}
