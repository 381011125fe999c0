package app.model

/** One tile of a short audio list: the file's name and its metadata line. */
data class AudioLabel(
    val name: String,
    val metadata: String,
)
