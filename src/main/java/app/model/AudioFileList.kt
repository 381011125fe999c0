package app.model

/** The audio files found and the folders they are in. */
data class AudioFileList(
    val files: List<AudioModel>,
    val folderList: MutableList<AudioFolder>,
)
