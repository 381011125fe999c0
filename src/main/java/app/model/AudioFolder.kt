package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A folder of audio files as the picker's folder list shows it: its name, its files, its date. */
@Parcelize
data class AudioFolder(
    val lastModified: Long,
    val name: String,
    val audios: MutableList<AudioModel>
) : Parcelable
