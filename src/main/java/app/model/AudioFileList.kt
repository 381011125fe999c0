package app.model

/** Every audio file and the folders they are in. */
data class AudioFileList(
    val files: List<AudioModel>,
    val folders: MutableList<AudioFolder>
)
