/*
 * Parcelable record describing one video file, so it can be written to a Parcel or Bundle; only
 * lastModified may be null.
 */
package app.video.model2

import android.os.Parcelable

import java.io.File

import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoModel(
    val id: Long,
    val file: File,
    val title: String,
    val data: String,
    val duration: Int,
    val size: Long,
    val extension: String,
    val metadata: String,
    val lastModified: String?,
) : Parcelable
