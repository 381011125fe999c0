/*
 * Handles the buttons of the recorder's quit dialog, with mode 0 acting as no and any other mode
 * as yes. Both paths log an event, clear the fragment's quitDialogShowing flag and dismiss the
 * dialog held in the shared refs. The yes path also logs a return home and pops the back stack to
 * the home destination.
 */
package app.recorder.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.recorder.MainRecorderFragment
import h.j_2
import kotlin.jvm.internal.Ref

class RecorderQuitClickListener(
    private val fragment: MainRecorderFragment,
    private val quitAlertDialogRef: Ref.ObjectRef<j_2>,
    private val quitDialogViewRef: Ref.ObjectRef<ConstraintLayout>,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                fragment.mainActivity?.logEvent("quit_recording_no")
                // The flag is cleared on both paths, so the fragment no longer treats the quit
                // dialog as open.
                fragment.quitDialogShowing.set(false)
                fragment.context
                // The refs are read at click time, so whatever dialog and view were stored after
                // the listener was created are dismissed.
                AudioUtils.dismissDialog(quitAlertDialogRef.element, quitDialogViewRef.element)
            }
            else -> {
                fragment.mainActivity?.logEvent("quit_recording_yes")
                fragment.mainActivity?.logEvent("back_home_from_record")
                fragment.quitDialogShowing.set(false)
                fragment.context
                try {
                    val navController = fragment.findNavController()
                    val destination = navController.currentDestination
                    // Only leave for home while the recorder is the current destination
                    if (destination != null && destination.id == R.id.mainRecorderFragment) {
                        // Passing false keeps home on the stack and removes only the destinations
                        // above it.
                        navController.popBackStack(R.id.homeFragment, false)
                    }
                } catch (e: Exception) {
                }
                // Any navigation exception is swallowed above, so the dialog is still dismissed.
                AudioUtils.dismissDialog(quitAlertDialogRef.element, quitDialogViewRef.element)
            }
        }
    }
}
