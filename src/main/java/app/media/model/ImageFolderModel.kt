/*
 * A named image folder with its images and a Long last-modified time, parcelable through
 * @Parcelize.
 */
package app.media.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageFolderModel(
    val name: String,
    val data: List<ImageModel>,
    val lastModified: Long
) : Parcelable
