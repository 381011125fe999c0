/*
 * One image, given as id, File, title, a data string and an optional last-modified string;
 * parcelable through @Parcelize.
 */
package app.media.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.io.File

@Parcelize
data class ImageModel(
    val id: Long,
    val file: File,
    val title: String,
    val data: String,
    val lastModified: String?,
) : Parcelable
