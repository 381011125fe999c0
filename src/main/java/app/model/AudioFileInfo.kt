/*
 * Carries one file's fields between screens by writing them to a Parcel in a fixed order and
 * reading them back in that same order.
 */
package app.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One audio (or video) file as the lists show it. Renames update name, path, size and date in
 * place; it travels between screens as a Parcelable.
 */
data class AudioFileInfo(
    val id: Long,
    var name: String,
    var uri: Uri,
    var info: String,
    var path: String,
    val extension: String,
    var size: String,
    var date: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; any string that comes back null
     * becomes empty rather than failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().orEmpty(),
        Uri.parse(parcel.readString().orEmpty()),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // The Uri is stored as its string form and rebuilt with Uri.parse when read.
        parcel.writeString(uri.toString())
        parcel.writeString(info)
        parcel.writeString(path)
        parcel.writeString(extension)
        parcel.writeString(size)
        parcel.writeString(date)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AudioFileInfo> {
        override fun createFromParcel(parcel: Parcel): AudioFileInfo = AudioFileInfo(parcel)

        /**
         * Backs Parcelable arrays; every slot starts null until filled.
         */
        override fun newArray(size: Int): Array<AudioFileInfo?> = arrayOfNulls(size)
    }
}
