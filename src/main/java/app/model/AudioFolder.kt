package app.model

import android.os.Parcel
import android.os.Parcelable

/** A folder of audio files as the folder lists show it; travels to the folder's screen as a Parcelable. */
data class AudioFolder(
    val lastModified: Long,
    val name: String,
    val audios: MutableList<AudioModel>,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(lastModified)
        out.writeString(name)
        out.writeTypedList(audios)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AudioFolder> {
        override fun createFromParcel(parcel: Parcel): AudioFolder = AudioFolder(
            parcel.readLong(),
            parcel.readString().orEmpty(),
            parcel.createTypedArrayList(AudioModel.CREATOR) ?: mutableListOf(),
        )

        override fun newArray(size: Int): Array<AudioFolder?> = arrayOfNulls(size)
    }
}
