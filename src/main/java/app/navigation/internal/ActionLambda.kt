/*
 * Runs one of several one-argument callbacks, chosen by `kind` and applied to the `target` and
 * `extra` values fixed at construction. `invoke` casts its argument to the type that kind expects
 * and handles it inline, or hands it to `execute` (kinds 2 and 3), `bindAppList` (kinds 7 and 8)
 * or the `Throwable` overload (kinds 1, 9 and 10). The inline branches do several jobs. They fill
 * in navigation options and may add a pop-up target. They launch an intent sender, share text, and
 * show or hide a banner. The last branch runs a callback while holding a lock. A wrong `kind`,
 * `target` or `extra` fails with a cast exception, and only some branches catch it.
 */
package app.navigation.internal

import android.util.Log
import app.billing.PremiumState
import app.velvara.binding.PlayerSettingsBinding
import app.velvara.binding.SavedScreenBinding
import com.example.audioeditor.MainActivity
import com.example.audioeditor.ui.fragments.home.audio_to_text.FragmentObraVia
import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment
import com.example.audioeditor.utils.AppDetail
import com.ironsource.pr
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import utils.AudioUtils
import app.navigation.internal.b0_2
import app.navigation.internal.b_2
import app.navigation.internal.d0_2
import app.navigation.internal.j0_2
import app.navigation.internal.u_2
import app.navigation.internal.v0_2

