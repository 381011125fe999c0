/*
 * Handles taps on the video player's option sheets: id 0 opens a details sheet, 1 shares the file,
 * 2 asks for delete confirmation, and any other id only closes the given sheet. Each branch
 * dismisses bottomSheet. The details and delete views come from bindings held by the fragment and
 * are reused across taps. Each root is first detached from any earlier parent, because Android
 * throws when a view that still has a parent is added to another.
 */
package app.video.listener

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.view.ViewGroup
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import utils.AudioUtils

class VideoOptionsClickListener(
    private val videoFragment: LibraryVideoPlayerFragment,
    private val bottomSheet: BottomSheetDialog,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                videoFragment.mainActivity?.logAnalyticsEvent("options_detail_playing_video")
                // A new sheet is created on each tap, but its content is the fragment's shared
                // detailsBinding.
                val detailsDailog = BottomSheetDialog(videoFragment.requireContext())


                (videoFragment.detailsBinding.root.parent as? ViewGroup)?.removeView(
                    videoFragment.detailsBinding.root
                )
                detailsDailog.setContentView(videoFragment.detailsBinding.root)

                // The text fields are filled only when audioInfo is set; otherwise they keep
                // whatever they showed before.
                videoFragment.audioInfo?.let {
                    val item = videoFragment.audioInfo!!
                    videoFragment.detailsBinding.nameText.text = item.name
                    videoFragment.detailsBinding.dateText.text = item.date
                    videoFragment.detailsBinding.pathText.text = item.path
                    videoFragment.detailsBinding.infoText.text = AudioUtils.formatInfo(item.info)
                }
                bottomSheet.dismiss()
                // The action button gets id 3 with the details sheet as its bottomSheet, so a tap
                // falls to the else branch and closes that sheet.
                videoFragment.detailsBinding.actionButton.setOnClickListener(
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

                // builder is null when the fragment has no context.
                val builder = videoFragment.context?.let {
                    AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                }

                (videoFragment.deleteDialogBinding.root.parent as? ViewGroup)?.removeView(
                    videoFragment.deleteDialogBinding.root
                )
                builder?.setView(videoFragment.deleteDialogBinding.root)
                // In DeleteDialogClickListener, id 1 deletes the file and id 2 only closes the
                // delete dialog.
                videoFragment.deleteDialogBinding.deleteButton
                    .setOnClickListener(DeleteDialogClickListener(videoFragment, 1))

                videoFragment.deleteDialogBinding.cancelButton
                    .setOnClickListener(DeleteDialogClickListener(videoFragment, 2))

                // The dialog is stored on the fragment so that DeleteDialogClickListener can
                // dismiss it later.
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
