/*
 * Runs one of several UI callbacks picked by `id`, using the three untyped slots `target`, `first`
 * and `second`, which each case casts to the types it expects. The cases fall into groups. One
 * marks fragment navigator transitions complete. Several dismiss a loading dialog together with
 * its layout. One stores a bottom-sheet storage choice in shared preferences. Five close a paywall
 * screen and route to another destination. Each cast throws `ClassCastException` if the caller put
 * the wrong kind of object in a slot, so each id fixes a calling contract.
 */
package app.navigation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.NavHostFragment
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import com.example.bravevel.ui.fragments.home.insert_audio.InsertAudioFragment
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment
import app.velvara.binding.BottomSheetBinding
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.premium.leavePaywall
import utils.AudioUtils

/**
 * Several actions bundled in one class; [id] selects which one runs.
 * Ids 0 to 13 run [performAction]; the others do nothing (their certificate branch, a copy of
 * an HTTP library's pinning internals, was removed).
 */
class NavigationAction(
    val id: Int,
    val target: Any?,
    val first: Any?,
    val second: Any?
) : Lambda<Any>(0), () -> Any {

    /**
     * Both branches return `Unit`, so callers get no result and learn nothing about which case ran
     * or whether it did anything.
     */
    override fun invoke(): Any {
        return if (id >= 0 && id < 14) {
            performAction()
            Unit
        } else {
            Unit
        }
    }

    /**
     * The `else` arm catches every id not matched above. Through `invoke` that is only id 13, but
     * a direct call with any other id also lands there and casts its slots as the weekly-trial
     * case does.
     */
    fun performAction() {
        when (id) {
            0 -> {
                val state = first as NavigatorState
                val fragment = (second as Fragment)
                // Reads the current snapshot of the in-progress set and marks every entry
                // complete, whichever fragment started it. `second` is used only in the log
                // message.
                for (backStackEntry in state.transitionsInProgress.value) {
                    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry $backStackEntry due to fragment " + fragment + " viewmodel being cleared"
                        )
                    }
                    state.markTransitionComplete(backStackEntry)
                }
            }

            // The runnable is removed from the handler before the dialog is dismissed, so a
            // still-pending post on that handler cannot run after this. The dialog and layout are
            // read from the fragment's fields at call time.
            1 -> {
                (target as Handler).removeCallbacks(first as Runnable)
                val fragment = (second as HomeFragment)
                AudioUtils.dismissDialog(
                    fragment.loadingDialog,
                    fragment.loadingLayout
                )
            }

            2 -> {
                val mainActivity = (target as HomeFragment).mainActivity
                // The dialog comes from `element` of a shared `Ref.ObjectRef` when this runs, not
                // when the action was built. A dialog assigned into the ref later is the one
                // dismissed. Cases 3, 4, 5 and 7 follow the same contract with a different
                // fragment type in `target`.
                AudioUtils.dismissDialog(
                    ((first as Ref.ObjectRef<*>).element as AlertDialog),
                    second as ConstraintLayout
                )
            }

            3 -> {
                val mainActivity = (target as AudioCompressFragment).mainActivity
                AudioUtils.dismissDialog(
                    ((first as Ref.ObjectRef<*>).element as AlertDialog),
                    second as ConstraintLayout
                )
            }

            4 -> {
                val mainActivity = (target as InsertAudioFragment).activity
                AudioUtils.dismissDialog(
                    ((first as Ref.ObjectRef<*>).element as AlertDialog),
                    second as ConstraintLayout
                )
            }

            5 -> {
                val mainActivity = (target as MergeAudiosFragment).mainActivity
                AudioUtils.dismissDialog(
                    ((first as Ref.ObjectRef<*>).element as AlertDialog),
                    second as ConstraintLayout
                )
            }

            // The order is: analytics event, then the `first` callback, then dismissal of the
            // dialog held in the `second` ref. So the callback runs while the dialog is still
            // showing.
            6 -> {
                val mainActivity = (target as SavedScreenFragment).mainActivity
                if (mainActivity != null) {
                    // With no activity attached, the event is skipped but the callback and
                    // dismissal still happen.
                    mainActivity.logAnalyticsEvent("check_trail_offer_btn")
                }
                (first as Function0<*>).invoke()
                ((second as Ref.ObjectRef<*>).element as Dialog).dismiss()
            }

            7 -> {
                val mainActivity = (target as TrimAudioFragment).mainActivity
                AudioUtils.dismissDialog(
                    ((first as Ref.ObjectRef<*>).element as AlertDialog),
                    second as ConstraintLayout
                )
            }

            8 -> {
                val fragment = target as LibraryFragment
                val mainActivity = fragment.mainActivity
                // The sheet may be null. It is dismissed only when present, and the same
                // possibly-null value is passed on to `applyStorageChoice` below.
                val bottomSheetDialog = (first as BottomSheetDialog?)
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss()
                }
                // Reading `value` forces the lazy binding if it was not yet created. A ticked box
                // stores "checked", anything else stores "unchecked", so the field never keeps an
                // older value here.
                if ((second as Lazy<BottomSheetBinding>).value.checkBox.isChecked()) {
                    fragment.storageCheckbox = "checked"
                } else {
                    fragment.storageCheckbox = "unchecked"
                }
                val activity = fragment.activity
                if (activity != null) {
                    // If the fragment is detached, `activity` is null and nothing is persisted.
                    // The in-memory `storageCheckbox` and `applyStorageChoice` still run.
                    val sharedPreferences = activity.getSharedPreferences(
                        "BraveVelPrefs",
                        Context.MODE_PRIVATE
                    )
                    if (sharedPreferences != null) {
                        val editor = sharedPreferences.edit()
                        if (editor != null) {
                            val updatedEditor = editor.putString(
                                "storageCheckbox",
                                fragment.storageCheckbox
                            )
                            if (updatedEditor != null) {
                                // `apply` writes asynchronously, so the stored value may not be on
                                // disk yet when `applyStorageChoice` runs. The fragment field
                                // already holds it.
                                updatedEditor.apply()
                            }
                        }
                    }
                }
                fragment.applyStorageChoice(
                    bottomSheetDialog
                )
            }

            // Same handler-then-dismiss order as case 1, taking the dialog and root layout from
            // the offer fragment.
            9 -> {
                (target as Handler).removeCallbacks(first as Runnable)
                val fragment = (second as Premium50OfferFragment)
                AudioUtils.dismissDialog(
                    fragment.dialog,
                    fragment.rootLayout
                )
                // `source` picks the exit. "recorder" pops the paywall and opens the recorder.
                // "home" goes through `leavePaywall`. Any other value, including null, pops and
                // opens the library. For example, `source == "settings"` ends on
                // `libraryFragment`.
                if (fragment.source == "recorder") {
                    try {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        // `popBackStack` removes whatever entry is on top, so checking that the
                        // top is still this paywall keeps a second run from popping an unrelated
                        // screen. If the paywall has already left, nothing happens.
                        if (currentDestination != null && currentDestination.id == R.id.premium50OfferFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment)
                                .navigate(R.id.mainRecorderFragment, null as Bundle?, null as NavOptions?)
                        }
                    } catch (e: Exception) {
                    }
                } else if (fragment.source == "home") {
                    // This is launched in a new Main-dispatcher scope rather than the fragment's
                    // `lifecycleScope`, so the fragment's lifecycle does not cancel it.
                    CoroutineScope(Dispatchers.Main).launch(
                        block = { fragment.leavePaywall(R.id.premium50OfferFragment, R.id.homeFragment) }
                    )
                } else {
                    // Any navigation exception is swallowed, so a failed pop or navigate leaves
                    // the user on the current screen with the dialog already dismissed.
                    try {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.premium50OfferFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment).navigate(R.id.libraryFragment, null as Bundle?, null as NavOptions?)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            10 -> {
                (target as Handler).removeCallbacks(first as Runnable)
                val fragment = (second as PremiumABTestFragment)
                AudioUtils.dismissDialog(
                    fragment.dialog,
                    fragment.rootLayout
                )
                // From onboarding, the screen navigates through the action to home without an
                // explicit pop. Whatever that action defines decides what stays on the back stack.
                if (fragment.source == "onboarding") {
                    val currentDestination =
                        NavHostFragment.findNavController(fragment).currentDestination
                    if (currentDestination != null && currentDestination.id == R.id.premiumABTestFragment) {
                        NavHostFragment.findNavController(fragment)
                            .navigate(R.id.action_premiumABTestFragment_to_homeFragment, null as Bundle?, null as NavOptions?)
                    }
                } else if (fragment.source == "saved_recorder") {
                    // The "saved_recorder" and "saved_library" branches pop the paywall and open a
                    // fixed destination inside a try that swallows failures. The onboarding and
                    // fallback branches have no try, so their navigation exceptions reach the
                    // caller.
                    try {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.premiumABTestFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment)
                                .navigate(R.id.mainRecorderFragment, null as Bundle?, null as NavOptions?)
                        }
                    } catch (e: Exception) {
                    }
                } else if (fragment.source == "saved_library") {
                    try {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.premiumABTestFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment).navigate(R.id.libraryFragment, null as Bundle?, null as NavOptions?)
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    // Any other source, including null, only pops the paywall, returning to
                    // whatever screen sits beneath it.
                    val currentDestination =
                        NavHostFragment.findNavController(fragment).currentDestination
                    if (currentDestination != null && currentDestination.id == R.id.premiumABTestFragment) {
                        NavHostFragment.findNavController(fragment).popBackStack()
                    }
                }
            }

            11 -> {
                (target as Handler).removeCallbacks(first as Runnable)
                // This case routes on `toFragment` instead of `source`. "recorder" and "home" are
                // special, and every other value goes to the library.
                val fragment = (second as PremiumOfferFragment)
                AudioUtils.dismissDialog(
                    fragment.dialog,
                    fragment.rootLayout
                )
                if (fragment.toFragment == "recorder") {
                    try {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.premiumOfferFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment)
                                .navigate(R.id.mainRecorderFragment, null as Bundle?, null as NavOptions?)
                        }
                    } catch (e: Exception) {
                    }
                } else if (fragment.toFragment == "home") {
                    // Unlike case 9, this coroutine runs in the fragment's `lifecycleScope`, so it
                    // is cancelled if the fragment is destroyed before `leavePaywall` finishes.
                    fragment.lifecycleScope.launch(
                        block = { fragment.leavePaywall(R.id.premiumOfferFragment, R.id.homeFragment) }
                    )
                } else {
                    try {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.premiumOfferFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment).navigate(R.id.libraryFragment, null as Bundle?, null as NavOptions?)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            12 -> {
                (target as Handler).removeCallbacks(first as Runnable)
                // Same routing as case 10, checked against `premiumSecondFragment`: onboarding
                // uses its own action to home, the two saved sources pop and navigate, and
                // anything else only pops.
                val fragment = (second as PremiumSecondFragment)
                AudioUtils.dismissDialog(
                    fragment.dialog,
                    fragment.rootLayout
                )
                if (fragment.source == "onboarding") {
                    val currentDestination =
                        NavHostFragment.findNavController(fragment).currentDestination
                    if (currentDestination != null && currentDestination.id == R.id.premiumSecondFragment) {
                        NavHostFragment.findNavController(fragment)
                            .navigate(R.id.action_premiumSecondFragment_to_homeFragment, null as Bundle?, null as NavOptions?)
                    }
                } else if (fragment.source == "saved_recorder") {
                    try {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.premiumSecondFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment)
                                .navigate(R.id.mainRecorderFragment, null as Bundle?, null as NavOptions?)
                        }
                    } catch (e: Exception) {
                    }
                } else if (fragment.source == "saved_library") {
                    try {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.premiumSecondFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment).navigate(R.id.libraryFragment, null as Bundle?, null as NavOptions?)
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    val currentDestination =
                        NavHostFragment.findNavController(fragment).currentDestination
                    if (currentDestination != null && currentDestination.id == R.id.premiumSecondFragment) {
                        NavHostFragment.findNavController(fragment).popBackStack()
                    }
                }
            }

            else -> {
                (target as Handler).removeCallbacks(first as Runnable)
                // Through `invoke` this branch serves id 13. It has two exits only: "recorder"
                // goes to the recorder, and every other `toFragment` value goes to the library.
                val fragment = (second as PremiumWeeklyTrialFragment)
                AudioUtils.dismissDialog(
                    fragment.dialog,
                    fragment.rootLayout
                )
                // Example: `toFragment` "recorder" with the weekly-trial screen on top pops it and
                // opens `mainRecorderFragment`. The value "home" still takes the library path.
                val fromRecorder = fragment.toFragment == "recorder"
                try {
                    if (fromRecorder) {
                        val currentDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.premiumWeeklyTrialFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment)
                                .navigate(R.id.mainRecorderFragment, null as Bundle?, null as NavOptions?)
                            // Every path in this try returns, with or without navigating, so the
                            // result does not depend on which branch was taken.
                            return
                        }
                        return
                    } else {
                        val libraryDestination =
                            NavHostFragment.findNavController(second as Fragment).currentDestination
                        if (libraryDestination != null && libraryDestination.id == R.id.premiumWeeklyTrialFragment) {
                            NavHostFragment.findNavController(second as Fragment).popBackStack()
                            NavHostFragment.findNavController(second as Fragment).navigate(R.id.libraryFragment, null as Bundle?, null as NavOptions?)
                            return
                        }
                        return
                    }
                } catch (e: Exception) {
                    // Navigation failures are swallowed here as well, after the runnable has been
                    // removed and the dialog dismissed.
                    return
                }
            }
        }
    }
}