/** Single-argument function whose behaviour is selected by [kind]. */
class ActionLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Kind 2 passes `target` as the string and `extra` as the argument array to `b.F`, then
     * returns null. Kind 3 also routes here and takes the other branch.
     */
    fun execute(b: j4.b_2): Any? =
        when (kind) {
            2 -> { b.F(target as String, extra as Array<Any?>); null }
            else -> {
                target as f4.a_2
                b.M(null)
                throw NullPointerException()
            }
        }

    /**
     * Kind 7 fills four icon and name slots on a `SavedScreenBinding`, and any other kind fills
     * three on a `PlayerSettingsBinding`. Both need at least three entries. With only two, slots 1
     * and 2 get set, `list[2]` throws, and the catch runs before any click listener is attached.
     */
    fun bindAppList(list: List<Any?>) {
        when (kind) {
            7 -> try {
                val binding = target as SavedScreenBinding
                binding.appIcon1.setImageDrawable((list[0] as AppDetail).appIcon)
                binding.appName1.setText((list[0] as AppDetail).appName)

                binding.appIcon2.setImageDrawable((list[1] as AppDetail).appIcon)
                binding.appName2.setText((list[1] as AppDetail).appName)

                binding.appIcon3.setImageDrawable((list[2] as AppDetail).appIcon)
                binding.appName3.setText((list[2] as AppDetail).appName)

                // With four or more entries the fourth slot shows `list[3]`. With exactly three it
                // shows the first entry whose packageName matches the literal. If none matches,
                // `first` throws NoSuchElementException, which skips all the listeners.
                val fourth = (
                    if (3 <= list.lastIndex) list[3]
                    else list.first {
                        (it as AppDetail).packageName.equals("com.google.android.gm", ignoreCase = false)
                    }
                    ) as AppDetail
                binding.appIcon4.setImageDrawable(fourth.appIcon)
                binding.appName4.setText(fourth.appName)

                // Set click listeners
                val onAppSelected = extra as (Any?) -> Any?
                AudioUtils.setSafeOnClickListener(binding.viewApp1) { onAppSelected(list[0]) }
                AudioUtils.setSafeOnClickListener(binding.viewApp2) { onAppSelected(list[1]) }
                AudioUtils.setSafeOnClickListener(binding.viewApp3) { onAppSelected(list[2]) }
                // This passes the resolved `fourth` rather than `list[3]`, so a fallback entry is
                // what the callback receives.
                AudioUtils.setSafeOnClickListener(binding.viewApp4) { onAppSelected(fourth) }
            } catch (e: Exception) {
                // Any cast, index or lookup failure lands here, and views bound before the failure
                // keep their new values.
                e.printStackTrace()
            }
            else -> try {
                // This branch serves kind 8 and has no fourth slot or fallback lookup.
                val binding = target as PlayerSettingsBinding
                binding.iconOne.setImageDrawable((list[0] as AppDetail).appIcon)
                binding.labelOne.setText((list[0] as AppDetail).appName)

                binding.iconTwo.setImageDrawable((list[1] as AppDetail).appIcon)
                binding.labelTwo.setText((list[1] as AppDetail).appName)

                binding.iconThree.setImageDrawable((list[2] as AppDetail).appIcon)
                binding.labelThree.setText((list[2] as AppDetail).appName)

                // Set click listeners
                val onAppSelected = extra as (Any?) -> Any?
                AudioUtils.setSafeOnClickListener(binding.viewApp1) { onAppSelected(list[0]) }
                AudioUtils.setSafeOnClickListener(binding.viewApp2) { onAppSelected(list[1]) }
                AudioUtils.setSafeOnClickListener(binding.viewApp3) { onAppSelected(list[2]) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Branches that do not return fall through to the final `Unit`, so kinds 0, 4, 5, 6 and the
     * lock branch always yield `Unit`.
     */
    override fun invoke(p1: Any?): Any? {
    when (kind) {
        0 -> {
            val j0 = p1 as j0_2
        j0.a.apply {
            // `g` and `h` are copied from a fresh `b_2` after `r0.k1_2.n` configures it, and `i`
            // and `j` are reset to -1 on every call.
            val builder = b_2()
            r0.k1_2.n.invoke(builder)
            g = builder.a
            h = builder.b
            i = -1; j = -1
        }
        val f = target as b0_2
        // A graph node none of whose chain is the current destination's parent gets a pop-up target
        var changingGraphs = false
        if (f is d0_2) {
            val controller = extra as u_2
            changingGraphs = true
            // Any element of the chain equal to the current destination's `c` clears the flag. If
            // `controller.h()` returns null, each element is compared with null.
            val iterator = jg.j_2.p0(f, r0.k1_2.p).iterator()
            while (iterator.hasNext()) {
                if ((iterator.next() as b0_2) == controller.h()?.c) {
                    changingGraphs = false
                    break
                }
            }
        }
        if (changingGraphs) {
            // This runs only when no chain element matched. It sets `d` from the controller's
            // `i()`, and sets `e` from a `v0_2` configured by `r0.k1_2.o`.
            j0.d = mf.q1_2.d((extra as u_2).i()).j
            val popUpTo = v0_2()
            r0.k1_2.o.invoke(popUpTo)
            j0.e = popUpTo.a
        }
    }
        1 -> return invoke(p1 as Throwable?)
        2 -> return execute(p1 as j4.b_2)
        3 -> return execute(p1 as j4.b_2)
        4 -> {
            val info = p1 as bc.a_2
            // The launch needs `info.a == 2`, a non-null `info.a(options)` and a non-null
            // launcher. Setting `h` before launching means a second call with the same `info`
            // skips the launch.
            if (info.a == 2 && info.a(bc.j_2.a()) != null) try {
                target as bc.e_2
                val launcher = extra as e.c_2?
                val options = bc.j_2.a()
                if (launcher != null && info.a(options) != null && !info.h) {
                    info.h = true
                    launcher.a(
                        e.k_2(info.a(options)!!.intentSender, null, 0, 0)
                    )
                }
            } catch (e: Exception) { AudioUtils.logDebug(e) }
        }
        5 -> {
            // The analytics event is logged even when the fragment has no activity, and in that
            // case nothing is shared.
            val text = p1 as String?
            val frag = target as FragmentObraVia
            frag.mainActivity?.logAnalyticsEvent("text_from_audio_share")
            try {
                val activity = frag.activity
                if (activity != null) {
                    val binding = extra as PlayerSettingsBinding
                    if (text != null) {
                        AudioUtils.shareText(activity, binding.searchInput.text.toString(), text)
                    } else {
                        AudioUtils.shareText(activity, binding.searchInput.text.toString(), null)
                    }
                }
            } catch (e: Exception) { AudioUtils.logDebug(e) }
        }
        6 -> {
            // The banner is shown only if all these hold: the argument is true, `adLoadCount` is
            // at least 3, the user is not premium, `premiumStatus.value` is false, preferences
            // exist and the stored flag is false. For example, with a count of 2 the child view is
            // hidden instead.
            val b = p1 as Boolean
            val self = extra
            if (b) {
                Log.d("testing tag", "onViewCreated: ${(target as ArrayList<String>).size} ")
                if (MainActivity.adLoadCount >= 3 ) {
                    AudioUtils.logError("testing tag show 2")
                    if (!PremiumState.isPremium) {
                        val defaultValue: Any = false
                        // A null or true status value skips the banner without hiding the child
                        // view, unlike the two hide branches below.
                        if (PremiumState.premiumStatus.value == defaultValue) {
                            val fragment = self as MainRecorderFragment
                            val preferences = fragment.preferences
                            if (preferences != null) {
                                // Mode 0 opens the `app_data` file as private to the app.
                                val sharedPreferences = preferences.context.getSharedPreferences("app_data", 0)
                                // Typed preference read; with a Boolean default only the last branch is taken
                                val premium: Boolean = when (defaultValue) {
                                    is String -> (sharedPreferences.getString("premium_user", defaultValue)
                                        ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")) as Boolean
                                    is Int -> pr.j(defaultValue, sharedPreferences, "premium_user") as Boolean
                                    is Long -> pr.k(defaultValue, sharedPreferences, "premium_user") as Boolean
                                    is Float -> pr.i(defaultValue, sharedPreferences, "premium_user") as Boolean
                                    else -> sharedPreferences.getBoolean("premium_user", false)
                                }
                                if (!premium) fragment.showBanner()
                            }
                        }
                    }
                } else {
                    AudioUtils.logDebug("2222")
                    Log.d("testing tag", "onViewCreated: hideeeeeeeeee")
                    (self as MainRecorderFragment).setChildVisibility(false)
                }
            } else {
                AudioUtils.logDebug("1111")
                (self as MainRecorderFragment).setChildVisibility(false)
            }
        }
        7 -> return bindAppList(p1 as List<Any>)
        8 -> return bindAppList(p1 as List<Any>)
        9 -> return invoke(p1 as Throwable?)
        10 -> return invoke(p1 as Throwable?)
        else -> {
            // Any kind above 10, or below 0, ends here. The IOException cast only checks the
            // argument, and `callback.i()` runs while holding the monitor of `lock`.
            p1 as IOException
            val lock = target as hh.i_2
            val callback = extra as androidx.media3.exoplayer.drm.f0_2
            synchronized(lock) { callback.i() }
        }
    }
        return Unit
    }

    /**
     * Kind 1 completes the `w.i_2` held in `target`. A CancellationException cancels with
     * interruption, any other error calls `c.i(e)`, and null completes with the value from
     * `extra`. `d` is set in every case, but `a`, `b` and `c` are cleared only when the completion
     * call returns true. Kind 9 removes the runnable, and kind 10 passes `extra` to `e`.
     */
    fun invoke(e: Throwable?) {
        when (kind) {
            1 -> {
                if (e != null) {
                    if (e is CancellationException) {
                        val completer = target as w.i_2
                        completer.d = true
                        val future = completer.b
                        if (future != null && future.c.cancel(true)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    } else {
                        val completer = target as w.i_2
                        completer.d = true
                        val future = completer.b
                        if (future != null && future.c.i(e)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    }
                } else {
                    val completer = target as w.i_2
                    // The result is read before `d` is set, so an exception from `b()` leaves the
                    // completer untouched.
                    val result = (extra as mg.f0_2).b()
                    completer.d = true
                    val future = completer.b
                    if (future != null && future.c.h(result)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                }
            }

            9 -> (target as ng.d_2).c.removeCallbacks(extra as Runnable)
            else -> (target as ug.d_2).e(extra)
        }
    }
}
