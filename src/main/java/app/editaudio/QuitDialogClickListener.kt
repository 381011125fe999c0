/*
 * Handles taps on the quit-confirmation dialog, reading the dialog and its view through
 * Ref.ObjectRef holders so each click dismisses whatever dialog the holders point to at that
 * moment. Leaving sets isAdRequested on the main activity and opens the recorder destination with
 * VIEWPAGER_INDEX 1 in its arguments, using the shared AudioUtils.navOptions.
 */
package app.editaudio

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import utils.AudioUtils
import kotlin.jvm.internal.Ref

// mode 0 only closes the quit dialog; any other mode also leaves the editor for the recorder screen
class QuitDialogClickListener(
    private val fragment: EditAudioFragment,
    private val quitAlertDialog: Ref.ObjectRef<AlertDialog?>,
    private val quitDialogView: Ref.ObjectRef<ConstraintLayout?>, private val mode:Int) :
    View.OnClickListener {

        override fun onClick(v: View?) {
            when(mode){
                0 -> run {
                    fragment.context
                    AudioUtils.dismissDialog(quitAlertDialog.element, quitDialogView.element)
                }
                else -> run {
                    fragment.context
                    val bundle = Bundle().apply {
                        putInt("VIEWPAGER_INDEX", 1)
                    }
                    fragment.mainActivity?.isAdRequested = true
                    try {
                        val navController = fragment.findNavController()
                        // AlertDialog pe click hone par navigate karein
                        val currentDestination = navController.currentDestination
                        // Navigation runs only while the editor is still the current destination,
                        // so a repeated click after leaving does not pop and navigate again.
                        if (currentDestination != null && currentDestination.id == R.id.editAudioFragment) {
                            // Popping first removes the editor from the back stack before the
                            // recorder destination is pushed.
                            navController.popBackStack() // Fragment ko pop karen
                            navController.navigate(
                                R.id.mainRecorderFragment,
                                bundle,
                                AudioUtils.navOptions
                            )
                        }
                    } catch (_: Exception) {

                    }
                    // Any exception from finding or using the NavController is swallowed, and the
                    // dialog is dismissed whether or not navigation happened.
                    AudioUtils.dismissDialog(quitAlertDialog.element, quitDialogView.element)
                }
            }
        }
}
