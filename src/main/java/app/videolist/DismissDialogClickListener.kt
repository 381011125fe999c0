/*
 * Closes whichever dialog the fragment currently holds; both mode branches do the same thing, and
 * a null dialog makes the click do nothing.
 */
package app.videolist

import android.view.View
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment

class DismissDialogClickListener(
    private val fragment: VideoListFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) { with(fragment) {
        when (mode) {
            1 -> {
                dialog?.dismiss()
            }
            else -> {
                dialog?.dismiss()
            }
        }
    }
    }
}
