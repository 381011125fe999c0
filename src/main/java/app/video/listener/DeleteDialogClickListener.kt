package app.video.listener

import android.os.Build
import android.view.View
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AudioUtils
import java.io.File

/**
 * id 1 deletes the file and refreshes the list. Id 0 (the rename dialog's cancel) dismisses the rename
 * dialog; any other id only dismisses the delete dialog.
 */
class DeleteDialogClickListener(
    private val videoFragment: LibraryVideoPlayerFragment,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (id) {
            0 -> {
                videoFragment.renameDialog?.dismiss()

            }

            1 -> {

                // Throws NullPointerException before any coroutine starts if audioInfo or its path
                // is null.
                val videoFile = File(videoFragment.audioInfo?.path!!)
                // Android 11 and up asks the system (the answer comes to deleteResult), older
                // versions delete here; then the player goes back to the library.
                videoFragment.deleteVideo(videoFile)

                videoFragment.context?.let {
                    AudioUtils.refreshMediaStore(it)
                }
                // The dialog is dismissed at once, without waiting for either coroutine.
                videoFragment.dialog?.dismiss()

            }

            else -> {
                videoFragment.dialog?.dismiss()

            }
        }


    }
}
