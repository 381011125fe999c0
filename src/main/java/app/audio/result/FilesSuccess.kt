package app.audio.result

import app.model.AudioFileList

/**
 * Successful load result carrying the combined list of audio files and folders.
 */
data class FilesSuccess(val audioFilesAndFolders: AudioFileList) : FilesResult() {

    // Reported under the short name "Success"
    override fun toString(): String = "Success(audioFilesAndFolders=$audioFilesAndFolders)"
}
