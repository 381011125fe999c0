package app.videolist

import ab.j_2
import android.view.View
import android.view.ViewGroup
import app.ads.ClickDispatcher
import com.example.bravevel.ui.fragments.library.videoslist.VideoListFragment
import app.model.AudioFileInfo
import utils.AudioUtils
/**
 * Mode 1 closes the options sheet and shares the file. Any other mode opens an info sheet built on
 * emptyStateBinding.
 */
class VideoOptionsClickListener(
    private val fragment: VideoListFragment,
    private val item: AudioFileInfo,
    private val bottomSheet: j_2,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) = with(fragment) {
        when (mode) {
            1 -> {
                bottomSheet.dismiss()
                AudioUtils.shareAudioFile(requireActivity(), item.path, null, null)
            }
            else -> {
                val infoDialog = j_2(requireContext())
                (emptyStateBinding.root.parent as? ViewGroup)?.removeView(emptyStateBinding.root)
                infoDialog.setContentView(emptyStateBinding.root)
                emptyStateBinding.titleText.text = item.name
                emptyStateBinding.dateText.text = item.date
                emptyStateBinding.pathText.text = item.path
                // infoText is set to null when item.info is null.
                emptyStateBinding.infoText.text =
                    item.info?.let { AudioUtils.formatInfo(it) }
                bottomSheet.dismiss()
                emptyStateBinding.shareButton.setOnClickListener(
                    ClickDispatcher(19, fragment, infoDialog)
                )
                infoDialog.show()
            }

        }
    }
}
