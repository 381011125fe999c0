/*
 * Handles the share and info actions from a video's options bottom sheet, chosen by mode. Mode 1
 * closes the sheet and shares the item's file path. Any other mode fills a reused layout with the
 * item's name, date, path and formatted info and shows it in a new bottom sheet.
 */
package app.videolist

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.view.View
import android.view.ViewGroup
import app.ads.ClickDispatcher
import com.example.audioeditor.ui.fragments.library.videoslist.VideoListFragment
import app.model.AudioFileInfo
import utils.AudioUtils
class VideoOptionsClickListener(
    private val fragment: VideoListFragment,
    private val item: AudioFileInfo,
    private val bottomSheet: BottomSheetDialog,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) = with(fragment) {
        when (mode) {
            1 -> {
                bottomSheet.dismiss()
                AudioUtils.shareAudioFile(requireActivity(), item.path, null, null)
            }
            else -> {
                val infoDialog = BottomSheetDialog(requireContext())
                (emptyStateBinding.root.parent as? ViewGroup)?.removeView(emptyStateBinding.root)
                // The layout is first detached from any previous dialog, because a View can have
                // only one parent.
                infoDialog.setContentView(emptyStateBinding.root)
                emptyStateBinding.nameText.text = item.name
                emptyStateBinding.dateText.text = item.date
                emptyStateBinding.pathText.text = item.path
                emptyStateBinding.infoText.text =
                    AudioUtils.formatInfo(item.info)
                bottomSheet.dismiss()
                // ClickDispatcher receives code 19 and the new info dialog.
                emptyStateBinding.actionButton.setOnClickListener(
                    ClickDispatcher(19, fragment, infoDialog)
                )
                infoDialog.show()
            }

        }
    }
}
