/*
 * Handles taps on the quit dialog's two buttons for FragmentObraVia. Mode 0 logs a decline event
 * and closes the dialog. Any other mode logs two events, pops the screen off the navigation stack
 * and then closes the dialog. The dialog and its view come from Ref.ObjectRef boxes shared with
 * the code that builds the dialog, and they are read at click time.
 */
package app.obravia.language

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.audio_to_text.FragmentObraVia
import kotlin.jvm.internal.Ref
import utils.dismissDialog
class QuitDialogClickListener(
    private val fragment: FragmentObraVia,
    private val alertDialog: Ref.ObjectRef<AlertDialog?>,
    private val dialogView: Ref.ObjectRef<ConstraintLayout?>,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (mode) {
            0 -> {
                with(fragment) {
                    mainActivity?.logAnalyticsEvent("quit_no_audio_to_text_saving")
                    dismissDialog(
                        alertDialog.element,
                        dialogView.element
                    )
                }
            }

            else -> {
                with(fragment) {
                    mainActivity?.logAnalyticsEvent("quit_yes_audio_to_text_saving")
                    mainActivity?.logAnalyticsEvent("back_home_from_audio2text")
                    // Leave the screen only while it is still the current destination.
                    try {
                        // findNavController throws when the fragment has no NavController; the
                        // empty catch keeps that from skipping the dismiss below.
                        val navController = findNavController()
                        val currentDestination = navController.currentDestination?.id
                        if (currentDestination == R.id.fragmentObraVia) {
                            navController.popBackStack()
                        }
                    } catch (e: Exception) {
                    }
                    // Runs whether or not the pop happened.
                    dismissDialog(
                        alertDialog.element,
                        dialogView.element
                    )
                }
            }
        }
    }
}
