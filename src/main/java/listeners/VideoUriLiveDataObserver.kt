package listeners

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.video.model2.VideoModel
import com.app.resort.audio.cutter.music.editor.R
import com.example.bravevel.ui.fragments.file_selection.video_selection.VideoSelectionFragment
import utils.AudioUtils
import java.io.File

/**
 * Kind 2: a video picked on the picker goes to pelroLinFragment under "video_obj" when its file
 * exists and is under 100 MB (else a toast says why), and only from the picker's destination.
 */
class VideoUriLiveDataObserver(private val kind: Int, private val fragment: VideoSelectionFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val video = value as? VideoModel ?: return
        val file = File(video.data)
        if (!file.exists()) return AudioUtils.showToast(fragment.context, "File not found!")
        if (file.length() >= 100 * 1024 * 1024) return AudioUtils.showToast(fragment.context, "Maximum file size allowed is 100MB.")
        val nav = fragment.findNavController()
        if (nav.currentDestination?.id == R.id.videoSelectionFragment) {
            fragment.viewModel.liveData.value = null
            nav.popBackStack(R.id.videoSelectionFragment, true)
            nav.navigate(R.id.pelroLinFragment, bundleOf("video_obj" to video))
        }
    }
}
