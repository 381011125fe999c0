/*
 * Handles clicks on the mix-audio screen's loading dialog: resourceId 0 only dismisses the pending
 * dialog, and any other value first leaves the screen by popping the navigation back stack.
 */
package app.audio.list

import android.view.View
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import androidx.navigation.fragment.findNavController
import utils.AudioUtils

class MixAudioClickListener(
    val fragment: MixAudioFragment,
    val resourceId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (resourceId) {
            0 -> {
                AudioUtils.dismissDialog(
                    fragment.pendingDialog,
                    fragment.loadingRoot
                )
            }

            else -> {
                // The destination check keeps a repeated click, arriving after this screen has
                // already left, from popping whatever screen is now current.
                fragment.findNavController().apply {
                    // The screen is popped only while it is the current destination.
                    if (currentDestination?.id == R.id.mixAudioFragment) {
                        popBackStack()
                    }
                }
                // Runs whether or not the screen was popped.
                AudioUtils.dismissDialog(
                    fragment.pendingDialog,
                    fragment.loadingRoot
                )
            }
        }
    }

}
