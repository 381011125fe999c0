package com.example.bravevel.ui.fragments.home.noise_reducer

import androidx.fragment.app.Fragment
import listeners.ProcessingListener
import utils.AudioUtils

/** The noise reducer's ffmpeg work: afftdn, in the chosen format and bitrate. */
class JalleRiaAudio {

    /** Reduces the noise of inputPath into outputPath; the listener (the screen) hears how it ended. */
    fun processNoiseReducedAudioFile(inputPath: String, outputPath: String, listener: ProcessingListener, format: String) {
        val context = (listener as Fragment).requireContext()
        val codec = if (format == "m4a") "-c:a aac -strict experimental -vn" else ""
        val command = arrayOf(
            "-y", "-i", "\"$inputPath\"", "-af", "\"afftdn=nr=25:nf=-30,volume=1.5\"",
            "-b:a", AudioUtils.getSelectedBitrate(context), codec, "\"$outputPath\""
        )
        AudioUtils.runFfmpegCommand(command, listener)
    }
}
