/*
 * Runs the cleanup for a dialog that has just been dismissed, for whichever screen registered it.
 * caseIndex picks the branch, and the branch casts the three captured values to the types it
 * expects. The sort-dialog branches reset two flags on their fragment and hand the dialog and its
 * view to AudioUtils.dismissDialog. The paywall branches first cancel a pending Runnable on a
 * Handler, then dismiss the fragment's dialog, then navigate according to the fragment's source or
 * toFragment string. The captured values must match the branch's expected types, or the cast
 * throws ClassCastException as soon as onDismiss runs.
 */
package app.audioselection

import android.content.DialogInterface
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ads.InterstitialAdManager
import app.velvara.binding.BottomSheetBinding
import app.velvara.binding.SortDialogBinding
import app.premium.leavePaywall
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.audio_selection.AudioSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.audio_selection.folders_selection.folder_audios_selection.FolderAudiosSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.ImageSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.image_selection.folders_selection.folder_images_selection.FolderImagesSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import com.example.bravevel.ui.fragments.file_selection.video_selection.folders_selection.folder_videos_selection.FolderVideosSelectionFragment
import com.example.audioeditor.ui.fragments.home.HomeFragment
import com.example.audioeditor.ui.fragments.home.recorder.MainRecorderFragment
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import com.example.audioeditor.ui.fragments.library.LibraryFragment
import com.example.bravevel.ui.fragments.premium.Premium50OfferFragment
import com.example.bravevel.ui.fragments.premium.PremiumABTestFragment
import com.example.bravevel.ui.fragments.premium.PremiumOfferFragment
import com.example.bravevel.ui.fragments.premium.PremiumSecondFragment
import com.example.bravevel.ui.fragments.premium.PremiumWeeklyTrialFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AudioUtils

/**
 * Dismiss listener shared by several fragments' dialogs. [caseIndex] selects which
 * dismiss handling runs on the three captured values.
 */
