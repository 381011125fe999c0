/*
 * Handles clicks on a dialog, and NAME picks the action. Value 0 clears the fragment's isVideo and
 * isAudioOnly flags, value 1 only closes the dialog, and any other value refreshes the media store
 * and returns to the home screen. Every branch ends by dismissing the dialog through AudioUtils.
 * The dialog and layout are held in Ref.ObjectRef, so the listener uses whatever they point to at
 * click time.
 */
package savedscreen

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.home.saved_screen.SavedScreenFragment
import utils.AudioUtils
import kotlin.jvm.internal.Ref

class DialogClickListener(
    private val fragment: SavedScreenFragment,
    private val noAudioDialog: Ref.ObjectRef<AlertDialog?>,
    private val relativeUpperLayout: Ref.ObjectRef<ConstraintLayout?>,
    val NAME: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (NAME) {
            0 -> {
                fragment.context
                fragment.isVideo = false
                fragment.isAudioOnly = false
                AudioUtils.dismissDialog(
                    noAudioDialog.element,
                    relativeUpperLayout.element
                )
            }

            1 -> {
                fragment.context
                AudioUtils.dismissDialog(
                    noAudioDialog.element,
                    relativeUpperLayout.element
                )
            }

            else -> {
                fragment.context
                val context1 =
                    fragment.context
                // When the fragment is detached its context is null, and the media refresh is
                // skipped.
                context1?.let {
                    AudioUtils.refreshMediaStore(
                        it
                    )
                }
                // findNavController throws when no NavController can be found. Catching that still
                // lets the dialog be dismissed below.
                try {
                    val navController = fragment.findNavController()
                    // The pop happens only while the saved screen is current, so a repeated click
                    // after leaving it does nothing. Passing false keeps home on the stack and
                    // removes everything above it.
                    if (navController.currentDestination?.id == R.id.savedScreenFragment) {
                        navController
                            .popBackStack(R.id.homeFragment, false)
                    }
                } catch (e: Exception) {
                    // Navigation errors are ignored
                }
                AudioUtils.dismissDialog(
                    noAudioDialog.element,
                    relativeUpperLayout.element
                )
            }
        }
    }

}
