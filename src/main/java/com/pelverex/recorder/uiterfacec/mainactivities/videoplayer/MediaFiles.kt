package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer

import android.os.Parcel
import android.os.Parcelable

/** One media file from the media store, as the players and their lists pass it around. */
class MediaFiles(
    val id: Long,
    val title: String?,
    val displayName: String?,
    val size: String?,
    val duration: String?,
    val path: String?,
    val dateAdded: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(displayName)
        parcel.writeString(size)
        parcel.writeString(duration)
        parcel.writeString(path)
        parcel.writeString(dateAdded)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MediaFiles> {
        override fun createFromParcel(parcel: Parcel) = MediaFiles(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MediaFiles>(size)
    }
}
