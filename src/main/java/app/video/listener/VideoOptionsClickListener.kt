package app.video.listener

import android.view.View
import android.view.ViewGroup
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import utils.AudioUtils

/**
 * id 0 shows details, 1 shares, and 2 opens the delete confirmation. Any other id only dismisses
 * bottomSheet; the details close button uses 3.
 */
class VideoOptionsClickListener(
    private val videoFragment: LibraryVideoPlayerFragment,
    private val bottomSheet: ab.j_2,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                videoFragment.mainActivity?.logAnalyticsEvent("options_detail_playing_video")
                val detailsDailog = ab.j_2(videoFragment.requireContext())


                (videoFragment.getDetailsBinding().root.parent as? ViewGroup)?.removeView(
                    videoFragment.getDetailsBinding().root
                )
                // The detach just above is needed because a View that already has a parent cannot
                // be set as content again.
                detailsDailog.setContentView(videoFragment.getDetailsBinding().root)

                videoFragment.audioInfo?.let {
                    val item = videoFragment.audioInfo!!
                    videoFragment.getDetailsBinding().title.text = item.title
                    videoFragment.getDetailsBinding().artist.text = item.artist
                    videoFragment.getDetailsBinding().path.text = item.path
                    val sizeInBytes = item.size
                    // The size text becomes null when item.size is null.
                    videoFragment.getDetailsBinding().size.text =
                        sizeInBytes?.let { size -> AudioUtils.formatSizeMb(size) }
                }
                bottomSheet.dismiss()
                // id 3 only dismisses detailsDailog.
                videoFragment.getDetailsBinding().closeButton.setOnClickListener(
                    VideoOptionsClickListener(videoFragment, detailsDailog, 3)
                )

                detailsDailog.show()

            }

            1 -> {
                videoFragment.mainActivity?.logAnalyticsEvent("options_share_playing_video")
                bottomSheet.dismiss()
                AudioUtils.shareAudioFile(videoFragment.requireActivity(), videoFragment.audioInfo?.path, null, null)
            }

            2 -> {

                videoFragment.mainActivity?.logAnalyticsEvent("options_delete_playing_video")

                val builder = videoFragment.context?.let {
                    h.i_2(it, R.style.CustomAlertDialogStyle)
                }

                (videoFragment.getDeleteDialogBinding().root.parent as? ViewGroup)?.removeView(
                    videoFragment.getDeleteDialogBinding().root
                )
                // With a null context, builder and dialog are null, and dialog!!.show() below
                // throws NullPointerException.
                builder?.setView(videoFragment.getDeleteDialogBinding().root)
                // In DeleteDialogClickListener, id 1 deletes and refreshes, while id 2 only
                // dismisses.
                videoFragment.getDeleteDialogBinding().confirmButton
                    .setOnClickListener(DeleteDialogClickListener(videoFragment, 1))

                videoFragment.getDeleteDialogBinding().cancelButton
                    .setOnClickListener(DeleteDialogClickListener(videoFragment, 2))

                videoFragment.dialog = builder?.create()
                bottomSheet.dismiss()
                videoFragment.dialog!!.show()

            }

            else -> {
                bottomSheet.dismiss()
            }
        }
    }
}
