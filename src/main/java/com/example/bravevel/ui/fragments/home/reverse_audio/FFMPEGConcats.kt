package com.example.bravevel.ui.fragments.home.reverse_audio

import androidx.fragment.app.Fragment
import listeners.ProcessingListener
import utils.AudioUtils

/**
 * Runs the reverse screen's ffmpeg work for a screen that is also its ProcessingListener. The
 * output goes to the app's output folder in the chosen format (formatValue) and bitrate.
 */
class FFMPEGConcats(private val screen: Fragment) {

    /** Reverses inputPath (areverse) into a new file named outputName plus a time stamp; its path. */
    fun reverseAudioFile(inputPath: String, outputName: String, options: String): String {
        val context = screen.requireContext()
        val format = context.getSharedPreferences("BraveVelPrefs", android.content.Context.MODE_PRIVATE)
            .getString("formatValue", null)?.lowercase() ?: "mp3"
        val output = AudioUtils.createOutputFile(context, format, outputName + "_" + AudioUtils.currentTimestamp())
        val command = arrayOf(
            "-y", "-i", "\"$inputPath\"", "-af", "areverse",
            "-b:a", AudioUtils.getSelectedBitrate(context), options, "\"${output.path}\""
        )
        AudioUtils.runFfmpegCommand(command, screen as ProcessingListener)
        return output.path
    }
}
