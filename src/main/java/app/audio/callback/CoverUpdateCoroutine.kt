package app.audio.callback

import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo

/** When an image is picked: keeps its path and shows the image controls. */
class CoverUpdateCoroutine(val video: AudioToVideo) {
    suspend fun run() {
        video.imagePath = video.imageModel?.data
        video.binding.addImageCL.isEnabled = true
    }
}
