/*
 * Parcelable folder that groups its videos with a modification time.
 */
package app.video.model2

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoFolderModel(
    val name: String,
    val data: List<VideoModel>,
    val lastModified: Long,
) : Parcelable
