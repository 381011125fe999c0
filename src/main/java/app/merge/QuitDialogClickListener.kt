/*
 * Backs the two buttons of the quit dialog on the merge screen. Both buttons log analytics and
 * close the dialog. The leaving branch first clears the view model's busy flag, refreshes the UI
 * and pops the merge screen off the navigation stack.
 */
package app.merge

import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import utils.AudioUtils

/** Handles the quit dialog: mode 0 stays on the screen, any other mode leaves the merge screen. */
class QuitDialogClickListener(
    private val fragment: MergeAudiosFragment,
    private val quitAlertDialog: AlertDialog,
    private val quitDialogView: ConstraintLayout,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_no_merging_audio")
                AudioUtils.dismissDialog(quitAlertDialog, quitDialogView)
            }

            else -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_yes_merging_audio")
                fragment.mainActivity?.logAnalyticsEvent("back_home_from_merge")
                // Busy is cleared before navigating, so the screen is no longer marked as working
                // when it is left.
                fragment.viewModel().busy = false
                Log.d("AUDIO EDITOR TAG", "setDataAndViews: backpress 44656456456456456456456")
                try {
                    fragment.updateUi()
                    val navController = fragment.findNavController()
                    // Popping only when the current destination is the merge screen keeps a
                    // repeated tap from popping another screen; any exception is swallowed so the
                    // dialog is still dismissed below.
                    if (navController.currentDestination?.id == R.id.mergeAudiosFragment) {
                        navController.popBackStack()
                    }
                } catch (e: Exception) {
                }
                AudioUtils.dismissDialog(quitAlertDialog, quitDialogView)
            }
        }
    }
}
