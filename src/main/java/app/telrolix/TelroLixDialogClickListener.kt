/*
 * Handles clicks on the text-to-audio dialogs, with kind choosing the branch. Kind 0 logs a
 * quit-no event and closes the dialog, kind 1 logs quit and back-home events, leaves the screen
 * and closes the dialog, and any other kind logs a rename-cancel event and closes it. The dialog
 * and its view are cast from the shared refs at click time, so both refs must hold them before any
 * click.
 */
package app.telrolix

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import utils.AudioUtils
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.text_to_audio.TextToAudioFragment
import kotlin.jvm.internal.Ref

class TelroLixDialogClickListener(
    private val fragment: TextToAudioFragment,
    private val quitDialogRef: Ref.ObjectRef<*>,
    private val dialogViewRef: Ref.ObjectRef<*>,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_no_text_to_audio")
                fragment.context.run {
                    AudioUtils.dismissDialog(
                        quitDialogRef.element as AlertDialog,
                        dialogViewRef.element as ConstraintLayout
                    )
                }
            }

            // Example: with kind 1, when the current destination is telroLixFragment it is popped
            // off the back stack; on any other destination only the dialog closes.
            1 -> {
                fragment.mainActivity?.logAnalyticsEvent("quit_yes_text_to_audio")
                fragment.mainActivity?.logAnalyticsEvent("back_home_from_text2speech")
                fragment.context.run {
                    try {
                        val navController = fragment.findNavController()
                        val currentDestination =
                            navController.currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.telroLixFragment
                        ) {
                            navController.popBackStack()
                        }
                    } catch (ignore: Exception) {
                    }
                    // The dialog still closes when navigation throws, because the exception is
                    // swallowed just before this call.
                    AudioUtils.dismissDialog(
                        quitDialogRef.element as AlertDialog,
                        dialogViewRef.element as ConstraintLayout
                    )
                }
            }

            else -> {
                fragment.mainActivity?.logAnalyticsEvent("cancel_rename_text_to_audio_file")
                fragment.context.run {
                    AudioUtils.dismissDialog(
                        quitDialogRef.element as AlertDialog,
                        dialogViewRef.element as ConstraintLayout
                    )
                }
            }
        }
    }
}
