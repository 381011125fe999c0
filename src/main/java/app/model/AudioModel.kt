/*
 * Lets an audio entry's fields travel in an Android Parcel. writeToParcel writes them in a fixed
 * order, and the CREATOR companion reads them back in that same order to build a new AudioModel.
 */
package app.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class AudioModel(
    val id: Long,
    val file: File,
    val title: String,
    val artist: String,
    val data: String,
    val duration: Int,
    val display_name: String,
    val size: Long,
    val extension: String,
    val metadata: String,
    val albumId: Long,
    val coverImage: Uri?,
    val isAdded: Boolean,
    val lastModified: String?
) : Parcelable {

    /**
     * Field order here must match the reads in createFromParcel one for one; adding, removing or
     * reordering a field on only one side shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeSerializable(file)
        out.writeString(title)
        out.writeString(artist)
        out.writeString(data)
        out.writeInt(duration)
        out.writeString(display_name)
        out.writeLong(size)
        out.writeString(extension)
        out.writeString(metadata)
        out.writeLong(albumId)
        out.writeParcelable(coverImage, flags)
        // The Boolean is written as an Int, 1 for true and 0 for false, and is read back as true
        // only when it equals 1.
        out.writeInt(if (isAdded) 1 else 0)
        out.writeString(lastModified)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioModel> {
        override fun createFromParcel(parcel: Parcel): AudioModel {
            // Required String fields fall back to an empty string if the parcel holds null, while
            // lastModified stays nullable.
            return AudioModel(
                parcel.readLong(),
                parcel.readSerializable() as File,
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readParcelable(Uri::class.java.classLoader),
                parcel.readInt() == 1,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AudioModel?> {
            return arrayOfNulls(size)
        }
    }
}
