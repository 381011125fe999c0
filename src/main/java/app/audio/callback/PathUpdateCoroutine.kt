package app.audio.callback

import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import java.io.File
import utils.AudioUtils

/** After a path joins the history: shows its name and metadata on the screen. */
class PathUpdateCoroutine(val video: AudioToVideo, val path: String) {
    suspend fun run() {
        val file = File(path)
        video.lastTitle = file.nameWithoutExtension
        if (video.view == null) return
        video.binding.textViewTitle.text = video.audioModel?.title ?: video.lastTitle
        video.binding.textViewMetaData.text = AudioUtils.getFileMetadata(file)
    }
}
