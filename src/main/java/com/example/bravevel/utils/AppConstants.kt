package com.example.bravevel.utils

/**
 * The keys a tool puts in the bundle it hands to the share sheet (insert audio's save): the folder
 * kind and folder, the result's name, path and duration.
 */
object AppConstants {
    const val ROOT_DIR = "root_dir"
    /** The folder results are written to (utils.AudioUtils.outputDirectory, under Music). */
    const val MP3_DIR = "AudioEditor"
    const val NAME = "name"
    const val URI_PATH = "uri_path"
    const val AUDIO_DURATION = "audio_duration"
}