class FragmentDismissListener(
    private val caseIndex: Int,
    private val capturedA: Any?,
    private val capturedB: Any?,
    private val capturedC: Any?
) : DialogInterface.OnDismissListener {
    /**
     * Called once per dismissal and returns nothing; every effect is a write to the captured
     * fragment, a SharedPreferences edit, a Handler change or a navigation. The dialog argument is
     * ignored, and the branches use the captured dialog objects instead.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        when (caseIndex) {
            0 -> {
                // Cases 0 to 5 are identical apart from the fragment type: capturedA is the
                // fragment, capturedB the AlertDialog, and capturedC a Lazy that holds the sort
                // dialog's binding.
                val _this = capturedA as AudioSelectionFragment
                val alertDialog = capturedB as AlertDialog
                val sortDialogBinding = capturedC as Lazy<SortDialogBinding>
                // Both flags become true together, so after any dismissal neither sort direction
                // stays selected on its own.
                _this.isAscSelected = true
                _this.isDescSelected = true
                // Reading .value on the Lazy creates the binding at this point if nothing has used
                // it yet, so dismissDialog always receives a root view.
                AudioUtils.dismissDialog(alertDialog, sortDialogBinding.value.root)
            }

            1 -> {
                val _this = capturedA as FolderAudiosSelectionFragment
                val alertDialog = capturedB as AlertDialog
                val sortDialogBinding = capturedC as Lazy<SortDialogBinding>
                _this.isAscSelected = true
                _this.isDescSelected = true
                AudioUtils.dismissDialog(alertDialog, sortDialogBinding.value.root)
            }

            2 -> {
                val _this = capturedA as ImageSelectionFragment
                val alertDialog = capturedB as AlertDialog
                val sortDialogBinding = capturedC as Lazy<SortDialogBinding>
                _this.isAscSelected = true
                _this.isDescSelected = true
                AudioUtils.dismissDialog(alertDialog, sortDialogBinding.value.root)
            }

            3 -> {
                val _this = capturedA as FolderImagesSelectionFragment
                val alertDialog = capturedB as AlertDialog
                val sortDialogBinding = capturedC as Lazy<SortDialogBinding>
                _this.isAscSelected = true
                _this.isDescSelected = true
                AudioUtils.dismissDialog(alertDialog, sortDialogBinding.value.root)
            }

            4 -> {
                val _this = capturedA as VideoSelectionFragment
                val alertDialog = capturedB as AlertDialog
                val sortDialogBinding = capturedC as Lazy<SortDialogBinding>
                _this.isAscSelected = true
                _this.isDescSelected = true
                AudioUtils.dismissDialog(alertDialog, sortDialogBinding.value.root)
            }

            5 -> {
                val _this = capturedA as FolderVideosSelectionFragment
                val alertDialog = capturedB as AlertDialog
                val sortDialogBinding = capturedC as Lazy<SortDialogBinding>
                _this.isAscSelected = true
                _this.isDescSelected = true
                AudioUtils.dismissDialog(alertDialog, sortDialogBinding.value.root)
            }

            6 -> {
                // Cases 6 and 12 to 15 use a different order: capturedA is a Handler, capturedB a
                // Runnable posted on it, and capturedC the fragment.
                val handler = capturedA as Handler
                val runnable = capturedB as Runnable
                val _this = capturedC as HomeFragment
                // Removing the pending Runnable stops it from running after the dialog is gone;
                // only posts of this exact Runnable instance are removed.
                handler.removeCallbacks(runnable)
                AudioUtils.dismissDialog(_this.loadingDialog, _this.loadingLayout)
            }

            7 -> {
                val _this = capturedA as MainRecorderFragment
                val quitAlertDialog = capturedB as Ref.ObjectRef<AlertDialog?>
                val quitDialogView = capturedC as Ref.ObjectRef<ConstraintLayout?>
                // Clearing dialogShowing tells anything that observes this fragment's value that
                // the quit dialog is no longer on screen.
                _this.dialogShowing.value = false
                // The ObjectRef holders are read now, at dismiss time, so the listener sees
                // whatever dialog and view were stored last; either may be null.
                AudioUtils.dismissDialog(quitAlertDialog.element, quitDialogView.element)
            }

            8 -> {
                val _this = capturedA as RecorderFragment
                val discardAlertDialog = capturedB as Ref.ObjectRef<AlertDialog?>
                // Here the layout is captured directly rather than through an ObjectRef, so it is
                // fixed when the listener is built.
                val layout = capturedC as ConstraintLayout
                // cancelPressState is a plain string flag, and "not pressed" is the value this
                // branch restores.
                _this.cancelPressState = "not pressed"
                AudioUtils.dismissDialog(discardAlertDialog.element, layout)
            }

            9 -> {
                val _this = capturedA as SavedScreenFragment
                val renameAlertDialog = capturedB as Ref.ObjectRef<AlertDialog?>
                val renameDialogView = capturedC as Ref.ObjectRef<ConstraintLayout?>
                // Both rename-related flags are cleared before the dialog is torn down.
                _this.transitionCount = false
                _this.isRenameDialogOpen = false
                AudioUtils.dismissDialog(renameAlertDialog.element, renameDialogView.element)
            }

            10 -> {
                val _this = capturedA as LibraryFragment
                val dialog = capturedB as BottomSheetDialog
                val bottomSheetBinding = capturedC as Lazy<BottomSheetBinding>
                // The checkbox state is turned into the string "checked" or "unchecked" before it
                // is stored on the fragment and persisted.
                _this.storageCheckbox = if (bottomSheetBinding.value.checkBox.isChecked)
                    "checked" else "unchecked"
                val activity = _this.activity
                // A mode of 0 opens the preferences file privately. If the fragment has no
                // activity, the whole save is skipped, but the dialog is still dismissed below.
                activity?.getSharedPreferences("BraveVelPrefs", 0)
                    ?.edit()
                    ?.putString("storageCheckbox", _this.storageCheckbox)
                    ?.apply()
                // This branch dismisses the BottomSheetDialog directly instead of calling
                // AudioUtils.dismissDialog.
                dialog.dismiss()
            }

            11 -> {
                val _this = capturedA as LibraryFragment
                val alertDialog = capturedB as AlertDialog
                val sortDialogBinding = capturedC as Lazy<SortDialogBinding>
                // This is the library's equivalent of the sort reset in cases 0 to 5, but it uses
                // the ascendingState and descendingState fields.
                _this.ascendingState = true
                _this.descendingState = true
                AudioUtils.dismissDialog(alertDialog, sortDialogBinding.value.root)
            }

            12 -> {
                val handler = capturedA as Handler
                val runnable = capturedB as Runnable
                val _this = capturedC as Premium50OfferFragment
                // Paywall branches cancel the timer and dismiss the dialog first, so these steps
                // happen even when navigation below fails or is skipped.
                handler.removeCallbacks(runnable)
                AudioUtils.dismissDialog(_this.dialog, _this.rootLayout)
                // For example, a source of "recorder" leads to the main recorder screen, "home"
                // goes through leavePaywall, and any other value, null included, goes to the
                // library.
                if (_this.source == "recorder") {
                    // findNavController throws when the fragment is no longer attached to a
                    // NavHost. Any such exception is swallowed here, so the dismissal ends
                    // quietly.
                    try {
                        val currentDest =
                            _this.findNavController().currentDestination
                        // The destination check stops the pop and navigate from running when the
                        // paywall is no longer the current screen, for example after a second
                        // dismissal.
                        if (currentDest?.id == R.id.premium50OfferFragment) {
                            _this.findNavController().popBackStack()
                            _this.findNavController().navigate(R.id.mainRecorderFragment)
                        }
                    } catch (e: Exception) {
                    }
                } else if (_this.source == "home") {
                    // This coroutine runs on a new scope that is not tied to the fragment's
                    // lifecycle, so the fragment being destroyed does not cancel it.
                    CoroutineScope(Dispatchers.Main).launch { _this.leavePaywall(R.id.premium50OfferFragment, R.id.homeFragment) }
                } else {
                    try {
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premium50OfferFragment) {
                            _this.findNavController().popBackStack()
                            _this.findNavController().navigate(R.id.libraryFragment)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            13 -> {
                val handler = capturedA as Handler
                val runnable = capturedB as Runnable
                val _this = capturedC as PremiumABTestFragment
                handler.removeCallbacks(runnable)
                AudioUtils.dismissDialog(_this.dialog, _this.rootLayout)
                // "saved_recorder" and "saved_library" pop and then navigate inside a try.
                // "onboarding" and the fallback are not wrapped in a try, so a navigation
                // exception there propagates out of onDismiss.
                when (_this.source) {
                    "onboarding" -> {
                        // Only the onboarding path sets premiumStatus to true before leaving the
                        // paywall.
                        InterstitialAdManager.premiumStatus.value = true
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premiumABTestFragment) {
                            // Here the paywall uses a navigation action to reach home instead of
                            // popping first, so the back stack is handled by that action's
                            // definition.
                            _this.findNavController()
                                .navigate(R.id.action_premiumABTestFragment_to_homeFragment)
                        }
                    }

                    "saved_recorder" -> {
                        try {
                            val currentDest =
                                _this.findNavController().currentDestination
                            if (currentDest?.id == R.id.premiumABTestFragment) {
                                _this.findNavController().popBackStack()
                                _this.findNavController().navigate(R.id.mainRecorderFragment)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    "saved_library" -> {
                        try {
                            val currentDest =
                                _this.findNavController().currentDestination
                            if (currentDest?.id == R.id.premiumABTestFragment) {
                                _this.findNavController().popBackStack()
                                _this.findNavController().navigate(R.id.libraryFragment)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    else -> {
                        // The fallback only pops the paywall and does not navigate anywhere new.
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premiumABTestFragment) {
                            _this.findNavController().popBackStack()
                        }
                    }
                }
            }

            14 -> {
                val handler = capturedA as Handler
                val runnable = capturedB as Runnable
                val _this = capturedC as PremiumOfferFragment
                handler.removeCallbacks(runnable)
                AudioUtils.dismissDialog(_this.dialog, _this.rootLayout)
                // PremiumOfferFragment decides by toFragment rather than source, but the three-way
                // split matches case 12.
                if (_this.toFragment == "recorder") {
                    try {
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premiumOfferFragment) {
                            _this.findNavController().popBackStack()
                            _this.findNavController().navigate(R.id.mainRecorderFragment)
                        }
                    } catch (e: Exception) {
                    }
                } else if (_this.toFragment == "home") {
                    // Unlike case 12, the coroutine runs in lifecycleScope, so it is cancelled if
                    // the fragment's lifecycle is destroyed first.
                    _this.lifecycleScope.launch { _this.leavePaywall(R.id.premiumOfferFragment, R.id.homeFragment) }
                } else {
                    try {
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premiumOfferFragment) {
                            _this.findNavController().popBackStack()
                            _this.findNavController().navigate(R.id.libraryFragment)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            15 -> {
                val handler = capturedA as Handler
                val runnable = capturedB as Runnable
                val _this = capturedC as PremiumSecondFragment
                handler.removeCallbacks(runnable)
                AudioUtils.dismissDialog(_this.dialog, _this.rootLayout)
                when (_this.source) {
                    "onboarding" -> {
                        InterstitialAdManager.premiumStatus.value = true
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premiumSecondFragment) {
                            _this.findNavController()
                                .navigate(R.id.action_premiumSecondFragment_to_homeFragment)
                        }
                    }

                    "saved_recorder" -> {
                        try {
                            val currentDest =
                                _this.findNavController().currentDestination
                            if (currentDest?.id == R.id.premiumSecondFragment) {
                                _this.findNavController().popBackStack()
                                _this.findNavController().navigate(R.id.mainRecorderFragment)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    "saved_library" -> {
                        try {
                            val currentDest =
                                _this.findNavController().currentDestination
                            if (currentDest?.id == R.id.premiumSecondFragment) {
                                _this.findNavController().popBackStack()
                                _this.findNavController().navigate(R.id.libraryFragment)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    else -> {
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premiumSecondFragment) {
                            _this.findNavController().popBackStack()
                        }
                    }
                }
            }

            else -> {
                // This branch is taken for every caseIndex not listed above, negative values
                // included, and it always expects PremiumWeeklyTrialFragment.
                val handler = capturedA as Handler
                val runnable = capturedB as Runnable
                val _this = capturedC as PremiumWeeklyTrialFragment
                handler.removeCallbacks(runnable)
                AudioUtils.dismissDialog(_this.dialog, _this.rootLayout)
                // One try wraps both routes. A toFragment of "recorder" goes to the main recorder
                // screen, and any other value goes to the library.
                try {
                    if (_this.toFragment == "recorder") {
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premiumWeeklyTrialFragment) {
                            _this.findNavController().popBackStack()
                            _this.findNavController().navigate(R.id.mainRecorderFragment)
                        }
                    } else {
                        val currentDest =
                            _this.findNavController().currentDestination
                        if (currentDest?.id == R.id.premiumWeeklyTrialFragment) {
                            _this.findNavController().popBackStack()
                            _this.findNavController().navigate(R.id.libraryFragment)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
