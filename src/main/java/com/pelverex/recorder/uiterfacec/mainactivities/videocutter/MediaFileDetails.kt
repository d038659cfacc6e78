/*
 * Holds a media file's title, path, size text and duration text, and makes it Parcelable so it can
 * travel in Intents or Bundles. writeToParcel and the Parcel constructor must handle the four
 * strings in the same order.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videocutter

import android.os.Parcel
import android.os.Parcelable

data class MediaFileDetails(
    var title: String?,
     var path: String?,
    var size: String? = "0.0 KB",
     var duration: String?
) : Parcelable {
    /**
     * size defaults to "0.0 KB" only when an instance is built in Kotlin without it; this
     * constructor restores whatever string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(path)
        parcel.writeString(size)
        parcel.writeString(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static CREATOR field when it rebuilds instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MediaFileDetails> {
        override fun createFromParcel(parcel: Parcel): MediaFileDetails {
            return MediaFileDetails(parcel)
        }

        override fun newArray(size: Int): Array<MediaFileDetails?> {
            return arrayOfNulls(size)
        }
    }
}
