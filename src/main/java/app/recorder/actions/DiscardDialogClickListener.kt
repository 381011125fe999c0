/*
 * Handles a click on one of the discard dialog's two texts. A kind of 0 means cancel, and any
 * other value means discard. Cancel marks cancelPressState as "not pressed" and closes the dialog.
 * Discard may pop the recorder screen, closes the dialog, resets the recorder, deletes and rescans
 * the recording file, and then clears the flags. The dialog is read through the shared Ref at
 * click time, so it can be assigned after this listener is built.
 */
package app.recorder.actions

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.recorder.RecorderFragment
import kotlin.jvm.internal.Ref

class DiscardDialogClickListener(
    private val fragment: RecorderFragment,
    private val discardAlertDialog: Ref.ObjectRef<AlertDialog?>,
    private val quitDialogView: ConstraintLayout,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Case 0 — covers "cancel" text click
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("discard_recording_click_cancel")
                fragment.context
                fragment.cancelPressState = "not pressed"

                AudioUtils.dismissDialog(
                    discardAlertDialog.element,
                    quitDialogView
                )
                return
            }

            // Case 1 — covers "discard" text click
            else -> {
                fragment.mainActivity?.logAnalyticsEvent("discard_recording_click")
                fragment.context

                // If earlier state was "not pressed", pop backstack entry
                if (fragment.cancelPressState == "not pressed") {
                    // findNavController throws when the fragment has no NavController. That throw,
                    // and any failure in the pop, is ignored so the rest of the discard still
                    // runs.
                    try {
                        val navController = fragment.findNavController()
                        val prevEntry = navController.currentDestination
                        if (prevEntry != null && prevEntry.id == R.id.mainRecorderFragment) {
                            navController.popBackStack()
                        }
                    } catch (ignored: Exception) { }
                }

                AudioUtils.dismissDialog(
                    discardAlertDialog.element,
                    quitDialogView
                )
                fragment.resetRecorder()

                // When there is no recording file, nothing is deleted or scanned. The scan is also
                // skipped when the fragment has no context.
                fragment.recordingFile?.let { recordingFile ->
                    AudioUtils.deleteFile(recordingFile)

                    fragment.context?.let { ctx ->
                        AudioUtils.scanFile(ctx, recordingFile)
                    }
                }

                fragment.cancelPressState = "not pressed"
                fragment.isRecordingStarted = false
            }
        }
    }
}
