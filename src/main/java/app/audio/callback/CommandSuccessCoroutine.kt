package app.audio.callback

import android.net.Uri
import android.util.Log
import com.example.bravevel.ui.fragments.home.audio_to_video.AudioToVideo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommandSuccessCoroutine(private val video: AudioToVideo) {
    /**
     * The branch is picked by flags set before the command. A set loader means a volume job, and a
     * set isTrim means a trim job; both branches run if both flags are set.
     */
    suspend fun run() {
        // The volume change is handled first, then a pending trim
        if (video.isVolumeChanged) {
            Log.d(
                "AUDIO EDITOR TAG", "onCommandExecutionSuccess: volume 1st"
            )
            // currentVolume changes only on success, so asking for the same volume again is
            // refused.
            video.currentVolume = video.selectedVolume
            video.audioUri = Uri.fromFile(File(video.volumePath!!))
            video.lastAction = "volume"
            video.loadAudio(null, video.volumePath)
            // View updates are posted to the main thread, while loadAudio runs in the caller's
            // context.
            withContext(Dispatchers.Main) { applyVolumeChange(video) }
        }
        if (video.isTrimmed) {
            Log.d(
                "AUDIO EDITOR TAG", "onCommandExecutionSuccess: trim 1st"
            )
            video.audioUri = Uri.fromFile(File(video.trimmedPath!!))
            video.lastAction = "trim"
            video.loadAudio(null, video.trimmedPath)
            withContext(Dispatchers.Main) { applyTrim(video) }
        }
    }
}

/** The volume result joins the undo/redo history as the file now edited. */
private fun applyVolumeChange(video: AudioToVideo) {
    video.volumePath?.let { video.currentFile = File(it); video.addToHistory(it) }
}

/** The trimmed result joins the undo/redo history as the file now edited. */
private fun applyTrim(video: AudioToVideo) {
    video.trimmedPath?.let { video.currentFile = File(it); video.addToHistory(it) }
}
