/*
 * Packs many unrelated deferred actions into one Runnable. The integer tag decides which type the
 * untyped target is cast to and what is done with it, so pairing a tag with the wrong target type
 * throws ClassCastException when the task runs. Tags 0 through 7 dismiss a dialog on a feature
 * screen, and tag 8 refreshes the audio list. Tags 9 to 14 animate a premium screen's scroll view
 * to its scrollTarget and then chain a follow-up through ScrollRunnable or AnimationEndListener,
 * and the remaining tags forward to methods of component and library classes. Tag 17 has no branch
 * of its own, so, like any value above 28, it reaches the else branch, which expects a String
 * target.
 */
package app.audio.compress

import android.animation.ObjectAnimator
import android.content.SharedPreferences
import android.util.Log

import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat
import com.example.audioeditor.ui.fragments.home.equalizer.EqualizerFragment
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import com.example.audioeditor.ui.fragments.home.volume_boost.AlveLioFragment
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment
import com.example.bravevel.ui.fragments.premium.PremiumFragment
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.inmobi.ads.InMobiAudio

import app.premium.AnimationEndListener

import ab.f_2
import xd.d0_2
import scroll.ScrollRunnable

import utils.AudioUtils

import java.util.ArrayDeque

// Runs one of several deferred actions on the target, chosen by tag
class RunnableTask(@JvmField val fragment: Any, @JvmField val tag: Int) : Runnable {
    override fun run() {
        when (tag) {
            0 -> {
                fragment as AudioCompressFragment
                // Hands the dialog's source view and the screen's container to the shared dismiss
                // helper. Tags 1, 2, 4, 5, 6 and 7 repeat this call, while tag 3 passes the
                // binding root in place of a container field.
                AudioUtils.dismissDialog(fragment.containerSource, fragment.container)
            }

            1 -> {
                fragment as ConvertFormat
                AudioUtils.dismissDialog(fragment.containerSource, fragment.container)
            }

            2 -> {
                fragment as EqualizerFragment
                AudioUtils.dismissDialog(fragment.containerSource, fragment.container)
            }

            3 -> {
                fragment as CydaVanFragment
                AudioUtils.dismissDialog(fragment.containerSource, fragment.requireBinding().root)
            }

            4 -> {
                fragment as EditAudioFragment
                AudioUtils.dismissDialog(fragment.containerSource, fragment.container)
            }

            5 -> {
                fragment as AudioSpeedFragment
                AudioUtils.dismissDialog(fragment.containerSource, fragment.container)
            }

            6 -> {
                fragment as TextToAudioFragment
                AudioUtils.dismissDialog(fragment.containerSource, fragment.container)
            }

            7 -> {
                fragment as AlveLioFragment
                AudioUtils.dismissDialog(fragment.containerSource, fragment.container)
            }

            8 -> {
                fragment as AudioListFragment
                fragment.refresh()
            }
            9 -> { // Premium50OfferFragment
                fragment as Premium50OfferFragment
                val scrollView = fragment.requireBinding().scrollView
                // With a single value, ObjectAnimator takes the current scrollY as its start and
                // animates through setScrollY to scrollTarget over 2000 ms.
                val animator = ObjectAnimator.ofInt(scrollView, "scrollY", fragment.scrollTarget)
                animator.duration = 2000
                animator.start()
                // The ScrollRunnable is posted 500 ms after the 2000 ms scroll starts, so it runs
                // while the scroll is still in progress. Tags 11, 12 and 14 do the same with
                // indexes 5, 6 and 8.
                fragment.handler.postDelayed(ScrollRunnable(fragment, 2000, 3), 500)
            }

            10 -> { // PremiumABTestFragment
                fragment as PremiumABTestFragment
                // The binding is nullable here, and !! throws if it has been cleared before the
                // task runs.
                val binding = fragment.binding!!
                val animator = ObjectAnimator.ofInt(binding.scrollView, "scrollY", fragment.scrollTarget)
                animator.duration = 2000
                animator.start()
                // The listener is attached after start, so it only receives callbacks fired after
                // that point, such as the end of the 2000 ms run. Tag 13 uses the same listener
                // with index 1.
                animator.addListener(AnimationEndListener(fragment, 0))
            }

            11 -> { // PremiumFragment
                fragment as PremiumFragment
                val scrollView = fragment.requireBinding().scrollView
                val animator = ObjectAnimator.ofInt(scrollView, "scrollY", fragment.scrollTarget)
                animator.duration = 2000
                animator.start()
                fragment.handler.postDelayed(ScrollRunnable(fragment, 2000, 5), 500)
            }

            12 -> { // PremiumOfferFragment
                fragment as PremiumOfferFragment
                val scrollView = fragment.requireBinding().scrollView
                val animator = ObjectAnimator.ofInt(scrollView, "scrollY", fragment.scrollTarget)
                animator.duration = 2000
                animator.start()
                fragment.handler.postDelayed(ScrollRunnable(fragment, 2000, 6), 500)
            }

            13 -> { // PremiumSecondFragment
                fragment as PremiumSecondFragment
                val binding = fragment.binding!!
                val animator = ObjectAnimator.ofInt(binding.scrollView, "scrollY", fragment.scrollTarget)
                animator.duration = 2000
                animator.start()
                animator.addListener(AnimationEndListener(fragment, 1))
            }

            14 -> { // PremiumWeeklyTrialFragment
                fragment as PremiumWeeklyTrialFragment
                val scrollView = fragment.requireBinding().scrollView
                val animator = ObjectAnimator.ofInt(scrollView, "scrollY", fragment.scrollTarget)
                animator.duration = 2000
                animator.start()
                fragment.handler.postDelayed(ScrollRunnable(fragment, 2000, 8), 500)
            }

            15 -> {
                fragment as na.i_2
                (fragment.d as oa.k_2).i(
                    w9.d_2(
                        fragment,
                        6
                    )
                )
            }

            16 -> {
                fragment as CarouselLayoutManager
                fragment.w()
            }

            18 -> {
                fragment as f_2
                // c is cleared before either branch runs, so it ends up false whichever path is
                // taken.
                fragment.c = false
                val sideSheetBehavior = fragment.e as SideSheetBehavior<*>
                // If i is null or its g() returns false, x(b) is called only when h equals 2;
                // otherwise a(b) is called on the target itself.
                if (sideSheetBehavior.i == null || !sideSheetBehavior.i!!.g()) {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.x(fragment.b)
                    }
                } else {
                    fragment.a(fragment.b)
                }
            }

            19 -> {
                fragment as xb.d_2
                fragment.t(true)
            }

            20 -> {
                fragment as xb.k_2
                // The showing state is read once and used both as the argument to t and as the
                // stored m, so the two always agree.
                val isShowing = fragment.h.isPopupShowing
                fragment.t(isShowing)
                fragment.m = isShowing
            }

            21 -> {
                fragment as TextInputLayout
                fragment.f.requestLayout()
            }

            22 -> {
                fragment as td.c_2
                fragment.a(false)
            }

            23 -> {
                fragment as xd.s_2
                // Locking on the deque keeps any code that also locks on it from changing its
                // contents during the loop.
                synchronized(fragment.e as ArrayDeque<*>) {
                    val editor = (fragment.c as SharedPreferences).edit()
                    val key = fragment.a as String
                    val builder = StringBuilder()
                    // Each queued item is followed by the separator
                    for (item in fragment.e as ArrayDeque<String>) {
                        builder.append(item)
                        builder.append(fragment.d as String)
                    }
                    // With items a and b and the separator ";", the string written is "a;b;", with
                    // a trailing separator; an empty deque writes "". commit writes synchronously
                    // on this thread.
                    editor.putString(key, builder.toString()).commit()
                }
            }

            24 -> {
                fragment as d0_2
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + fragment.a.action + " finishing."
                )
                // The warning naming the action of a is logged first, and then b is given a null
                // result through trySetResult.
                fragment.b.trySetResult(null)
            }

            25 -> {
                InMobiAudio.a(fragment as InMobiAudio)
            }

            26 -> {
                com.inmobi.ads.controllers.b_2.a(fragment as com.inmobi.ads.controllers.b_2)
            }

            27 -> {
                com.inmobi.media.a_2.b(fragment as com.inmobi.media.a_2)
            }

            28 -> {
                com.inmobi.media.a1_2.b(fragment as com.inmobi.media.g_2)
            }

            else -> {
                com.inmobi.media.a1_2.c(fragment as String)
            }
        }
    }
}
