package app.model

import android.net.Uri

/** One audio file as the lists show it. */
data class AudioFileInfo(
    val id: Long,
    val name: String,
    val uri: Uri,
    val info: String,
    val path: String,
    val extension: String,
    val size: String,
    val date: String
)
