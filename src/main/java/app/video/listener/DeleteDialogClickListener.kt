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
 * id 1 deletes the file and refreshes the list. Id 0 and any other id only dismiss the dialog.
 */
class DeleteDialogClickListener(
    private val videoFragment: LibraryVideoPlayerFragment,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (id) {
            0 -> {
                videoFragment.dialog?.dismiss()

            }

            1 -> {

                // Throws NullPointerException before any coroutine starts if audioInfo or its path
                // is null.
                val videoFile = File(videoFragment.audioInfo?.path!!)
                val delScope = CoroutineScope(Dispatchers.Main)
                delScope.launch {
                    // deleteFile is used on API 30 (R) and above, and deleteFileOld below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        videoFragment.nonCatching("deleteFile setting.s") {
                            videoFragment.deleteFile(videoFile)
                        }
                    } else {
                        videoFragment.nonCatching(
                            "deleteFileOld setting.s"
                        ) { videoFragment.deleteFileOld(videoFile) }
                    }
                }

                // Both blocks queue on the main dispatcher in launch order, so delete starts
                // first. Nothing here waits for it to finish before the refresh runs.
                val refreshScope = CoroutineScope(Dispatchers.Main)
                refreshScope.launch {

                    videoFragment.nonCatching("DelayedRefreshCoroutine videoplayer fragment") {
                        videoFragment.getLiveData(
                            videoFragment.audioPlayerViewModel.getLatestAudioPaths()
                        ) { audios ->
                            videoFragment.adapter1?.setData(audios, false)
                        }
                    }
                }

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
